/*
 * Supplies and fills the row of one bookmarked item. getViewCell creates an
 * ArticleListClassicCell, and initCell styles it once from the parameters that getUIParameters
 * builds for the section. refreshCell then binds the item's title, its relative date and, when the
 * section shows thumbnails, its image.
 */
package com.obvizo.v2.core.bookmarks.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell.ArticleListClassicCellUIParams;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * Binds one bookmarked item to a classic row: its title, its date and its thumbnail.
 */
public class BookmarkListClassicIndicator extends GBRecyclerViewIndicator<ArticleListClassicCell, GBItem, ArticleListClassicCellUIParams> {

    public BookmarkListClassicIndicator(GBItem item) {
        super(item);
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
        cell.getItemTitleView().configureItem(getObjectData().getTitle());
        cell.getSubtitleView().setText(getObjectData().getAgoString());
        // When thumbnails are off, no image is requested. When they are on, the image goes through
        // the DataManager loader with the section's default bitmap passed alongside.
        if (parameters.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnailUrl(), cell.getIconView(), parameters.mDefaultBitmap);
        }
        // Every row but the last gets a divider. With 3 items, positions 0 and 1 show it, while
        // position 2 does not, because 2 < 2 is false.
        cell.showDivider(position < adapter.getGBItemsCount() - 1);
    }

    @Override
    public ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        // generateParameters_2 returns the concrete parameter type, so no cast is needed here.
        return new ArticleListClassicCellUIParams().generateParameters_2(sectionId);
    }
}
