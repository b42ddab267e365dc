/*
 * Base for vertical article lists that opens the detail screen on a cell click and places one
 * native ad into the list shown. On resume, when ads are allowed for the section and the ads
 * module is active, it builds a banner manager once with itself as listener and refreshes it on
 * later resumes. The manager reports an ad through onAdExists, which stores it and pushes a copy
 * of the loaded items through onUpdateAdapterData, where the ad is inserted at its index before
 * the base class takes the list. Clicks pick a detail activity from the section's template and
 * send it the ids of the loaded items.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleBaseListFragment extends AbsBaseListFragment implements AdsManagerListener {

    /**
     * Kept after it arrives, so every later data update re-inserts the same ad.
     */
    protected GBNativeAd mGBNativeAd;
    protected IAdsBannerManager bannerManager;

    @Override
    public void onResume() {
        super.onResume();

        if (!Settings.getGbsettingsSectionsAdsDisabled(mSectionId) && AdsModuleManager.getInstance().isModuleActivated()) {
            // The null check keeps one manager per fragment instance; later resumes only refresh
            // its banner.
            if (bannerManager == null) {
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildFacebookNativeAdsManager(getActivity(), this);
            } else {
                bannerManager.refreshBanner(getActivity());
            }
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int cellPosition) {
        // The position is looked up in the loaded items, which hold no ad (the native ad goes into
        // the adapter's copy only), so it is the item's position in the id list sent below.
        int selectPosition = getmItemsList().indexOf(indicator.getObjectData());

        // Any template other than the three toolbar ones, including none, opens the classic detail
        // screen.
        TemplateType detailTemplate = Settings.getGbsettingsSectionsDetailTemplate(mSectionId);
        Intent detailIntent;

        if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        } else if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        } else if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        } else {
            detailIntent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
        }

        ArrayList<String> listItemsIds = new ArrayList<>();
        List<GBItem> listItems = getmItemsList();
        for (GBItem item : listItems) {
            // Null items and items of type "facebooknativead" are left out of the ids sent to the
            // detail screen.
            if (item != null && !item.getType().equals("facebooknativead")) {
                listItemsIds.add(item.getId());
            }
        }
        detailIntent.putStringArrayListExtra("items_ids", listItemsIds);
        detailIntent.putExtra("subsectionIndex", mSubsectionIndex);
        detailIntent.putExtra("selectedItem", selectPosition);
        detailIntent.putExtra("sectionIndex", mSectionId);

        Activity activity = getActivity();
        activity.startActivity(detailIntent);
        // Called right after startActivity so the lateral animation applies to this launch.
        activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    protected void onUpdateAdapterData(List<Object> listData) {
        if (mGBNativeAd != null) {
            // Removing first means a list that already holds the ad does not end up with it twice.
            if (listData.contains(mGBNativeAd)) {
                listData.remove(mGBNativeAd);
            }
            // An index beyond the list appends the ad: index 5 with 3 items gives 3 < 6, so the ad
            // goes at position 3; with 10 items it goes at position 5 and the old item 5 moves to
            // 6.
            if (listData.size() < mGBNativeAd.getIndex() + 1) {
                listData.add(mGBNativeAd);
            } else {
                listData.add(mGBNativeAd.getIndex(), mGBNativeAd);
            }
        }

        super.onUpdateAdapterData(listData);
    }

    @Override
    public void onAdFailed() {

    }

    @Override
    public void onAdExists(GBNativeAd gbNativeAd) {
        // A null ad or a negative index is ignored and any earlier ad stays in use.
        if (gbNativeAd == null || gbNativeAd.getIndex() < 0) return;
        this.mGBNativeAd = gbNativeAd;
        // A new list is passed because onUpdateAdapterData adds the ad into the list it is given.
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    @Override
    public void onAdExists(View view) {

    }
}
