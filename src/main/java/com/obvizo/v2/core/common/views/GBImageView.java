/*
 * Image view that draws an optional one-shot bitmap overlay centred over its image, loads settings
 * images through GBImageLoader, clips itself to a rounded outline and can force a square size.
 * setGBSettingsImage remembers the displayed image name in a view tag, so repeated calls with the
 * same name skip reloading.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.DisplaySettingsImagePlugin;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

public class GBImageView extends AppCompatImageView {

    private static final String TAG = GBImageView.class.getSimpleName();

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawn over the image on the next onDraw and then cleared.
     */
    private Bitmap mOverlayBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOverlayBitmap != null)
            addOverlayToCanvas(canvas, 1.0f);
    }

    public void addOverlayBitmap(Bitmap overlayBitmap) {
        mOverlayBitmap = overlayBitmap;
        // Triggers onDraw, where the overlay is painted.
        invalidate();
    }

    private void addOverlayToCanvas(Canvas canvas, float factor) {

        if (mOverlayBitmap == null)
            return;
        try {

            // Centres the overlay in the view size divided by factor. With factor 1, a 200×100
            // view and a 40×40 overlay, left is 80 and top is 30.
            float left = ((getWidth() / factor) - mOverlayBitmap.getWidth()) / 2.0f;
            float top = ((getHeight() / factor) - mOverlayBitmap.getHeight()) / 2.0f;

            canvas.drawBitmap(mOverlayBitmap, left, top, null);
            // Clearing the field makes the overlay show for this draw only; any later redraw
            // paints just the image.
            mOverlayBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setGBSettingsImage(
            final GBSettingsImage image, final boolean hideOnFail) {
        DisplaySettingsImagePlugin settingsImagePlugin = null;
        GBImageLoader loader = GBImageLoader.Companion.init();
        loader.displayInto(this);

        if (hideOnFail) {
            loader.hideViewIfFails();
        }

        String imageName = null;
        // An image id is preferred and loaded with focal-point handling, and the URL is used only
        // when no valid id exists. With neither, imageName stays null and the tag check fails;
        // with no plugin, nothing is loaded and the tag is left unchanged.
        if (image != null && image.isValid()) {
            if (Utils.isStringValid(image.getImageId())) {
                imageName = image.getImageId();
                settingsImagePlugin = new DisplaySettingsImagePlugin(imageName, DisplaySettingsImagePlugin.ImageType.FOCALPOINT);
            } else if (Utils.isStringValid(image.getImageUrl())) {
                imageName = image.getImageUrl();
                settingsImagePlugin = new DisplaySettingsImagePlugin(imageName, DisplaySettingsImagePlugin.ImageType.DEFAULT);
            }

            // The tag comparison ignores case, so names that differ only by case count as already
            // displayed.
            if (!hasTagData(R.id.view_tag_image_name_id, imageName)) {
                GBLog.d(TAG, "Display image: " + imageName);
                if ( settingsImagePlugin != null ) {
                    // The tag is set before loading starts, so a repeat call during the load is
                    // also skipped.
                    setTag(R.id.view_tag_image_name_id, imageName);
                    loader.addImagePlugin(settingsImagePlugin);
                    loader.loadImage();
                }
            } else {
                GBLog.d(TAG, "Image " + imageName + " is already displaying the same ImageData");
            }
        } else {
            // An invalid or null image clears both the picture and the tag, so a later valid image
            // of any name loads again.
            this.setImageDrawable(null);
            setTag(R.id.view_tag_image_name_id, null);
            if (hideOnFail) // hide imageview
            {
                this.setVisibility(GONE);
            }
        }
    }

    private boolean hasTagData( int key, String data ) {
        return getTag(key) != null && getTag(key) instanceof String &&
                ((String) getTag(key)).equalsIgnoreCase(data);
    }


    /**
     * Rounds the image's corners as the cell's content background is rounded (see
     * WidgetCommonCell.applyContentBackgroundShape): only its top corners when the texts stand
     * under it.
     */
    public void setGBSettingsShapeWithRules(com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters params, final com.obvizo.v2.data.SettingsConstants.ContentPosition position) {
        final int radius = com.obvizo.v2.core.common.utils.ui.UiUtils.convertDpToPixel(4);
        // For BOTTOM_OF_IMAGE the outline extends one radius past the bottom edge. The bottom
        // corners' rounding falls outside the view and is clipped away, leaving them square. Other
        // positions round all four corners.
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                int extra = position == com.obvizo.v2.data.SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE ? radius : 0;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + extra, radius);
            }
        });
        // Without clipping, the outline would only shape the shadow, not the drawn image.
        setClipToOutline(true);
    }

    private boolean mSquareSizeEnabled;

    /**
     * A square image view is as high as it is wide.
     */
    public void setSquareSizeEnabled(boolean squareSizeEnabled) {
        mSquareSizeEnabled = squareSizeEnabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mSquareSizeEnabled) {
            // The measured width becomes the height as well, overriding the height spec; for
            // example, a 300 px width gives 300×300.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
