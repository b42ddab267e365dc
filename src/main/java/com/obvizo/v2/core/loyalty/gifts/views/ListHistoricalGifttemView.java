/*
 * A list row view for a gift in the history list, styled from the section's rewards history
 * settings. Constructors set a minimum height and inflate the row layout. initUI then looks up the
 * child views and applies fonts, background color and opacity, a tinted check icon and the bottom
 * separator from a ListHistoricalGiftItemUIParameters. Child views are cached only by initUI, so
 * the getters return null before it runs.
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

public class ListHistoricalGifttemView extends RelativeLayout {

    private ViewGroup viewBackgroundContainer;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private GBRelativeLayout containerLoyaltyHistorical;

    public ListHistoricalGifttemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * The minimum height comes from the history item dimension; inflating with this view as root
     * adds the layout as a child of the row.
     */
    private void inflateLayout() {
        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_historical_gifts_list_item_height));
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_historical_gift_list_item, this);
    }

    public void initUI(ListHistoricalGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyHistoricalGiftBackgroundContainer);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftItemIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftBottomSeparator);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemSubTitle);
        containerLoyaltyHistorical = (GBRelativeLayout) findViewById(R.id.containerLoyaltyHistorical);
        // The container is told whether the section lays out right-to-left.
        containerLoyaltyHistorical.setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));

        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Opacity is applied as the container's alpha, on top of its background color.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);
        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        // The left icon is the fixed check drawable tinted with the history icon color, unlike
        // gift rows, which load their icon from a URL.
        viewIvLeftIcon.setImageDrawable(UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon), uiParameters.mIconColor));
        // Separator type and color come from the base class fields mDividerType and mDividerColor,
        // which generateParameters overwrites with the history values.
        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIvBottomDivider.setImageDrawable(drawable);
    }

    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }

    /**
     * Adds opacity and icon color to the base cell parameters; everything else is inherited.
     */
    public static class ListHistoricalGiftItemUIParameters extends CommonListCellBaseUIParameters {
        public float mCellBackgroundopacity;
        public int mIconColor;

        @Override
        public ListHistoricalGiftItemUIParameters generateParameters(String sectionId) {
            // The base values are filled first. Then fonts, separator and background color are
            // replaced by the section's rewards history settings, and the two added fields are
            // set.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsHistorySubtitlefont(mSectionId);
            mIconColor = Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId);
            mDividerType =  Settings.getGbsettingsSectionsRewardsHistorySeparatortype(mSectionId);
            mDividerColor =  Settings.getGbsettingsSectionsRewardsHistorySeparatorcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundcolor(mSectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundopacity(mSectionId);
            return this;
        }
    }
}
