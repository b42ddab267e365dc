/*
 * Builds one article cell of a visuels list by inflating its layout into itself, then styles it
 * once from a parameter object built from the section's settings. The constructor must run before
 * initUI, which looks up the child views, colors the content and the four border strips, sets
 * fonts, right-aligns text for right-to-left sections and sizes the image. showBorders and the
 * getters rely on initUI having run, since the view fields stay null until then. Binding code
 * fills the cell through the getters, and ArticleListVisuelsCellUIParams adds the section's
 * show-author flag to the common parameters.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Article cell of the "visuels" lists: a large image above the title, the infos or the summary,
 * and the author, framed by the section's borders.
 */
public class ArticleListVisuelsCell extends GBRelativeLayout {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBTextView mSummary;
    private GBTextView mCta;
    private ImageView mIcon;
    private LinearLayout mAuthorContainer;
    private AuthorDefaultAvatarView mAuthorAvatar;
    private GBTextView mAuthorText;
    private View mBorderLeft;
    private View mBorderTop;
    private View mBorderRight;
    private View mBorderBottom;

    public ArticleListVisuelsCell(Context context) {
        super(context);
        // Passing true attaches the inflated children to this cell itself, which is what lets
        // initUI find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Call once, after construction and before any other method here. It reads every child by id,
     * and findViewById returns null for an id the layout lacks, so the later calls on that field
     * would throw NullPointerException.
     */
    public void initUI(ArticleListVisuelsCellUIParams parameters) {
        mItemTitleView = findViewById(R.id.article_title);
        mSubtitle = findViewById(R.id.article_infos);
        mSummary = findViewById(R.id.article_summary);
        mCta = findViewById(R.id.article_cta);
        mIcon = findViewById(R.id.article_icon);
        mAuthorContainer = findViewById(R.id.article_author_container);
        mAuthorAvatar = findViewById(R.id.article_author_avatar);
        mAuthorText = findViewById(R.id.article_author);
        mBorderLeft = findViewById(R.id.cell_border_left);
        mBorderTop = findViewById(R.id.cell_border_top);
        mBorderRight = findViewById(R.id.cell_border_right);
        mBorderBottom = findViewById(R.id.cell_border_bottom);

        setIsRtl(parameters.mIsRtl);
        findViewById(R.id.article_visuels_content).setBackgroundColor(parameters.mCellBackgroundColor);
        // All four strips get the same color here. Which of them show is decided later by
        // showBorders.
        for (View border : new View[]{mBorderLeft, mBorderTop, mBorderRight, mBorderBottom}) {
            border.setBackgroundColor(parameters.mBorderColor);
        }

        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        mSummary.setGBSettingsFont(parameters.mSubtitleFont);
        mAuthorText.setGBSettingsFont(parameters.mSubtitleFont);
        // Only right-to-left sections change the gravity; otherwise the layout's own gravity is
        // kept.
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mSummary.setGravity(Gravity.RIGHT);
        }

        // The frame of the image is hidden: the image shows whenever it is loaded
        findViewById(R.id.article_icon_container).setVisibility(parameters.mShowThumb ? VISIBLE : GONE);
        // The image takes the width of the screen, at the height of its format
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: on a screen 1080 pixels wide, the square format gives a height of 1080, and any
        // other format gives 1080 * 9 / 16 = 607 by integer division, a 16:9 height for that
        // width.
        mIcon.getLayoutParams().height = parameters.mThumbFormat == SettingsConstants.ThumbFormat.SQUARE ? width : width * 9 / 16;
    }

    /**
     * Shows the section's borders on the given sides of the cell.
     */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // Hidden sides use GONE, so they take no room in the layout. Call this only after initUI,
        // which sets these fields.
        mBorderLeft.setVisibility(left ? VISIBLE : GONE);
        mBorderTop.setVisibility(top ? VISIBLE : GONE);
        mBorderRight.setVisibility(right ? VISIBLE : GONE);
        mBorderBottom.setVisibility(bottom ? VISIBLE : GONE);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public GBTextView getSummaryView() {
        return mSummary;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public LinearLayout getAuthorContainer() {
        return mAuthorContainer;
    }

    public AuthorDefaultAvatarView getAuthorAvatar() {
        return mAuthorAvatar;
    }

    public GBTextView getAuthorText() {
        return mAuthorText;
    }

    public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters {

        public boolean mShowAuthor;

        /**
         * Overrides the common entry point so that a caller holding only the base type still gets
         * the show-author flag. It returns this same object.
         */
        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            generateParameters_2(sectionId);
            return this;
        }

        /**
         * Calls the parent's generateParameters, not this class's override, so the two methods do
         * not call each other endlessly. The common values are filled first, then mShowAuthor is
         * read from the section's settings.
         */
        public ArticleListVisuelsCellUIParams generateParameters_2(String sectionId) {
            super.generateParameters(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            return this;
        }
    }
}
