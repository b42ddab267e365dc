/*
 * Makes one list cell that holds a slideshow; its data is a whole list of items rather than a
 * single article. initCell hands the click listener and the section's slideshow parameters to the
 * slideshow view. refreshCell builds a fresh set of slide indicators from the items on each bind
 * and passes them to the view. Articles reuse the visuels cell, and native ads get the ads
 * module's slideshow cell when it builds one.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell.CommonSlideshowCellUIParameters;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow at the top of the slideshow template: one slide per item, an article with its large
 * image and title, or a native ad when the ads module gives its slide.
 */
public class ArticleListSlideshowCell1Indicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<Object>, CommonSlideshowCellUIParameters> {

    /**
     * Given to the slideshow view in initCell, so taps on the slides can reach it.
     */
    private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

    public ArticleListSlideshowCell1Indicator(List<Object> items, CommonListSlideshowCell.OnSlideshowClickListener listener) {
        super(items);
        mListener = listener;
    }

    @Override
    public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
        return new CommonListSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, CommonSlideshowCellUIParameters uiParameters) {
        holder.getView().initUI(mListener, uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, GBBaseRecyclerAdapter adapter, CommonSlideshowCellUIParameters uiParameters, int position, int columnPosition) {
        // Rebuilt on each bind so the slides match the current item list; order is kept, and items
        // that are neither articles nor buildable ads are dropped.
        List<GBRecyclerViewIndicator> slides = new ArrayList<>();
        for (Object item : getObjectData()) {
            if (item instanceof GBArticle) {
                // An anonymous subclass reuses the visuels binding and changes only the padding
                // afterwards.
                slides.add(new ArticleListVisuelsIndicator((GBArticle) item) {
                    @Override
                    public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> slide, GBBaseRecyclerAdapter slides, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams parameters, int slidePosition, int padding) {
                        // The padding is cleared after super, so it wins over any padding set
                        // during the visuels binding.
                        super.refreshCell(slide, slides, parameters, slidePosition, padding);
                        // Slides stand side by side: no spacing above them
                        slide.getView().setPadding(0, 0, 0, 0);
                    }
                });
            } else if (item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                GBRecyclerViewIndicator slide = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().buildArticleSlideshow1Indicator((GBNativeAd) item);
                // An ad the module cannot build a slide for is left out, and the slideshow simply
                // has one slide fewer.
                if (slide != null) {
                    slides.add(slide);
                }
            }
        }
        holder.getView().addIndicators(slides);
    }

    @Override
    public CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
        return new CommonSlideshowCellUIParameters().generateParameters(sectionId);
    }
}
