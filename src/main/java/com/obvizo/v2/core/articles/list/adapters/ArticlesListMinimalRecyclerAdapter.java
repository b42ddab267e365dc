/*
 * Builds the pages of the minimal templates. addListData wraps each GBArticle in an
 * ArticleListMinimalIndicator carrying the adapter's mode, drops every other item and passes the
 * batch to the base adapter. Unlike the other list adapters here, it also takes a
 * GBBaseAdapterConfigs, which goes straight to the base constructor.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.articles.list.indicators.ArticleListMinimalIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * An articles list of the minimal templates: one page per article, side by side.
 */
public class ArticlesListMinimalRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * PICTURE or COLOR, fixed at construction and shared by every indicator this adapter creates;
     * it decides whether each page loads and shows its large image.
     */
    private final MinimalMode mMinimalMode;

    public ArticlesListMinimalRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, MinimalMode minimalMode) {
        super(context, configs, sectionId);
        mMinimalMode = minimalMode;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<ArticleListMinimalIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                indicators.add(new ArticleListMinimalIndicator((GBArticle) item, mMinimalMode));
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
