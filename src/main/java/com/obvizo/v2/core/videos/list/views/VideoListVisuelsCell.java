/*
 * Builds a video card cell inside the cell_content view of a CommonSpacedCell. Each constructor
 * inflates the visual video layout there, and initUI then looks up the title, subtitle, duration,
 * author and thumbnail views and styles them from VideoListVisuelsUIParameters. Every view field
 * is null until initUI has run, so the getters are meant to be called after it. The nested
 * parameter class extends the common list-cell parameters with spacing, margins, author font,
 * author visibility and the video indicator, each read per section from Settings.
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
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * View for "video cell visual" in Video section list
 */
public class VideoListVisuelsCell extends CommonSpacedCell {

    /**
     * Assigned in initUI; getTitle dereferences it, so calling getTitle before initUI throws.
     */
    private ItemTitleView mItemTitleView;

    /**
     * Unlike the slideshow cell, this is always the single video_icon view, whatever the
     * parameters say.
     */
    public ImageView mIcon;

    private GBTextView mSubtitle;
    private GBTextView mDuration;


    /**
     * The info area under the image: it takes the cell background colour and follows the RTL flag.
     */
    protected GBLinearLayout mInfosContianer;

    private GBTextView mAuthorText;
    private AuthorDefaultAvatarView mAuthorAvatar;

    /**
     * Looked up for callers through getAuthorContainer; initUI itself does not change its
     * visibility.
     */
    private LinearLayout mAuthorContainer;

    // -- [Start Constructors] --
    public VideoListVisuelsCell(Context context) {
        super(context);
        // The layout is inflated into the cell_content view of the parent layout.
        ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, content, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, content, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, content, true);
    }
    // -- [End of Constructors] --


    // -- [Start initUI] --

    /**
     * Initialize the view for "video cell visual" in Video section list
     *
     * @param parameters the UI parameters of the cell
     */
    public void initUI(VideoListVisuelsUIParameters parameters) {
        // Passes mCellSpace along with the parameters, so the gap taken from the section's
        // bottom-margin setting is handled by CommonSpacedCell.
        super.initUI(parameters, parameters.mCellSpace);

        // -- Start Init Items --

        mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
        mDuration = (GBTextView) findViewById(R.id.duration);

        mInfosContianer = (GBLinearLayout) findViewById(R.id.cell_infos_container);

        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
        mAuthorText = (GBTextView) findViewById(R.id.cell_author_text);

        mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);

        mIcon = (ImageView) findViewById(R.id.video_icon);

        // -- End Init Items --

        // -- Set Up Cell UI --
        mInfosContianer.setBackgroundColor(parameters.mCellBackgroundColor);
        // -- Title --
        mItemTitleView.initUI(parameters.mSectionId);
        // The font is set before the line limit; the title is capped at two lines with a trailing
        // ellipsis.
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // In RTL the title is right-aligned and vertically centred, while the subtitle keeps its
        // layout gravity.
        if(parameters.mIsRtl){
            mItemTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        }
        // -- Subtitle --
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // -- Image --
        GBRelativeLayout icon = (GBRelativeLayout) findViewById(R.id.rl_icon);
        icon.setIsRtl(parameters.mIsRtl);
        // The image container is always shown in this cell, whereas the slideshow cell shows it
        // only when thumbnails are enabled.
        icon.setVisibility(View.VISIBLE);

        // Show the video item indicator (play icon, camera icon or duration)
        switch (parameters.mVideoItem) {
            // CAMERA shows only the camera icon; the duration and play icon keep whatever
            // visibility the layout gives them.
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                // DURATION makes the duration text visible but leaves it to the caller to fill
                // through getDuration.
                mDuration.setVisibility(View.VISIBLE);
                break;
            // PLAY has no break: it hides the duration and then falls through to the default, so
            // both PLAY and any unlisted value show the play icon.
            case PLAY:
                mDuration.setVisibility(View.GONE);
            default:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }

        mInfosContianer.setIsRtl(parameters.mIsRtl);

        mAuthorText.setGBSettingsFont(parameters.mAuthorFont);
        // The avatar text size is a fixed 17 rather than coming from the author font.
        mAuthorAvatar.setTextSize(17);

        // -- Avoid the padding for the cell content by setting the padding to 0
        setCustomPadding(0, 0, 0, 0);
    }
    // -- [end of initUI] --

    public ItemTitleView getItemTitleView(){
        return mItemTitleView;
    }

    public GBTextView getTitle(){
        return mItemTitleView.getTitleView();
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public GBTextView getAuthorText() {
        return mAuthorText;
    }

    public AuthorDefaultAvatarView getAuthorAvatar() {
        return mAuthorAvatar;
    }

    public LinearLayout getAuthorContainer() {
        return mAuthorContainer;
    }

    /**
     * parameters of the video cell
     */
    public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;
        /**
         * Spacing handed to CommonSpacedCell by initUI, taken from the section's bottom-margin
         * setting.
         */
        public int mCellSpace;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            // Delegates to generateParameters_2 so both entry points fill the same fields; only
            // the _2 variant returns the concrete type.
            generateParameters_2(sectionId);
            return this;
        }

        public VideoListVisuelsUIParameters generateParameters_2(String sectionId) {
            // Base fields are filled first, then each extra setting is read from Settings for the
            // same section id.
            super.generateParameters(sectionId);
            mCellSpace = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            return this;
        }
    }

}
