/*
 * Shows one user as a grid tile with a photo, display name and distance. Every constructor
 * inflates the same layout into mContent. initUI finds the views and applies the section
 * parameters: photo height on big screens, fonts, visibility, RTL gravity and background colour.
 * setPaddingByPosition spaces tiles by their place in the grid. generateParameters_2 never sets
 * mIsBigScreen, so callers set it before initUI if it is needed.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListGridCell extends CommonCell2
{
	public static class UsersListGridCellUIParams extends CommonListCellBaseUIParameters
	{
		public boolean mIsBigScreen;

		@Override
		public CommonListCellBaseUIParameters generateParameters(String sectionId) {
			generateParameters_2(sectionId);
			return this;
		}

		public UsersListGridCellUIParams generateParameters_2(String sectionId) {
			super.generateParameters(sectionId);
			
			// Runs after the base call, so the section setting replaces any mShowThumb the base
			// set.
			mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
			
			return this;
		}
	}
	
	private GBTextView mDisplayName;
	private ImageView mUserPhoto;
	private GBTextView mDistance;
	

	public UsersListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, mContent, true);
	}

	public UsersListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, mContent, true);
	}

	public UsersListGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, mContent, true);
	}

	public void initUI(UsersListGridCellUIParams parameters)
	{
		super.initUI(parameters);
		mDisplayName = (GBTextView)findViewById(R.id.user_displayname);
		mUserPhoto = (ImageView)findViewById(R.id.user_photo);
		mDistance = (GBTextView)findViewById(R.id.user_distance);
		
		// The taller big-screen photo applies only when the thumbnail is shown. The cast requires
		// the photo's layout params to be LinearLayout.LayoutParams.
		if(parameters.mIsBigScreen && parameters.mShowThumb)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUserPhoto.getLayoutParams();
			params.height = getResources().getDimensionPixelSize(R.dimen.user_grid_big_screen_thumb_h);
			mUserPhoto.setLayoutParams(params);
		}
		
		mDisplayName.setGBSettingsFont(parameters.mTitleFont);
		mDistance.setGBSettingsFont(parameters.mSubtitleFont);
		
		if(!parameters.mShowInfos)
			mDistance.setVisibility(View.GONE);
		if(!parameters.mShowThumb)
			mUserPhoto.setVisibility(View.GONE);
		
		if(parameters.mIsRtl)
		{
			mDisplayName.setGravity(Gravity.RIGHT);
			mDistance.setGravity(Gravity.RIGHT);
		}
		
		// The colour goes on the inner container while the tile itself is transparent. The padding
		// set by setPaddingByPosition therefore shows as a gap between tiles.
		findViewById(R.id.user_content_container).setBackgroundColor(parameters.mCellBackgroundColor);
		
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	// Outer edges of the grid get a double padding
	public void setPaddingByPosition(int position, int currentColumn, int size, int columnNumber) 
	{
		// Inner edges get one padding unit and outer edges two. For example, with 3 columns and 7
		// items, position 0 gets double left and top padding and single right and bottom padding.
		int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
		
		// The first line is any position below columnNumber; with 3 columns that is positions 0 to
		// 2.
		boolean isFirstLine = (position - columnNumber < 0);
		// Row index floor(position/columns) is compared with the last row index
		// ceil(size/columns)-1. With size 7 and 3 columns the last row is 2, so position 6 matches
		// and position 5 (row 1) does not.
		boolean isLastLine = (int)Math.floor(position/(float)columnNumber) == (int)Math.ceil(size/(float)columnNumber)-1;
		
		int paddingLeft = padding;
		int paddingTop = padding;
		int paddingRight = padding;
		int paddingBottom = padding;
		
		// currentColumn comes from the caller. With a single column, both left and right padding
		// are doubled.
		if(currentColumn == 0)
			paddingLeft = padding*2;
		if(isFirstLine )
			paddingTop = padding*2;
		if(currentColumn == columnNumber-1)
			paddingRight = padding*2;
		if(isLastLine)
			paddingBottom = padding*2;
		
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
	}

	public GBTextView getDisplayName() 
	{
		return mDisplayName;
	}

	public GBTextView getDistanceView() {
		return mDistance;
	}

	public ImageView getIconView() 
	{
		return mUserPhoto;
	}

}
