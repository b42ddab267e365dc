/*
 * Lays out a headline-style article row with a top thumbnail, a title, an info subtitle and a
 * call-to-action view, styled with the section's headline fonts. Each constructor inflates the
 * layout into the base cell's view with id cell_content rather than into mContent. initUI sets the
 * base styling and minimum height, then looks up the children and shows or hides the thumbnail
 * from mShowThumb. It styles the title and subtitle with the headline fonts that the nested
 * parameter class reads from Settings. Every getter returns null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListClassicUneCell extends CommonCell2 {

	/**
	 * Assigned in initUI and only exposed through getCtaView; its content and visibility are never
	 * set here.
	 */
	private GBTextView mCta;
	private GBLinearLayout mViewInfos; // Infos Part layout container
	private ItemTitleView mItemTitleView; // Title element layout
	private GBTextView mSubtitle;
	private ImageView mThumbnailImage;


	public ArticleListClassicUneCell(Context context) {
		super(context);
		// The container is found by id in the hierarchy built by the base constructor, and the
		// layout is attached to it.
		ViewGroup group = findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.article_list_classicune_cell, group, true);
	}

	public ArticleListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup group = findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.article_list_classicune_cell, group, true);
	}

	public ArticleListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup group = findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.article_list_classicune_cell, group, true);
	}

	/**
	 * <p>This method define all UI element, according parametes retrieved
	 * at the beginning of presentation phase</p>
	 */
	public void initUI(ArticleListClassicUneCellUIParams parameters) {

        // The base gets the same individual styling fields as in the classic cell, not the
        // parameters object.
        super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor,
                parameters.mSectionId, parameters.mCellBackgroundColor);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));

		mViewInfos = (GBLinearLayout) findViewById(R.id.article_info_container);
		mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);
		mThumbnailImage = (ImageView) findViewById(R.id.article_thumbnail_top);
		mThumbnailImage.setVisibility(VISIBLE);

		// Visibility is decided by mShowThumb, which overrides the line above.
		mThumbnailImage.setVisibility(parameters.mShowThumb ? VISIBLE : GONE);
		mViewInfos.setIsRtl(parameters.mIsRtl);

		// Section setup comes before the three-line limit, ellipsis and font, so those override
		// what it sets.
		mItemTitleView.initUI(parameters.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

		// Title and subtitle use mUneTitleFont and mUneSubtitleFont, not the base mTitleFont and
		// mSubtitleFont.
		mItemTitleView.getTitleView().setGBSettingsFont(parameters.mUneTitleFont);
		mCta = (GBTextView) findViewById(R.id.article_cta);
		mSubtitle.setGBSettingsFont(parameters.mUneSubtitleFont);
	}


	/**
	 * Extends the base parameters with two headline fonts and four margins, all read per section.
	 */
	public static class ArticleListClassicUneCellUIParams extends CommonListCellBaseUIParameters {

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;

		@Override
		public CommonListCellBaseUIParameters generateParameters(String sectionId) {
			generateParameters_2(sectionId);
			return this;
		}

		/**
		 * Fills the base fields first, then the headline fonts and the margins for the same
		 * sectionId, and returns this same instance; generateParameters delegates here.
		 */
		public ArticleListClassicUneCellUIParams generateParameters_2(String sectionId) {
			super.generateParameters(sectionId);
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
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

	public GBTextView getTitleView() {
		return mItemTitleView.getTitleView();
	}

	public GBTextView getSubtitleView() {
		return mSubtitle;
	}

	/**
	 * Null until initUI looks up the top thumbnail view.
	 */
	public ImageView getThumbnailImage() {
		return mThumbnailImage;
	}

	public GBTextView getCtaView() {
		return mCta;
	}

}
