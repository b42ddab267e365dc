/*
 * Binds one GBArticle search result to an ArticleListClassicCell in a recycler list.
 * getUIParameters builds the cell parameters for a section and forces a wide thumbnail.
 * getViewCell creates the cell, and initCell applies those parameters to it. refreshCell fills the
 * title, subtitle, thumbnail, borders and divider from the article and the row position. The
 * subtitle format comes from a section setting or a language default, with layout placeholders
 * stripped before the article fills in its own tags.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Extends from {@link GBRecyclerViewIndicator}.
 * Indicator for Article type.
 */
public class SearchResultsArticleIndicator extends GBRecyclerViewIndicator<ArticleListClassicCell, GBArticle, ArticleListClassicCell.ArticleListClassicCellUIParams> {

    /**
     * Instantiates a new Search results article indicator.
     *
     * @param objectData the object data
     */
    public SearchResultsArticleIndicator(GBArticle objectData) {
        super(objectData);
    }

    @Override
    public ArticleListClassicCell getViewCell(Context context, final ViewGroup parent) {
        return new ArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, ArticleListClassicCell.ArticleListClassicCellUIParams uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicCell.ArticleListClassicCellUIParams uiParameters, int position, int count) {
        final ArticleListClassicCell viewCell = holder.getView();

        //Title
        if (getObjectData().isAvailableForSubscription()) {
            // Only articles available for subscription pass the title font size explicitly. Other
            // articles use the single-argument configureItem.
            viewCell.getItemTitleView().configureItem(uiParameters.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            viewCell.getItemTitleView().configureItem(getObjectData().getTitle());
        }
        //Subtitle
        if (uiParameters.mShowInfos)
        {
            // The info line wins over the summary, so when both mShowInfos and mShowSummary are
            // true only the formatted info subtitle is shown.
            viewCell.getSubtitleView().setText(formatSubtitle(uiParameters.mSectionId));
            viewCell.getSubtitleView().setVisibility(View.VISIBLE);
        }
        else if (uiParameters.mShowSummary)
        {
            viewCell.getSubtitleView().setText(getObjectData().getSummaryWithCesure(uiParameters.mCesureOffset));
            viewCell.getSubtitleView().setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the empty subtitle takes no room in the cell.
            viewCell.getSubtitleView().setVisibility(View.GONE);
        }

        //CTA
        viewCell.getCtaView().setVisibility(View.GONE);

        //Image
        if (uiParameters.mShowThumb) {
            // When mShowThumb is false the icon view's visibility is not changed here, so it keeps
            // whatever state the cell already had.
            viewCell.getIconView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(),
                    viewCell.getIconView(), uiParameters.mDefaultBitmap);
        }

        //Borders & dividers
        boolean isFirstItem = position==0;
        // With 5 items, position 4 is the last row. With a single item, position 0 is both first
        // and last.
        boolean isLastItem = position == adapter.getGBItemsCount() - 1;
        // Side borders are always on; the top border is drawn only on the first row and the bottom
        // border only on the last.
        holder.getView().showBorders(true, isFirstItem, true, isLastItem);
        // With 3 items, dividers appear under positions 0 and 1 but not under position 2.
        holder.getView().showDivider(position != adapter.getGBItemsCount() - 1);
    }


    private String formatSubtitle(String  sectionId) {
        // A section-specific format is used first, and the language default is used only when that
        // setting is null.
        String format = Settings.getGbsettingsSectionsArticleinfoscontenttype(sectionId);
        if (format == null)
            format = Languages.getArticleSubtitle();

        // Line breaks become newlines, and [CONTENT] and [AUTHOR_AVATAR] are removed before tag
        // replacement, so "a<br/>[CONTENT]b" becomes "a\nb".
        format = format.replace("<br/>", "\n");
        format = format.replace("[CONTENT]", "");
        format = format.replace("[AUTHOR_AVATAR]", "");
        return getObjectData().replaceTagsInString(format);
    }

    @Override
    public ArticleListClassicCell.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        ArticleListClassicCell.ArticleListClassicCellUIParams uiParameters=new ArticleListClassicCell.ArticleListClassicCellUIParams();
        uiParameters.generateParameters_2(sectionId);
        // This overrides whatever thumbnail format generateParameters_2 derived from the section.
        uiParameters.mThumbFormat=SettingsConstants.ThumbFormat.WIDE;
        return uiParameters;
    }
}
