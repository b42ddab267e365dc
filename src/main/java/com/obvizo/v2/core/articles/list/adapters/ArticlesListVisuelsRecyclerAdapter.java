/*
 * Turns a mixed batch of articles and native ads into cells of a single-column linear list.
 * addListData maps the items in order and then hands the whole batch, with cleanListBefore
 * unchanged, to the base adapter's addGBListIndicators.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * An articles list of the "visuels" template: one cell with a large image per article.
 */
public class ArticlesListVisuelsRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticlesListVisuelsRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    /**
     * The articles get a cell each; a native ad gets the cell that the ads module gives it, if any.
     */
    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        // Items of any other type, and ads while the ads module is off, get no cell, so there can
        // be fewer indicators than items in listData.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                indicators.add(new ArticleListVisuelsIndicator((GBArticle) item));
            } else if (item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                GBRecyclerViewIndicator indicator = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().buildArticleVisualIndicator((GBNativeAd) item);
                // When the factory returns no indicator for an ad, that ad is skipped instead of
                // adding a null cell.
                if (indicator != null) {
                    indicators.add(indicator);
                }
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // One column, to match the linear layout.
        return 1;
    }
}
