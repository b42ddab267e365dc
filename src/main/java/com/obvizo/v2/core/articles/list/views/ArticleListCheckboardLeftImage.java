/*
 * Lays out an article cell with the image on one half and the title, subtitle and separator on the
 * other. Each constructor inflates the checkerboard layout into the base cell's mContent. initUI
 * must then run before any getter is used, since it is where every child view is looked up, sized
 * and styled. initUI sets both the content height and the icon width to half the screen width. In
 * right-to-left mode it also anchors the title to the parent's start and left-aligns the subtitle.
 * The nested parameter class only reuses the base section settings.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListCheckboardLeftImage extends CommonCell2 {

    /**
     * Public, but null until initUI assigns it from the inflated layout.
     */
    public ImageView mIcon;
    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    /**
     * Kept only to pass the right-to-left flag on to the infos container.
     */
    private GBRelativeLayout mViewInfos; // Infos Part layout container

    public ArticleListCheckboardLeftImage(final Context context) {
        super(context);
        // The layout is inflated into mContent from CommonCell2, so its children sit inside the
        // base cell's content area; all three constructors do the same.
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
    }

    public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
    }

    public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
    }

    /**
     * <p>This method define all UI element, according parametrers retrieved 
     * at the beginning of presentation phase</p>
     */
    public void initUI(ArticleListCheckboardLeftImageUIParams parameters) {
        // Base-class setup runs first with the whole parameters object, before any child view here
        // is configured.
        super.initUI(parameters);

        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mIcon = (ImageView) findViewById(R.id.article_icon);
        mViewInfos = (GBRelativeLayout) findViewById(R.id.checkersboard_left_infos);
        mViewInfos.setIsRtl(parameters.mIsRtl);

        // For example, a 1080 px wide screen gives icon_l = 540, so the content is 540 px tall and
        // the icon 540 px wide.
        int icon_l = UiUtils.getScreenWidth(getContext()) / 2;

        // The cast requires mContent's layout params to be FrameLayout.LayoutParams; any other
        // type throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.height = icon_l;
        mContent.setLayoutParams(lp);

        ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        params.width = icon_l;
        mIcon.setLayoutParams(params);

        boolean showInfos = parameters.mShowInfos;
        boolean showSummary = parameters.mShowSummary;
        int cesure = parameters.mCesureOffset;

        // In right-to-left mode the title is anchored to the parent's start and the subtitle gets
        // left gravity; otherwise the title is anchored to the end.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mItemTitleView.getLayoutParams();
        if (parameters.mIsRtl) {
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            mSubtitle.setGravity(Gravity.LEFT);
        } else {
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        mItemTitleView.setLayoutParams(titleParams);

        // Section setup comes first, so the line limit, ellipsis, alignment and font set below
        // override anything it applies.
        mItemTitleView.initUI(parameters.mSectionId);

        // Titles longer than three lines are cut off with an ellipsis at the end.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // The separator takes the title font's colour, so both change together with the section
        // settings.
        findViewById(R.id.article_separator).setBackgroundColor(parameters.mTitleFont.getColor());

    }

    /**
     * generateParameters delegates to generateParameters_2, which calls the base
     * generateParameters rather than this override, so the two never recurse. Both return this
     * same instance; the typed variant spares callers a cast.
     */
    public static class ArticleListCheckboardLeftImageUIParams extends CommonListCellBaseUIParameters {

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            generateParameters_2(sectionId);
            return this;
        }

        public ArticleListCheckboardLeftImageUIParams generateParameters_2(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * Dereferences mItemTitleView, so it throws NullPointerException if called before initUI.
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
