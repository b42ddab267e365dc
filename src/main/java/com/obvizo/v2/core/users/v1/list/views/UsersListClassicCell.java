/*
 * Shows one user as a classic list row with an avatar, name, info subtitle and a distance label.
 * Every constructor inflates the same layout into mContent from CommonCell2. initUI must run
 * before the getters return views, since it is the only place that looks them up and applies
 * parameters from the nested params class. The indicator then writes user data through those
 * getters.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListClassicCell extends CommonCell2
{
	/**
	 * Both generateParameters and generateParameters_2 fill the same fields; the second returns
	 * the subtype so callers avoid a cast.
	 */
	public static class UsersListClassicCellUIParams extends CommonListCellBaseUIParameters
	{
		boolean mAvatarRounded;
		
		@Override
		public CommonListCellBaseUIParameters generateParameters(String sectionId)
		{
			generateParameters_2(sectionId);
			return this;
		}
		
		public UsersListClassicCellUIParams generateParameters_2(String sectionId) 
		{
			// Base fields are filled first, so the section's thumbnail setting written below
			// replaces any mShowThumb value the base assigned.
			super.generateParameters(sectionId);
			
			mAvatarRounded = Settings.getGbsettingsSectionsRoundedavatar(sectionId);
			mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
			
			return this;
		}
	}
	
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	private GBTextView mDistance;
	public RoundedImageView mIcon;
	
	
	public UsersListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
	}

	public UsersListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
	}

	public UsersListClassicCell(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, mContent, true);
	}
	
	public void initUI(UsersListClassicCellUIParams parameters)
	{
		super.initUI(parameters);
		addCommonPadding();
		
		GBRelativeLayout cellContainer = (GBRelativeLayout) findViewById(R.id.user_list_cell_container);
		cellContainer.setIsRtl(parameters.mIsRtl);
		
		mTitle = (GBTextView)findViewById(R.id.user_name);
		mDistance = (GBTextView)findViewById(R.id.user_distance);
		mSubtitle = (GBTextView)findViewById(R.id.user_infos);
		// The subtitle is forced visible here and only hidden again below when infos are off.
		mSubtitle.setVisibility(View.VISIBLE);
		
		mIcon = (RoundedImageView)findViewById(R.id.user_icon_left);
		
		if(parameters.mAvatarRounded)
			mIcon.setImageRadius(1);
		else
			mIcon.setImageRadius(0);
		
		if(parameters.mShowThumb)
			mIcon.setVisibility(View.VISIBLE);
		else
			mIcon.setVisibility(View.GONE);
		
		mTitle.setGBSettingsFont(parameters.mTitleFont);
		mDistance.setGBSettingsFont(parameters.mSubtitleFont);
		mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
		
		// INVISIBLE keeps the space of both labels in the layout. refreshCell in the indicator may
		// later set the distance view back to VISIBLE when its distance or date flag applies.
		if(!parameters.mShowInfos)
		{
			mSubtitle.setVisibility(View.INVISIBLE);
			mDistance.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null until initUI has run; the same holds for the other getters.
	 */
	public GBTextView getTitleView()
	{
		return mTitle;
	}

	public GBTextView getSubtitleView()
	{
		return mSubtitle;
	}

	public GBTextView getDistanceView() 
	{
		return mDistance;
	}

	public RoundedImageView getIconView() 
	{
		return mIcon;
	}

}
