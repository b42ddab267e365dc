/*
 * Binds one GBArticle to an ArticleListVisuelsCell in a recycler list. getViewCell creates the
 * cell, and initCell hands it the UIParams that getUIParameters builds from a section's settings.
 * refreshCell fills the title, the subtitle or summary, the thumbnail and the author from the
 * article that getObjectData returns, then sets padding and borders from the row position and the
 * margins. The article is fixed at construction and is the only state the indicator keeps.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell.ArticleListVisuelsCellUIParams;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

public class ArticleListVisuelsIndicator extends GBRecyclerViewIndicator<ArticleListVisuelsCell, GBArticle, ArticleListVisuelsCellUIParams> {


    /**
     * The article this indicator renders; assigned once in the constructor and read back through
     * getObjectData on every refresh.
     */
    private GBArticle gbArticle;

    public ArticleListVisuelsIndicator(GBArticle gbArticle) {
        this.gbArticle = gbArticle;
    }

    @Override
    public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, ArticleListVisuelsCellUIParams params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, GBBaseRecyclerAdapter recyclerAdapter, ArticleListVisuelsCellUIParams parameters, int position, int padding) {
        ArticleListVisuelsCell cell = holder.getView();
        GBArticle article = getObjectData();

        // Articles available for subscription pass the title font size to configureItem along with
        // the title; all others use the overload that takes only the title.
        if (article.isAvailableForSubscription()) {
            cell.getItemTitleView().configureItem(parameters.mTitleFont.getSize(), article.getTitle());
        } else {
            cell.getItemTitleView().configureItem(article.getTitle());
        }

        // mShowInfos takes precedence over mShowSummary, so with both true only the subtitle
        // shows. Every branch sets both views' visibility explicitly, so a reused holder never
        // keeps the previous row's state.
        if (parameters.mShowInfos) {
            cell.getSubtitleView().setText(getObjectData().formatSubtitle(parameters.mSectionId));

            cell.getSubtitleView().setVisibility(View.VISIBLE);
            cell.getSummaryView().setVisibility(View.GONE);
        } else if (parameters.mShowSummary) {
            cell.getSummaryView().setText(getObjectData().getSummary());

            cell.getSummaryView().setVisibility(View.VISIBLE);
            cell.getSubtitleView().setVisibility(View.GONE);
        } else {
            cell.getSummaryView().setVisibility(View.GONE);
            cell.getSubtitleView().setVisibility(View.GONE);
        }

        // This layout never shows the call-to-action view, whatever the parameters say.
        cell.getCtaView().setVisibility(View.GONE);

        // The article's large thumbnail is loaded into the icon view through the DataManager
        // singleton, with mDefaultBitmap passed along as the default image.
        DataManager.instance().loadItemImage(article.getLargeThumbnail(), cell
                .getIconView(), parameters.mDefaultBitmap);

        // Avatar and author text are set only when the author block is shown; a hidden block keeps
        // whatever an earlier binding put there.
        if (parameters.mShowAuthor) {
            cell.getAuthorContainer().setVisibility(View.VISIBLE);
            cell.getAuthorAvatar().setAvatarUI(getObjectData().getAuthorAvatarUrl(), getObjectData().getAuthor());
            cell.getAuthorText().setText(getObjectData().getAuthor());
        } else {
            cell.getAuthorContainer().setVisibility(View.GONE);
        }

        // Every row except the first gets mMarginBottom as top padding, which spaces consecutive
        // cells apart. For example, with mMarginBottom 8, row 0 has top padding 0 and row 1 has 8.
        holder.getView().setPadding(0, (position > 0) ? parameters.mMarginBottom : 0, 0, 0);
        // Each border is drawn when its matching margin is positive. The bottom border is also
        // drawn when only the top margin is positive, so top 4 and bottom 0 still give a bottom
        // border.
        holder.getView().showBorders(parameters.mMarginLeft > 0, parameters.mMarginTop > 0, parameters.mMarginRight > 0, parameters.mMarginBottom > 0 || parameters.mMarginTop > 0);

    }

    @Override
    public ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call; nothing is cached
        // here.
        ArticleListVisuelsCellUIParams parameters = new ArticleListVisuelsCellUIParams();
        parameters.generateParameters_2(sectionId);
        return parameters;
    }


    @Override
    public GBArticle getObjectData() {
        return gbArticle;
    }
}
