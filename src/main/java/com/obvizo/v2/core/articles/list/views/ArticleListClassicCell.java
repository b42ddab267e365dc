/*
 * Lays out the standard article row: a title, an info subtitle, a call-to-action view and an
 * optional thumbnail on the left or right. Constructors inflate the layout into mContent, and
 * initUI then applies the section parameters. It sets the base styling and minimum height, picks
 * one of two icon views by thumbnail position, and sizes it by format. When the thumbnail is
 * hidden, it gives the content a minimum height instead. The getters return null until initUI has
 * run. The nested parameter class adds four margins read per section from Settings.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class ArticleListClassicCell extends CommonCell2 {

    /**
     * Looked up in initUI and exposed only through getCtaView; this class never changes its
     * content or visibility.
     */
    private GBTextView mCta;
    private GBRelativeLayout mView;
    protected ItemTitleView mItemTitleView; // Title element layout
    protected GBTextView mSubtitle;
    public ImageView mIcon;

    public ArticleListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }

    public ArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }

    public ArticleListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }


    /**
     * <p>This method define all UI element, according parameters retrieved
     * at the beginning of presentation phase</p>
     */
    public void initUI(final ArticleListClassicCellUIParams parameters) {

        // Unlike the checkerboard cells, the base receives only border colour, divider type and
        // colour, section id and background colour, not the parameters object.
        super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor, parameters.mSectionId, parameters.mCellBackgroundColor);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));
        addCommonPadding();

        mView = (GBRelativeLayout) findViewById(R.id.classic_cell_root_layout);
        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_infos);

        // In right-to-left mode the title and subtitle get right gravity; in left-to-right mode
        // nothing is changed here, so the layout's own gravity stands.
        if (parameters.mIsRtl){
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Only ThumbPosition.LEFT selects the left icon view; every other position selects the
        // right one. The view not chosen is left untouched here.
        mIcon = (ImageView) findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.article_icon_left : R.id.article_icon_right);

        mCta = (GBTextView) findViewById(R.id.article_cta);

        mView.setIsRtl(parameters.mIsRtl);

        // The icon's layout params are fetched in both branches but only applied when the
        // thumbnail is shown.
        ViewGroup.LayoutParams frame_params =  mIcon.getLayoutParams();
        if (parameters.mShowThumb) {
            mIcon.setVisibility(VISIBLE);
            // Only SQUARE and WIDE resize the icon; any other format keeps its current size, and a
            // null format makes the switch throw NullPointerException.
            switch (parameters.mThumbFormat) {
                case SQUARE:
                    frame_params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_w);
                    frame_params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);
                    break;
                case WIDE:
                    frame_params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
                    frame_params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);
                    break;
            }
            mIcon.setLayoutParams(frame_params);
        } else {
            // Without a thumbnail, the content is still at least as tall as a square thumbnail,
            // and its children are aligned to the top.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h));
            alignContentTop();
        }


        mItemTitleView.initUI(parameters.mSectionId);
        // Titles are limited to three lines and ellipsized at the end, after the section setup so
        // these values take precedence.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }


    /**
     * Adds per-section margins to the base parameters; each is read from Settings with the same
     * true flag.
     */
    public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {

        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            generateParameters_2(sectionId);
            return this;
        }

        /**
         * The base fields are filled first, then the four margins; generateParameters delegates
         * here and returns the same instance.
         */
        public ArticleListClassicCellUIParams generateParameters_2(String sectionId) {
            super.generateParameters(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * Throws NullPointerException if called before initUI has assigned mItemTitleView.
     */
    public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

}
