/*
 * Classic coupon list cell with a title, subtitle, infos text and a background frame, plus a
 * thumbnail and distance label that can sit on either the left or the right. Each side container
 * holds its own thumbnail and distance views, and setupThumbFormat binds one set and hides the
 * other side. initUI applies section-wide fonts, colours and the separator. The text setters show
 * or hide their views per item. setupThumbFormat must run before setDistanceText or the thumbnail
 * getter, because until then those references are null.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListClassicItemView extends GBRelativeLayout {

    /**
     * Adds the infos font, infos content type and background opacity for a section to the common
     * list cell parameters.
     */
    public static class CouponingListClassicItemUIParameters extends CommonListCellBaseUIParameters {
        public float mCellBackgroundOpacity;
        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;


        @Override
        public CouponingListClassicItemUIParameters generateParameters(String sectionId) {
            // The parent fills the common fields first. The lines below then add the default
            // thumbnail bitmap, the infos settings, and the background colour and opacity for the
            // section.
            super.generateParameters(sectionId);
            mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);

            return this;
        }
    }


    protected ViewGroup viewMainContainer;
    protected ViewGroup viewLeftContainer;
    protected ViewGroup viewRightContainer;
    protected ViewGroup viewFrameBackground;
    protected ViewGroup viewDistanceContainer;

    /**
     * The thumbnail, distance label and distance container are not bound at inflation. Both side
     * containers hold their own copy and setupThumbFormat picks one, so these fields stay null
     * until it has run.
     */
    protected ImageView viewIvThumb;
    protected GBTextView viewTVTitle;
    protected GBTextView viewTVSubtitle;
    protected GBTextView viewTVInfos;
    protected ImageView viewIVBottomSeparator;
    protected GBTextView viewTVDistanceLabel;

    protected LinearLayout viewLLCenterContainer;

    public CouponingListClassicItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    // =========================================================================
    // == INITIALIZATION OF VIEWS
    // =========================================================================

    private void initializeLayout(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with this view as parent and attached, so the findViewById lookups below search
        // the inflated tree.
        inflater.inflate(R.layout.couponing_list_classic_item, this, true);
        viewMainContainer = (ViewGroup) findViewById(R.id.layoutCouponingListClassicItemInfoContainer);
        viewLeftContainer = (ViewGroup) findViewById(R.id.frameCouponingListClassicItemLeftContainer);
        viewRightContainer = (ViewGroup) findViewById(R.id.frameCouponingListClassicItemRightContainer);
        viewLLCenterContainer = (LinearLayout) findViewById(R.id.frameCouponingListClassicItemCenterContainer);
        viewTVTitle = (GBTextView) findViewById(R.id.tvCouponingListClassicTitle);
        viewTVSubtitle = (GBTextView) findViewById(R.id.tvCouponingListClassicSubtitle);
        viewTVInfos = (GBTextView) findViewById(R.id.tvCouponingListClassicInfos);
        viewIVBottomSeparator = (ImageView) findViewById(R.id.ivCouponingListClassicItemBottomSeparator);
        viewFrameBackground = findViewById(R.id.frameCouponingListClassicBackground);

        // viewIvThumb, viewTVDistanceLabel and viewDistanceContainer are bound in setupThumbFormat

    }

    /**
     * Applies section-wide styling. This sets the RTL direction, the colour and alpha on the
     * background frame only (not the whole cell), the fonts of the three text views, and the
     * bottom separator drawable built from the divider type and colour.
     */
    public void initUI(CouponingListClassicItemUIParameters cellParams) {

        setIsRtl(Settings.getGbsettingsSectionsIsrtl(cellParams.mSectionId));

        viewFrameBackground.setBackgroundColor(cellParams.mCellBackgroundColor);
        viewFrameBackground.setAlpha(cellParams.mCellBackgroundOpacity);

        viewTVTitle.setGBSettingsFont(cellParams.mTitleFont);
        viewTVSubtitle.setGBSettingsFont(cellParams.mSubtitleFont);
        viewTVInfos.setGBSettingsFont(cellParams.mInfosFont);

        Drawable imageSeparator = UiUtils.getListSeparator(getContext(), cellParams.mDividerType, cellParams.mDividerColor);
        viewIVBottomSeparator.setImageDrawable(imageSeparator);
    }

    // =========================================================================
    // == SETTING UP CELL
    // =========================================================================

    public void setTitleText(String text) {
        // When Utils.isStringNonNull rejects the text, the view is set to GONE so it takes no
        // space. The subtitle setter follows the same rule.
        if (Utils.isStringNonNull(text)) {
            viewTVTitle.setVisibility(View.VISIBLE);
            viewTVTitle.setText(text);
        } else {
            viewTVTitle.setVisibility(View.GONE);
        }
    }

    public void setSubtitleText(String text) {
        if (Utils.isStringNonNull(text)) {
            viewTVSubtitle.setVisibility(View.VISIBLE);
            viewTVSubtitle.setText(text);
        } else {
            viewTVSubtitle.setVisibility(View.GONE);
        }
    }

    public void setInfosText(String text, boolean showInfos){
        // Infos need both accepted text and the showInfos flag. If either is missing, the view is
        // hidden.
        if (Utils.isStringNonNull(text) && showInfos) {
            viewTVInfos.setVisibility(VISIBLE);
            viewTVInfos.setText(text);
        } else {
            viewTVInfos.setVisibility(GONE);
        }
    }

    /**
     * Handle precomputed given distance
     *
     * @param distanceToShop distance to given item, shown if >= 0
     */
    public void setDistanceText(int distanceToShop) {
        // Uses the distance views bound by setupThumbFormat. A distance of 0 is still shown, while
        // -1 hides the whole distance container.
        if(distanceToShop >= 0){
            viewTVDistanceLabel.setText(Utils.getDistanceString(distanceToShop));
            viewDistanceContainer.setVisibility(View.VISIBLE);
        } else {
            viewDistanceContainer.setVisibility(View.GONE);
        }
    }

    public void setupThumbFormat(boolean showThumb, SettingsConstants.ThumbPosition thumbPosition, SettingsConstants.ThumbFormat thumbFormat){
        // With thumbnails off, the right side is forced so the distance views are still bound. For
        // example, showThumb false with LEFT shows the right container with its thumbnail GONE,
        // and the left container stays hidden.
        if(!showThumb) thumbPosition = SettingsConstants.ThumbPosition.RIGHT;

        // SETUP OF THUMBNAIL POSITION
        switch (thumbPosition) {
            case LEFT:
                viewIvThumb = (ImageView) viewLeftContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = (GBTextView) viewLeftContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = (ViewGroup) viewLeftContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);

                viewLeftContainer.setVisibility(View.VISIBLE);
                viewRightContainer.setVisibility(View.GONE);
                break;
            case RIGHT:
                viewIvThumb = (ImageView) viewRightContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = (GBTextView) viewRightContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = (ViewGroup) viewRightContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);

                viewLeftContainer.setVisibility(View.GONE);
                viewRightContainer.setVisibility(View.VISIBLE);
                break;
        }

        // SETUP OF THE THUMBNAIL FORMAT
        switch (thumbFormat) {
            // Only the width changes: SQUARE takes the image height dimension and WIDE the
            // wide-width dimension. Any other format leaves the width from the layout file.
            case SQUARE:{
                final RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) viewIvThumb.getLayoutParams();
                thumbParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_height);
                viewIvThumb.setLayoutParams(thumbParams);
                viewIvThumb.invalidate();
                break;
            }
            case WIDE:{
                final RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) viewIvThumb.getLayoutParams();
                thumbParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_width_wide);
                viewIvThumb.setLayoutParams(thumbParams);
                viewIvThumb.invalidate();
                break;
            }
        }

        // Visibility is applied last because the switch above may have just pointed viewIvThumb at
        // the other side's image view.
        if(showThumb)
            viewIvThumb.setVisibility(View.VISIBLE);
        else
            viewIvThumb.setVisibility(View.GONE);

        invalidate();
    }

    // =========================================================================
    // == GETTERS
    // =========================================================================

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewLeftContainer() {
        return viewLeftContainer;
    }

    public ViewGroup getViewRightContainer() {
        return viewRightContainer;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    /**
     * Returns the thumbnail from the side chosen by the last setupThumbFormat call, or null before
     * the first call.
     */
    public ImageView getViewIvThumb() {
        return viewIvThumb;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public LinearLayout getViewLLCenterContainer() {
        return viewLLCenterContainer;
    }

    public GBTextView getViewTVDistanceLabel() {
        return viewTVDistanceLabel;
    }

    public GBTextView getViewTVTitle() {
        return viewTVTitle;
    }

    public GBTextView getViewTVSubtitle() {
        return viewTVSubtitle;
    }

    public GBTextView getViewTVInfos() {
        return viewTVInfos;
    }

    public ImageView getViewIVBottomSeparator() {
        return viewIVBottomSeparator;
    }
}
