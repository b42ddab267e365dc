/*
 * Lays out an article cell from the right-image checkerboard layout, with a title, subtitle and
 * separator. Constructors inflate the layout into mContent, and initUI later finds, sizes and
 * styles the children, so the getters return null until it has run. initUI makes the content
 * height and the icon width both half the screen width. Unlike the left-image variant, it adds no
 * anchoring rule to the title and aligns the title text to the view's start.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListCheckboardRightImage extends CommonCell2 {

    /**
     * Public, but null until initUI assigns it.
     */
    public ImageView mIcon;
    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    /**
     * Used only to forward the right-to-left flag to the infos container.
     */
    private GBRelativeLayout mViewInfos; // Infos Part layout container

    public ArticleListCheckboardRightImage(final Context context) {
        super(context);
        // Every constructor inflates the same layout into the base cell's mContent.
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
    }

    public ArticleListCheckboardRightImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
    }

    public ArticleListCheckboardRightImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
    }

    /**
     * <p>This method define all UI element, according parametrers retrieved 
     * at the beginning of presentation phase</p>
     */
    public void initUI(ArticleListCheckerboardRightImageUIParameters parameters) {

        // Base setup takes the whole parameters object and runs before the children here are
        // looked up.
        super.initUI(parameters);

        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mIcon = (ImageView) findViewById(R.id.article_icon);
        mViewInfos = (GBRelativeLayout) findViewById(R.id.checkersboard_right_infos);
        mViewInfos.setIsRtl(parameters.mIsRtl);

        // For example, a 720 px wide screen gives icon_l = 360, which becomes the content height
        // and the icon width.
        int icon_l = UiUtils.getScreenWidth(getContext()) / 2;

        // Throws ClassCastException if mContent's layout params are not FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.height = icon_l;
        mContent.setLayoutParams(lp);

        ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        params.width = icon_l;
        mIcon.setLayoutParams(params);

        boolean showInfos = parameters.mShowInfos;
        boolean showSummary = parameters.mShowSummary;
        int cesure = parameters.mCesureOffset;

        // Section setup runs first, so the following line limit, ellipsis, start alignment and
        // font take precedence over what it sets.
        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // The separator is coloured with the title font's colour.
        findViewById(R.id.article_separator).setBackgroundColor(parameters.mTitleFont.getColor());

    }

    /**
     * generateParameters forwards to generateParameters_2, which calls the base implementation
     * directly, so no recursion occurs; both return the same object.
     */
    public static class ArticleListCheckerboardRightImageUIParameters extends CommonListCellBaseUIParameters {

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            generateParameters_2(sectionId);
            return this;
        }

        public ArticleListCheckerboardRightImageUIParameters generateParameters_2(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * Reaches through mItemTitleView and fails with NullPointerException before initUI.
     */
    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

}
