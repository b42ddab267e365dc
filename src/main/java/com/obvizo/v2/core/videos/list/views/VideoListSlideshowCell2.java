/*
 * Builds a video list row inside the content area supplied by CommonCell2. Each constructor
 * inflates the slideshow cell layout into mContent, and initUI then looks up and styles the
 * inflated views from a VideoListClassicCellUIParams. initUI must run before any getter is used,
 * because every view field stays null until it is assigned there. mIcon is set only when a
 * thumbnail is shown, and mDuration only when a thumbnail is shown with the DURATION indicator.
 * The nested parameter class adds the section's video item setting to the common list-cell
 * parameters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell2 extends CommonCell2 {
    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;

    /**
     * Points at the left or right thumbnail image, whichever mThumbPosition selects; stays null
     * when parameters.mShowThumb is false.
     */
    public ImageView mIcon;
    /**
     * Assigned only for the DURATION indicator with a thumbnail shown, so getDuration returns null
     * in every other configuration.
     */
    private GBTextView mDuration;

    // -- [Start Constructors] --
    public VideoListSlideshowCell2(Context context) {
        // mContent is available only after the superclass constructor, so inflation has to follow
        // super(); attachToRoot true adds the layout straight into mContent.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }
    // -- [End of Constructors] --


    // -- [Start initUI] --
    public void initUI(VideoListClassicCellUIParams parameters) {
        // Border, divider, section and background styling from the superclass come first, and
        // addCommonPadding is applied afterwards.
        super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor, parameters.mSectionId, parameters.mCellBackgroundColor);
        addCommonPadding();
        ((GBRelativeLayout) findViewById(R.id.video_list_cell_container)).setIsRtl(parameters.mIsRtl);

        mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);
        // In RTL both texts are right-aligned; in LTR they keep the gravity set by the layout.
        if(parameters.mIsRtl){
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        GBRelativeLayout container = (GBRelativeLayout) findViewById(R.id.video_icon_left_container);
        container.setIsRtl(parameters.mIsRtl);
        GBRelativeLayout container_right = (GBRelativeLayout) findViewById(R.id.video_icon_right_container);
        container_right.setIsRtl(parameters.mIsRtl);

        if (parameters.mShowThumb) {
            // Any position other than LEFT uses the right container, so from here on container
            // refers to whichever side shows the thumbnail; the other side keeps its layout
            // visibility.
            if (parameters.mThumbPosition != SettingsConstants.ThumbPosition.LEFT) container = container_right;
            container.setVisibility(View.VISIBLE);
            // Uses the same LEFT test as the container choice, so the icon always sits inside the
            // container that was just made visible.
            mIcon = (ImageView) findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.video_icon_left : R.id.video_icon_right);
            ViewGroup.LayoutParams params = container.getLayoutParams();

            // Size the thumbnail container according to the thumb format
            mIcon.setVisibility(View.VISIBLE);
            // Only SQUARE and WIDE change the size; any other format keeps the layout's width and
            // height, which are still written back unchanged below.
            switch (parameters.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_h);
                    break;
                default:
                    break;
            }
            container.setLayoutParams(params);

            // Show the video item indicator (play icon, camera icon or duration)
            switch (parameters.mVideoItem) {
                // The default label is written first, but Java still matches CAMERA and DURATION
                // by label, so every other value shows the play icon on the thumbnail's side.
                default:
                    findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
                    break;
                case CAMERA:
                    findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    // This branch only captures the duration text view; it is not made visible
                    // here and is left for the caller to fill through getDuration.
                    mDuration = (GBTextView) findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
                    break;
            }
        } else {
            // With no thumbnail, the row still keeps at least the square thumbnail height, and its
            // content is centred vertically.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        // -- Start Texts Infos Init --
        // -- Title --
        mItemTitleView.initUI(parameters.mSectionId);
        // The title is capped at three lines and ends in an ellipsis when longer.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        // -- Subtitle --
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
    // -- [End initUI] --

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitleView() {
        // Delegates to the title view, so this getter needs initUI to have assigned mItemTitleView
        // first.
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * Per-section settings for this cell: the common list-cell parameters plus the video indicator
     * type.
     */
    public static class VideoListClassicCellUIParams extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            // Delegates to generateParameters_2, so both entry points fill the same fields; the
            // override returns the base type, while the _2 variant returns the concrete type for
            // chaining.
            generateParameters_2(sectionId);
            return this;
        }

        public VideoListClassicCellUIParams generateParameters_2(String sectionId) {
            // Base fields are generated first, then the section's video item setting is read on
            // top of them.
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            return this;
        }
    }
}
