/*
 * Binds one article to a classic row. getUIParameters builds the section's row parameters, and
 * initCell applies them once to a new cell. refreshCell then fills the title, subtitle, thumbnail
 * and divider from the article and those parameter flags each time the row is bound.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell.ArticleListClassicCellUIParams;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds one article to a classic row: its title, its infos (or summary) and its thumbnail.
 */
public class ArticleListClassicIndicator extends GBRecyclerViewIndicator<ArticleListClassicCell, GBArticle, ArticleListClassicCellUIParams> {

    public ArticleListClassicIndicator(GBArticle article) {
        super(article);
    }

    @Override
    public ArticleListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, ArticleListClassicCellUIParams parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicCellUIParams parameters, int position, int columnPosition) {
        ArticleListClassicCell cell = holder.getView();
        // Articles available for subscription have their title configured with the title font's
        // size passed as well; other articles use the single-argument form.
        if (getObjectData().isAvailableForSubscription()) {
            cell.getItemTitleView().configureItem(parameters.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            cell.getItemTitleView().configureItem(getObjectData().getTitle());
        }
        cell.getSubtitleView().setText(parameters.mShowInfos ? getObjectData().formatSubtitle(parameters.mSectionId) : getObjectData().getSummaryWithCesure(parameters.mCesureOffset));
        // The subtitle shows if either infos or summary is on; with both off it is GONE, even
        // though its text was set on the line above.
        cell.getSubtitleView().setVisibility(parameters.mShowInfos || parameters.mShowSummary ? View.VISIBLE : View.GONE);
        // The call-to-action view is hidden on every classic row.
        cell.getCtaView().setVisibility(View.GONE);
        // With mShowThumb off nothing is loaded, so the icon keeps whatever the cell or an earlier
        // binding of a recycled cell left there.
        if (parameters.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), parameters.mDefaultBitmap);
        }
        // Every row but the last shows a divider: in a list of 5 items, positions 0 to 3 get one
        // and position 4 does not.
        cell.showDivider(position < adapter.getGBItemsCount() - 1);
    }

    @Override
    public ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        return new ArticleListClassicCellUIParams().generateParameters_2(sectionId);
    }
}
