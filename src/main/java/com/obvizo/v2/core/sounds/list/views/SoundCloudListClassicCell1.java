/*
 * Defines a list cell showing an author, a track count and a follower count with tinted icons, and
 * exposes thumbnail and follow button views to callers. Each constructor lets the CommonCell2 base
 * build the cell and then inflates sound_cloud_list_cell1 into its cell_content container. initUI
 * must be called afterwards: it looks up the child views, applies the background, fonts and icon
 * bitmaps from a SoundCloudClassicCelll1UIParameters, and right-aligns text for RTL. The nested
 * parameters class builds the tinted icon bitmaps when generateParameters is called, so initUI
 * only assigns them.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;

public class SoundCloudListClassicCell1 extends CommonCell2 {

	/**
	 * Child views, all null until initUI looks them up; the getters below return these fields as
	 * they are.
	 */
	private ImageView mFollowBtn;
	private GBTextView mAuthor;
	private GBTextView mNbTracks;
	private GBTextView mNbFollowers;
	private GBTextView mSeparator;
	private ImageView mThumbnail;
	private ImageView mNbTracksIcon;
	private ImageView mNbFollowersIcon;

	public SoundCloudListClassicCell1(Context context)
	{
		super(context);
		// The layout is inflated into the base cell's cell_content container and attached to it,
		// since the third argument is true.
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, v, true);
	}

	public SoundCloudListClassicCell1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, v, true);
	}

	public SoundCloudListClassicCell1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, v, true);
	}

	public void initUI(SoundCloudClassicCelll1UIParameters parameters)
	{
		super.initUI(parameters);
        addCommonPadding();

        // The lookups happen here rather than in the constructors, so any getter called before
        // initUI returns null.
        mAuthor = (GBTextView) findViewById(R.id.pageinfos_author);
        mNbTracks = (GBTextView) findViewById(R.id.pageinfos_nbtracks);
        mNbFollowers = (GBTextView) findViewById(R.id.pageinfos_followers);
		mSeparator = (GBTextView) findViewById(R.id.pageinfos_separator);
        mThumbnail = (ImageView) findViewById(R.id.pageinfos_thumbnail);
		mNbTracksIcon = (ImageView) findViewById(R.id.pageinfos_nbtracks_icon);
		mNbFollowersIcon = (ImageView) findViewById(R.id.pageinfos_followers_icon);
        mFollowBtn = (ImageView) findViewById(R.id.pageinfos_follow_btn);

        setBackgroundColor(parameters.mCellBackgroundColor);
        mAuthor.setGBSettingsFont(parameters.mTitleFont);
        // The author is drawn at 1.3 times the title font size, so a size of 16 becomes 20.8.
        mAuthor.setTextSize(parameters.mTitleFont.getSize() * 1.3f);
		mSeparator.setGBSettingsFont(parameters.mSubtitleFont);
        mNbTracks.setGBSettingsFont(parameters.mSubtitleFont);
        mNbFollowers.setGBSettingsFont(parameters.mSubtitleFont);
		// These are the bitmaps already tinted in generateParameters, so the parameters must have
		// been generated before initUI.
		mNbTracksIcon.setImageBitmap(parameters.nbTracksDrawable);
		mNbFollowersIcon.setImageBitmap(parameters.nbFollowersDrawable);

		// For RTL only the author and the text container are right-aligned; the other views keep
		// their layout gravity.
		if (parameters.mIsRtl) {
			mAuthor.setGravity(Gravity.RIGHT);
			((LinearLayout) findViewById(R.id.soundcloud_infos_text_container)).setGravity(Gravity.RIGHT);
		}
	}

	//Getters
	public GBTextView getAuthor() {
		return mAuthor;
	}

	public GBTextView getNbTracks() {
		return mNbTracks;
	}

	public GBTextView getNbFollowers() {
		return mNbFollowers;
	}

	/**
	 * The thumbnail and the follow button are looked up but not styled in initUI; callers fill
	 * them through these getters.
	 */
	public ImageView getThumbnail() {
		return mThumbnail;
	}

	public ImageView getFollowBtn() {
		return mFollowBtn;
	}

	// UI Parameters
	public static class SoundCloudClassicCelll1UIParameters extends CommonListCellBaseUIParameters
	{
		public Bitmap nbTracksDrawable;
		public Bitmap nbFollowersDrawable;

		@Override
		public SoundCloudClassicCelll1UIParameters generateParameters(String sectionId)
		{
			super.generateParameters(sectionId);

			// Both icons are tinted with the subtitle font colour, read after the base
			// generateParameters call, so they match the count texts that use the same font.
			int subtitleColor = mSubtitleFont.getColor();

			//Nb tracks icon
			Drawable nbTracksIcon = DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_nbtracks);
			// Each vector drawable is first rasterised to a bitmap, then the field is overwritten
			// with the coloured result of createColoredBitmap.
			nbTracksDrawable = UiUtils.drawableToBitmap(nbTracksIcon);
			nbTracksDrawable = UiUtils.createColoredBitmap(nbTracksDrawable, subtitleColor);
			//Nb followers icon
			Drawable nbFollowersIcon = DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_big_followers);
			nbFollowersDrawable = UiUtils.drawableToBitmap(nbFollowersIcon);
			nbFollowersDrawable = UiUtils.createColoredBitmap(nbFollowersDrawable, subtitleColor);

			// Returns itself, so a caller can chain this call on a new instance.
			return this;
		}

	}
}
