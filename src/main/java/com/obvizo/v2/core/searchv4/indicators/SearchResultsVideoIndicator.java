/*
 * Binds one GBVideo search result to a VideoListClassicCell in a recycler list. It follows the
 * same steps as the article indicator: build section parameters with a forced wide thumbnail,
 * create and init the cell, then refresh it per position. refreshCell checks the cell's optional
 * subtitle, icon and duration views for null before using them. Borders depend on the margins in
 * the UI parameters. The subtitle is taken from a video-specific section format, or from the
 * language default when that format is null.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Extends from {@link GBRecyclerViewIndicator}.
 * Indicator for Video type.
 */
public class SearchResultsVideoIndicator extends GBRecyclerViewIndicator<VideoListClassicCell, GBVideo, VideoListClassicCell.VideoListClassicUIParameters> {

    /**
     * Instantiates a new Search results video indicator.
     *
     * @param objectData the object data
     */
    public SearchResultsVideoIndicator(GBVideo objectData)
    {
        super(objectData);
    }

    @Override
    public VideoListClassicCell getViewCell(Context context, final ViewGroup parent)
    {
        return new VideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicCell> holder, VideoListClassicCell.VideoListClassicUIParameters uiParameters)
    {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicCell.VideoListClassicUIParameters uiParameters, int position, int type)
    {
        // Title & Subtitle
        if (getObjectData().isAvailableForSubscription())
            holder.getView().getItemTitleView().configureItem(uiParameters.mTitleFont.getSize(), getObjectData().getTitle());
        else
            holder.getView().getItemTitleView().configureItem(getObjectData().getTitle());
        // The title is always set, but the subtitle is filled only when the cell has a subtitle
        // view.
        if (holder.getView().getSubtitle() != null)
            holder.getView().getSubtitle().setText(formatSubtitle( uiParameters.mSectionId));

        //Image
        if (holder.getView().getIcon() != null)
        {
            // Duration handling is nested inside the icon check, so a cell without an icon view
            // never has its duration view updated.
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), holder.getView().getIcon(), uiParameters.mDefaultBitmap);

            // Duration
            if (holder.getView().getDuration() != null)
            {
                // The numeric length decides visibility, while getDuration supplies the displayed
                // text. A length of 0 or less hides the badge.
                int duration = getObjectData().getLength();
                if (duration > 0)
                {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the badge's space, so the layout does not
                    // shift between videos with and without a length.
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        // Borders
        boolean isFirstItem = position == 0;
        boolean isLastItem =  position == adapter.getGBItemsCount() - 1;
        // Each border is drawn only when its margin is above zero, and top and bottom are further
        // limited to the first and last rows. For example, with mMarginTop 8, position 0 gets a
        // top border and position 1 does not.
        holder.getView().showBorders(uiParameters.mMarginLeft > 0, isFirstItem && uiParameters.mMarginTop > 0, uiParameters.mMarginRight > 0, isLastItem && uiParameters.mMarginBottom > 0);

        // The divider is hidden only under the last row, whatever the margins are.
        holder.getView().showDivider(position != adapter.getGBItemsCount() - 1);
    }

    /**
     * Format subtitle for the given section id.
     *
     * @param sectionId the section id
     * @return the string
     */
    private String formatSubtitle(String  sectionId) {
        // This uses the video-specific section format, falling back to the language video subtitle
        // when the setting is null.
        String format = Settings.getGbsettingsSectionsVideoinfoscontenttype(sectionId);
        if (format == null)
            format = Languages.getVideoSubtitle();

        // The same stripping as for articles: "<br/>" turns into a newline, and the two
        // placeholders are removed before replaceTagsInString runs.
        format = format.replace("<br/>", "\n");
        format = format.replace("[CONTENT]", "");
        format = format.replace("[AUTHOR_AVATAR]", "");
        return getObjectData().replaceTagsInString(format);
    }

    @Override
    public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
        VideoListClassicCell.VideoListClassicUIParameters uiParameters=new VideoListClassicCell.VideoListClassicUIParameters();
        uiParameters.generateParameters_2(sectionId);
        // The thumbnail format is forced to WIDE after generateParameters_2, replacing any
        // section-derived value.
        uiParameters.mThumbFormat= SettingsConstants.ThumbFormat.WIDE;
        return uiParameters;

    }
}
