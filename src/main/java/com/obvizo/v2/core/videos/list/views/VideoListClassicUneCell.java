/*
 * Inflates video_list_classic_une_cell into mContent and keeps references to the title, subtitle,
 * thumbnail and duration views, which the getters hand out to be filled. initUI should run before
 * manageCorners, since it stores the background colour that manageCorners paints with.
 * VideoListClassicUneUIParameters adds the section's une title font and shape to the common list
 * cell parameters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.Settings;

/**
 * The head ("une") cell of a video list: a large thumbnail with the duration, then the title in
 * the section's une font and the infos.
 */
public class VideoListClassicUneCell extends CommonCell2 {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private ImageView mThumbnail;
    private GBTextView mDuration;
    /**
     * Stored by initUI because manageCorners builds a fresh drawable and needs the cell colour for
     * it. It stays 0, a transparent colour, until initUI runs.
     */
    private int mBackgroundColor;

    public VideoListClassicUneCell(Context context) {
        super(context);
        // With attachToRoot set to true, the inflated layout is added to mContent, so the
        // findViewById calls below find its ids.
        LayoutInflater.from(context).inflate(R.layout.video_list_classic_une_cell, mContent, true);
        mItemTitleView = findViewById(R.id.video_une_title);
        mSubtitle = findViewById(R.id.video_une_subtitle);
        mThumbnail = findViewById(R.id.video_une_thumbnail);
        mDuration = findViewById(R.id.video_une_duration);
    }

    public void initUI(VideoListClassicUneUIParameters parameters) {
        super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor, parameters.mSectionId, parameters.mCellBackgroundColor);
        addCommonPadding();
        mBackgroundColor = parameters.mCellBackgroundColor;
        mItemTitleView.initUI(parameters.mSectionId);
        // The title uses the une font from the parameters and is capped at three lines, cut with
        // an ellipsis at the end.
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    /**
     * Rounds the top corners of the first cell and the bottom corners of the last one, with the
     * radius of the section's shape.
     */
    public void manageCorners(GBSettingsShape shape, boolean isFirst, boolean isLast) {
        // The shape radius is in dp and converted to pixels. The array lists x and y for top-left,
        // top-right, bottom-right and bottom-left. With isFirst true and isLast false, the first
        // four values get the radius and the last four are 0; with both false, every corner is
        // square.
        float radius = UiUtils.convertDpToPixel(shape.getRadius());
        float top = isFirst ? radius : 0;
        float bottom = isLast ? radius : 0;
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        // The new drawable replaces mContent's background, which is why the stored colour is set
        // on it again.
        mContent.setBackground(background);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getThumbnailView() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        /**
         * Holds the section shape in the form that manageCorners takes as its first argument.
         */
        public GBSettingsShape mBackgroundShape;

        @Override
        public VideoListClassicUneUIParameters generateParameters(String sectionId) {
            // The superclass fills the inherited fields first; then the une font and shape for the
            // same section are read from Settings. Returning this allows a new instance to be
            // built and filled in one expression.
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mBackgroundShape = Settings.getGbsettingsSectionsShape(sectionId);
            return this;
        }
    }
}
