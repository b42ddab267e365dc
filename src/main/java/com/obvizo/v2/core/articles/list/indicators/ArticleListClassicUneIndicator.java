/*
 * Fills the single une row at the top of a classic une list. getUIParameters builds the section's
 * une parameters, and initCell applies them to the new cell. refreshCell sets the title, the
 * formatted infos and the large thumbnail on each bind.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell.ArticleListClassicUneCellUIParams;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds the first article of a classic une list to its une row: its large image above its title
 * and infos.
 */
public class ArticleListClassicUneIndicator extends GBRecyclerViewIndicator<ArticleListClassicUneCell, GBArticle, ArticleListClassicUneCellUIParams> {

    public ArticleListClassicUneIndicator(GBArticle article) {
        super(article);
    }

    @Override
    public ArticleListClassicUneCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListClassicUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, ArticleListClassicUneCellUIParams parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicUneCellUIParams parameters, int position, int columnPosition) {
        ArticleListClassicUneCell cell = holder.getView();
        cell.getItemTitleView().configureItem(getObjectData().getTitle());
        // The une row always uses the formatted infos, never the summary, unlike the classic row;
        // only mShowInfos decides whether they are visible.
        cell.getSubtitleView().setText(getObjectData().formatSubtitle(parameters.mSectionId));
        cell.getSubtitleView().setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
        // The call-to-action view is hidden on the une row as well.
        cell.getCtaView().setVisibility(View.GONE);
        // The large thumbnail suits the wide image of the une cell; with mShowThumb off the image
        // view is left untouched.
        if (parameters.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), cell.getThumbnailImage(), parameters.mDefaultBitmap);
        }
        // The divider is shown unconditionally, whatever the position or the item count.
        cell.showDivider(true);
    }

    @Override
    public ArticleListClassicUneCellUIParams getUIParameters(String sectionId) {
        return new ArticleListClassicUneCellUIParams().generateParameters_2(sectionId);
    }
}
