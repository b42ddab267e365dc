/*
 * Binds an article to a checkerboard row in one of two mirrored layouts, chosen once by
 * mImageLeft; Left and Right only fix that flag. Each method branches on the flag the same way:
 * getViewCell builds the matching view and getUIParameters builds the matching parameter type.
 * initCell and refreshCell then cast the view and parameters back to that side's types, so both
 * must come from an indicator with the same flag. refreshCell fills the title, the subtitle and
 * the large thumbnail.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds one article to a checkerboard row, its image on the left half (Left) or on the right half
 * (Right); each side is a view type of its own.
 */
public abstract class ArticleListCheckboardIndicator extends GBRecyclerViewIndicator<CommonCell2, GBArticle, CommonListCellBaseUIParameters> {

    /**
     * Set only through the Left and Right constructors; true puts the image on the left half.
     */
    private final boolean mImageLeft;

    protected ArticleListCheckboardIndicator(GBArticle article, boolean imageLeft) {
        super(article);
        mImageLeft = imageLeft;
    }

    @Override
    public CommonCell2 getViewCell(Context context, ViewGroup parent) {
        return mImageLeft ? new ArticleListCheckboardLeftImage(context) : new ArticleListCheckboardRightImage(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommonCell2> holder, CommonListCellBaseUIParameters parameters) {
        // These casts hold only because the view came from getViewCell and the parameters from
        // getUIParameters of an indicator with the same flag; a mix of sides would throw
        // ClassCastException.
        if (mImageLeft) {
            ((ArticleListCheckboardLeftImage) holder.getView()).initUI((ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams) parameters);
        } else {
            ((ArticleListCheckboardRightImage) holder.getView()).initUI((ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters) parameters);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommonCell2> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnPosition) {
        ItemTitleView title;
        GBTextView subtitle;
        ImageView icon;
        // Each side's views are read through its own cell class, and the binding below is shared.
        if (mImageLeft) {
            ArticleListCheckboardLeftImage cell = (ArticleListCheckboardLeftImage) holder.getView();
            title = cell.getItemTitleView();
            subtitle = cell.getSubtitle();
            icon = cell.getIcon();
        } else {
            ArticleListCheckboardRightImage cell = (ArticleListCheckboardRightImage) holder.getView();
            title = cell.getItemTitleView();
            subtitle = cell.getSubtitle();
            icon = cell.getIcon();
        }
        title.configureItem(getObjectData().getTitle());
        // With mShowInfos the subtitle shows the article's infos formatted for the section;
        // otherwise it shows the summary cut at mCesureOffset. Unlike the classic row, this
        // subtitle is never hidden.
        subtitle.setText(parameters.mShowInfos ? getObjectData().formatSubtitle(parameters.mSectionId) : getObjectData().getSummaryWithCesure(parameters.mCesureOffset));
        // Always the large thumbnail, because the image fills half the row; mDefaultBitmap is the
        // placeholder handed to the loader.
        DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), icon, parameters.mDefaultBitmap);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return mImageLeft ? new ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams().generateParameters_2(sectionId)
                : new ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters().generateParameters_2(sectionId);
    }

    public static class Left extends ArticleListCheckboardIndicator {
        public Left(GBArticle article) {
            super(article, true);
        }
    }

    public static class Right extends ArticleListCheckboardIndicator {
        public Right(GBArticle article) {
            super(article, false);
        }
    }
}
