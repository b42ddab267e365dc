package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckboardIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the classic, classic une and checkerboard templates.
 */
public class ArticlesListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final TemplateType mTemplateType;

    public ArticlesListClassicRecyclerAdapter(Context context, String sectionId, TemplateType templateType) {
        super(context, sectionId);
        mTemplateType = templateType;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        int position = cleanListBefore ? 0 : getGBItemsCount();
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                GBArticle article = (GBArticle) item;
                if (mTemplateType == TemplateType.ARTICLE_LIST_CHECKERBOARD) {
                    indicators.add(position % 2 == 0 ? new ArticleListCheckboardIndicator.Left(article) : new ArticleListCheckboardIndicator.Right(article));
                } else if (mTemplateType == TemplateType.ARTICLE_LIST_CLASSIC_UNE && position == 0) {
                    indicators.add(new ArticleListClassicUneIndicator(article));
                } else {
                    indicators.add(new ArticleListClassicIndicator(article));
                }
                position++;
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
