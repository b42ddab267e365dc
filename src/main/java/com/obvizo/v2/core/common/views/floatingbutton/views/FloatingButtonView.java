/*
 * Draws a round button: a FrameLayout whose background is a one-colour oval, holding an ImageView
 * that fills it with 8 dp of padding around the icon. FloatingButtonUIParameters carries the look.
 * Its constructor reads the section's background and icon colours from Settings.
 * cloneWithInvertedColorsNewIcon derives a second look from a given one, with those two colours
 * swapped and a different icon. initUI must be called after construction to apply a look; until it
 * is called, the button has neither a background nor an icon.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A round floating button showing an icon, in the colours of its section's floating button.
 */
public class FloatingButtonView extends FrameLayout {

    /**
     * The look of a floating button: its colours and its icon
     */
    public static class FloatingButtonUIParameters {
        public int mIndex;
        public String mSectionId;
        public Drawable mIcon;
        public int mBackgroundColor;
        public int mIconColor;

        public FloatingButtonUIParameters(int index, String sectionId, Drawable icon) {
            mIndex = index;
            mSectionId = sectionId;
            mIcon = icon;
            mBackgroundColor = Settings.getGbsettingsSectionsFloatingbuttonBackgroundcolor(sectionId);
            mIconColor = Settings.getGbsettingsSectionsFloatingbuttonIconcolor(sectionId);
        }

        /**
         * @return the look of another button: the colours of the given one swapped, another icon
         */
        public FloatingButtonUIParameters cloneWithInvertedColorsNewIcon(int index, FloatingButtonUIParameters parameters, Drawable icon) {
            // The new instance first reads the section's colours from Settings, and the next two
            // lines overwrite them. For example, a given look with a white icon on a blue
            // background produces a clone with a blue icon on a white background.
            FloatingButtonUIParameters clone = new FloatingButtonUIParameters(index, parameters.mSectionId, icon);
            clone.mBackgroundColor = parameters.mIconColor;
            clone.mIconColor = parameters.mBackgroundColor;
            return clone;
        }
    }

    private final ImageView mIconView;

    public FloatingButtonView(Context context) {
        super(context);
        mIconView = new ImageView(context);
        int padding = UiUtils.convertDpToPixel(8);
        mIconView.setPadding(padding, padding, padding, padding);
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setClickable(true);
    }

    public void initUI(FloatingButtonUIParameters parameters) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(parameters.mBackgroundColor);
        setBackground(background);
        // A null icon clears the image. Otherwise the icon and the icon colour are passed to
        // UiUtils.createColoredDrawable, and its result is shown.
        mIconView.setImageDrawable(parameters.mIcon != null ? UiUtils.createColoredDrawable(parameters.mIcon, parameters.mIconColor) : null);
    }
}
