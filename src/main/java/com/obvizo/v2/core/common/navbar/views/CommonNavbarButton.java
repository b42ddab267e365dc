/*
 * A reusable navigation-bar button: a FrameLayout that inflates a title TextView and an icon
 * ImageView, then shows only one of them. Static factories pick a drawable (a built-in vector or
 * an image from settings), tint it with per-page navbar colors and set accessibility text. Most
 * factories go through createButtonSVG, which calls initUI to choose label or icon mode. The menu
 * and back factories instead call initMenuButton or initBackButton, and only when an image URL is
 * configured. Every factory builds a new instance, and the page number picks which page's navbar
 * settings apply.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

public class CommonNavbarButton extends FrameLayout {

    // Views
    private TextView mTitle;
    private ImageView mIcon;

    public CommonNavbarButton(Context context) {
        super(context);
        inflateUI(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateUI(context);
    }

    /**
     * All three constructors call this, so mTitle and mIcon are set before any init or factory
     * method touches them; attaching to this (true) makes the layout's views direct children of
     * the button.
     */
    private void inflateUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_navbar_button, this, true);
        mTitle = findViewById(R.id.navbar_button_title);
        mIcon = findViewById(R.id.navbar_button_icon);

        setFocusable(true);
    }

    /**
     * Label mode when title is non-null and non-empty: the icon is hidden and colorId becomes the
     * text color state list. Otherwise icon mode: the title is hidden and iconDrawable is shown,
     * which may be null when createButtonSVG got resId -1. For example createOkButton passes "ok"
     * text, so its left-arrow drawable is built but never shown.
     */
    public void initUI(final String title, final int colorId, final Drawable iconDrawable) {
        if (title != null && title.length() > 0) {
            //LABEL
            mIcon.setVisibility(View.GONE);
            mTitle.setText(title);

            mTitle.setTextColor(UiUtils.generateColorStateList(colorId));
            mTitle.setLines(1);
        } else {
            //ICON
            mTitle.setVisibility(View.GONE);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIcon.setImageDrawable(iconDrawable);

        }
    }

    /**
     * Disabled buttons are drawn at half opacity so they read as inactive; the alpha is set before
     * delegating to the View state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setAlpha(enabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * Overload taking String, not CharSequence, so a String argument lands on the inner icon
     * rather than on the button view itself.
     */
    public void setContentDescription(final String contentDescription) {
        mIcon.setContentDescription(contentDescription);
    }

    /**
     * Reads imageData without a null check, so callers are expected to have checked it first, as
     * createMenuButton does. Colored images are shown as-is; others are tinted with the menu icon
     * color and given a pressed state.
     */
    public void initMenuButton(String pageNumber) {
        GBSettingsImage imageData = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(pageNumber);
        Drawable image = DataManager.instance().getSettingsDrawable(imageData.getImageUrl());
        if (!imageData.isColored())
            image = UiUtils.createIconDrawableColorWithPressedState(image, NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconcolor(pageNumber));

        mIcon.setImageDrawable(image);
        mIcon.setContentDescription(Languages.getAccessibilityNavbarMenuButton());
        mTitle.setVisibility(View.GONE);
    }

    /**
     * Same flow as initMenuButton but with the back-button settings; unlike initMenuButton it does
     * not hide mTitle.
     */
    public void initBackButton(String pageNumber) {
        GBSettingsImage imageData = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(pageNumber);
        Drawable image = DataManager.instance().getSettingsDrawable(imageData.getImageUrl());
        if (!imageData.isColored())
            image = UiUtils.createIconDrawableColorWithPressedState(image, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(pageNumber));
        mIcon.setImageDrawable(image);
        mIcon.setContentDescription(Languages.getAccessibilityNavbarBackButton());
    }

    /**
     * When the page has no back image or its URL is not valid, this returns a button with nothing
     * set on the icon.
     */
    public static CommonNavbarButton createBackButton(Context context, String pageNumber) {
        GBSettingsImage imageData = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(pageNumber);
        CommonNavbarButton navbarButton = new CommonNavbarButton(context);

        if (imageData != null && Utils.isStringValid(imageData.getImageUrl()))
            navbarButton.initBackButton(pageNumber);

        return navbarButton;
    }

    public static CommonNavbarButton createOkButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.left_arrow, context.getString(R.string.ok_string));
    }

    public static CommonNavbarButton createPreviousButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.left_arrow, null);
    }

    public static CommonNavbarButton createNextButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.right_arrow, null);
    }

    /**
     * Sets the description directly on mIcon, which is what the String setContentDescription
     * overload does as well.
     */
    public static CommonNavbarButton createOverflowButton(Context context, String pageNumber) {
        CommonNavbarButton button = createButtonSVG(context, pageNumber, R.drawable.toolbar_overflow_button, null);
        button.mIcon.setContentDescription(Languages.getAccessibilityToolbarShowButton());
        return button;
    }

    public static CommonNavbarButton createSettingsButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.navbar_button_gear, null);
    }

    public static CommonNavbarButton createSettingsFilledButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.ic_profil_settings, null);
    }

    public static CommonNavbarButton createSpamButton(Context context, String pageNumber) {
        CommonNavbarButton button = createButtonSVG(context, pageNumber, R.drawable.spam, null);
        button.setContentDescription(Languages.getAccessibilityChatReportButton());
        return button;
    }

    /**
     * A configured and valid filter image from settings is used with a MULTIPLY color filter in
     * the search bar tint color; otherwise the built-in vector filter icon is tinted like the
     * other SVG buttons.
     */
    public static CommonNavbarButton createFilterButton(Context context, String pageNumber) {
        CommonNavbarButton button;
        final GBSettingsImage filterButtonSettings = Settings.getGbsettingsSectionsSearchAdvancedsearchFiltericon(pageNumber);
        if (filterButtonSettings != null && filterButtonSettings.isValid()) {
            button = createButton(context,
                    pageNumber,
                    DataManager.instance().getSettingsDrawable(filterButtonSettings.getImageUrl()),
                    NavbarSettings.getGbsettingsSectionsNavbarSearchbarTintcolor(pageNumber));
        } else {
            button = createButtonSVG(context, pageNumber, R.drawable.navbar_filter_icon, null);
        }
        button.mIcon.setContentDescription(Languages.getAccessibilityUserListAdvancedSearchButton());
        return button;
    }

    public static CommonNavbarButton createMenuButton(Context context, String pageNumber) {
        GBSettingsImage imageData = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(pageNumber);
        CommonNavbarButton navbarButton = new CommonNavbarButton(context);

        if (imageData != null && Utils.isStringValid(imageData.getImageUrl()))
            navbarButton.initMenuButton(pageNumber);

        return navbarButton;
    }


    /**
     * Adds a separate TextView on top of the inflated children instead of using mTitle. It uses
     * the page's title font and button icon color, is centered and fills the height. The id
     * tv_title is what getTitleTextView looks up.
     */
    public static CommonNavbarButton createTextButton(Context context, String pageNumber, String text, int textSize) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        TextView textView = new TextView(context);
        textView.setId(R.id.tv_title);
        textView.setText(text);
        textView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(pageNumber)));
        textView.setTextColor(NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(pageNumber));
        textView.setTextSize(textSize);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        button.addView(textView);
        return button;
    }

    public static CommonNavbarButton createShareButton(Context context, String pageNumber) {
        CommonNavbarButton button = createButtonSVG(context, pageNumber, R.drawable.ic_share_navbar, null);
        button.setContentDescription(Languages.getAccessibilityToolbarShareButton());
        return button;
    }

    public static CommonNavbarButton createFavoriteButton(Context context, String pageNumber) {
        return createButtonSVG(context, pageNumber, R.drawable.ic_couponing_favorite, null);
    }

    public static CommonNavbarButton createCloseButton(Context context, String pageNumber) {
        CommonNavbarButton button = createButtonSVG(context, pageNumber, R.drawable.cross, null);
        button.setContentDescription(Languages.getAccessibilityNavigationCloseMenuButton());
        return button;
    }

    /**
     * Overload used by every public SVG factory; it never supplies a top-right view.
     */
    private static CommonNavbarButton createButtonSVG(Context context, String pageNumber, int resId, String text) {
        return createButtonSVG(context, pageNumber, resId, text, null);
    }

    /**
     * A resId of -1 skips drawable creation. The button icon color is used both to tint the vector
     * and as the text color passed to initUI.
     */
    private static CommonNavbarButton createButtonSVG(Context context, String pageNumber, int resId, String text, View topRightComponent) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        Drawable drawable = null;
        if (resId != -1) {
            int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(pageNumber);
            drawable = UiUtils.createIconDrawableColorWithPressedState(DataManager.getVectorDrawableFromResource(resId), color);
        }
        button.initUI(text, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(pageNumber), drawable);
        // Optional badge-like child pinned to the top-right corner above the button content.
        if (topRightComponent != null) {
            LayoutParams components = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            components.gravity = Gravity.TOP | Gravity.RIGHT;
            button.addView(topRightComponent, components);
        }
        return button;
    }

    /**
     * The color filter is applied to the drawable passed in, so the caller's instance is modified.
     * The empty title forces initUI into icon mode.
     */
    public static CommonNavbarButton createButton(Context context, String pageNumber, Drawable drawable, int color) {
        CommonNavbarButton button = new CommonNavbarButton(context);

        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        button.initUI("", NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(pageNumber), drawable);
        return button;
    }

    /**
     * Finds the view with id tv_title; the TextView added by createTextButton carries that id.
     */
    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

}
