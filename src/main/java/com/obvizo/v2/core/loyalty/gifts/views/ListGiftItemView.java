/*
 * A list row view for one loyalty gift, plus the settings that style it. Constructors inflate the
 * row layout and set a minimum height. initUI then looks up the child views and applies fonts,
 * background color and opacity, the separator and the arrow tint from a ListGiftItemUIParameters,
 * which generateParameters fills from the section's rewards settings. The getters hand these child
 * views to the code that binds each gift, and they return null until initUI has run.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ListGiftItemView extends RelativeLayout {

    private ViewGroup viewBackgroundContainer;
    private ViewGroup viewOverlayContainer;

    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;

    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private ImageView viewIvBackgroundLandscape;

    private GBRelativeLayout containerView;
    private ImageView rightArrow;

    public ListGiftItemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Inflating with this view as root adds the layout as a child of the row; the minimum height
     * comes from the list item dimension, so rows keep that height even with short content.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_list_item, this);
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_gifts_list_height_list_item));
    }

    /**
     * Child views are looked up and cached only here, so this must run before any getter is used.
     */
    public void initUI(ListGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemBackgroundContainer);
        viewOverlayContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemOverlayContainer);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemSubTitle);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemLeftIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBottomDivider);
        viewIvBackgroundLandscape = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBackgroundLandscape);
        rightArrow  = (ImageView) findViewById(R.id.loyaltyGiftList_arrow_right);


        containerView = (GBRelativeLayout) findViewById(R.id.containerloyaltyGiftList);
        // The container is told whether the section lays out right-to-left.
        containerView.setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));
        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Opacity is applied as the container's alpha, on top of its background color.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mSeparatorType, uiParameters.mSeparatorColor);
        viewIvBottomDivider.setImageDrawable(drawable);

        // The right arrow is tinted with the same icon color that the indicator uses for gift
        // icons that are not colored.
        rightArrow.setImageDrawable(UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.category_dropdown_right_arrow), uiParameters.miconColor));

    }

    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ViewGroup getViewOverlayContainer() {
        return viewOverlayContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public ImageView getViewIvBackgroundLandscape() {
        return viewIvBackgroundLandscape;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }

    /**
     * Carries the styling values for a gift row; fonts, background color, section id and divider
     * fields come from the base class, and the fields here add opacity, icon color and separator
     * settings.
     */
    public static class ListGiftItemUIParameters extends CommonListCellBaseUIParameters {
        public float mCellBackgroundopacity;
        public int miconColor;
        public SettingsConstants.SeparatorType mSeparatorType;
        public int mSeparatorColor;

        @Override
        public ListGiftItemUIParameters generateParameters(String sectionId) {
            // The base parameters are filled first, and the lines below then overwrite fonts and
            // background color with the section's rewards-specific settings.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsSubtitlefont(sectionId);
            miconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(sectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(sectionId);
            mSeparatorType = Settings.getGbsettingsSectionsRewardsSeparatortype(mSectionId);
            mSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);
            return this;
        }
    }

}
