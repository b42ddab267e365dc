/*
 * Builds the rows of the classic, classic une and checkerboard templates from a mixed list of
 * articles and native ads. addListData walks the items in order and keeps a running position. That
 * position starts at 0 for a fresh list and at the current item count when appending, and the
 * template and position together choose each item's cell. Native ads follow the same rules, but
 * their cells come from the ads module's factory, and an ad advances the position only when a cell
 * is actually built.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckboardIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the classic, classic une and checkerboard templates.
 */
public class ArticlesListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * Fixed at construction; decides which indicator each article or ad gets in addListData.
     */
    private final TemplateType mTemplateType;

    public ArticlesListClassicRecyclerAdapter(Context context, String sectionId, TemplateType templateType) {
        super(context, sectionId);
        mTemplateType = templateType;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Starting at the existing count keeps the alternation going across batches: with 3 items
        // already shown, the next article is at position 3, which is odd, so it gets a Right cell.
        int position = cleanListBefore ? 0 : getGBItemsCount();
        // Items that are neither articles nor ads, and ads while the ads module is off, are
        // dropped and do not advance the position.
        for (Object item : listData) {
            if (item instanceof GBArticle) {
                GBArticle article = (GBArticle) item;
                if (mTemplateType == TemplateType.ARTICLE_LIST_CHECKERBOARD) {
                    // Even positions put the image on the left and odd ones on the right, so
                    // positions 0, 1 and 2 go Left, Right, Left.
                    indicators.add(position % 2 == 0 ? new ArticleListCheckboardIndicator.Left(article) : new ArticleListCheckboardIndicator.Right(article));
                } else if (mTemplateType == TemplateType.ARTICLE_LIST_CLASSIC_UNE && position == 0) {
                    // The une cell goes only to the item at running position 0, the first item of
                    // a fresh or empty list, so an appended batch never starts with one.
                    indicators.add(new ArticleListClassicUneIndicator(article));
                } else {
                    indicators.add(new ArticleListClassicIndicator(article));
                }
                position++;
            } else if (item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                // A native ad gets the cell of the template that the ads module gives it, if any
                INativeAdsIndicatorsFactory factory = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory();
                GBNativeAd nativeAd = (GBNativeAd) item;
                GBRecyclerViewIndicator indicator = mTemplateType == TemplateType.ARTICLE_LIST_CHECKERBOARD
                        ? (position % 2 == 0 ? factory.buildArticleCheckerboardLeftImageIndicator(nativeAd) : factory.buildArticleCheckerboardRightImageIndicator(nativeAd))
                        : mTemplateType == TemplateType.ARTICLE_LIST_CLASSIC_UNE && position == 0 ? factory.buildArticleClassicUneIndicator(nativeAd) : factory.buildArticleClassicIndicator(nativeAd);
                // A null from the factory means this ad gets no cell: it is skipped and the
                // position stays put, so the alternation continues as if the ad were absent.
                if (indicator != null) {
                    indicators.add(indicator);
                    position++;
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
        return 1;
    }
}
