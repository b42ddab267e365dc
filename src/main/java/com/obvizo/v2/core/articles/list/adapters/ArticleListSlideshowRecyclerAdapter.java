/*
 * Builds the rows of a single-column linear list whose first row is one slideshow cell holding the
 * first items of the batch, with the remaining items below it as separate cells. addListData
 * splits the incoming list, wraps articles in cell-2 indicators and native ads in indicators built
 * by the ads module, puts the slideshow cell first and hands the result to the base adapter's
 * addGBListIndicators. The click listener given to the constructor is passed on to each slideshow
 * cell built.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    /**
     * Passed to each slideshow cell created in addListData.
     */
    private CommonListSlideshowCell.OnSlideshowClickListener mSlideShowListener;

    public ArticleListSlideshowRecyclerAdapter(Context context, String sectionId, CommonListSlideshowCell.OnSlideshowClickListener slideshowListener) {
        super(context, sectionId);
        mSlideShowListener = slideshowListener;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public void addListData(List<Object> listData, boolean shouldResetData) {

        // The first items go to the slideshow cell, the others get their own cells below it
        List<GBRecyclerViewIndicator> itemList = new ArrayList<>();
        List<Object> slideshowList = new ArrayList<>();
        for (int i = 0 ; i < listData.size() ; i++){
            Object item = listData.get(i);
            // The limit is min(size, 3), so with 5 items, items 0–2 go to the slideshow and items
            // 3–4 get their own cells; with 2 items both go to the slideshow and only the
            // slideshow row is built. Slideshow items are taken whatever their type, ads included,
            // and later items that are neither articles nor native ads are dropped.
            if (slideshowList.size() < getCountSlideShow(listData)) {
                slideshowList.add(item);
            } else if (item instanceof GBArticle) {
                ArticleListSlideshowCell2Indicator cell2Indicator = new ArticleListSlideshowCell2Indicator((GBArticle) item);
                itemList.add(cell2Indicator);
            } else if (item  instanceof GBNativeAd) {
                // A native ad past the slideshow is dropped when the ads module is inactive or its
                // factory returns no indicator.
                if (AdsModuleManager.getInstance().isModuleActivated()){
                    GBRecyclerViewIndicator indicator = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().buildArticleSlideshow2Indicator((GBNativeAd)item);
                    if (indicator != null)
                        itemList.add(indicator);
                }
            }
        }

        // Added even for an empty list, so each call produces at least the slideshow row, at the
        // top.
        itemList.add(0, new ArticleListSlideshowCell1Indicator(slideshowList, mSlideShowListener));

        addGBListIndicators(itemList, shouldResetData);
    }

    /**
     * Caps the slideshow at three items, or fewer when the list is shorter.
     */
    public int getCountSlideShow(List<Object> listData) {
        return Math.min(listData.size(), 3);
    }
}
