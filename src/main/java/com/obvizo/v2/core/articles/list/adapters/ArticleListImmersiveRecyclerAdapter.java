/*
 * Turns a batch of loaded items into full-screen article cells for a single-column linear list.
 * addListData keeps only the GBArticle items, wraps each one in an ArticleListImmersiveIndicator
 * and hands the whole batch to the base adapter.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.indicators.ArticleListImmersiveIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * An articles list of the immersive template: one full-screen cell per article.
 */
public class ArticleListImmersiveRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListImmersiveRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        // Anything that is not a GBArticle, such as a native ad, is dropped here, so the immersive
        // list never shows an ad cell.
        List<ArticleListImmersiveIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                indicators.add(new ArticleListImmersiveIndicator((GBArticle) item));
            }
        }
        // cleanListBefore is passed through unchanged.
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
