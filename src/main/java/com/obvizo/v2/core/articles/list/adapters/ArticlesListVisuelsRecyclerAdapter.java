package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;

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
     * Only the articles get a cell; the native ads need the ads module, which this build has not.
     */
    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<ArticleListVisuelsIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                indicators.add(new ArticleListVisuelsIndicator((GBArticle) item));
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
        return 1;
    }
}
