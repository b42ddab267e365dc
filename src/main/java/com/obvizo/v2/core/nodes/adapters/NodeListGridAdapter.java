/*
 * Feeds a list view with rows of two grid cells, after one spacer row for the navigation bar. The
 * constructor reads each section and per-target setting once into arrays indexed like the target
 * list, and getView copies the two entries for a row into a recycled NodeListGridCell. Color mode
 * and image mode are fixed at construction: color mode fills the icon array and uses
 * refreshColorMode, while image mode fills the background image URL array and uses refresh. Each
 * path reads only the array its own mode built.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.nodes.views.NodeListGridCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

/**
 * Adapter for the 2 columns grid
 */
public class NodeListGridAdapter extends BaseAdapter {

	// data
    private String[] mTargets;
    /**
     * Built only in color mode and null in image mode; a null entry means the target has no icon
     * image.
     */
    private Drawable[] mIcons;
    private Integer[] mTitleColorList;
    private Integer[] mCellBackgroundColorList;
    private Float[] mCellBackgroundOpacityList;
    /**
     * Background image URL per target, built only in image mode and null in color mode.
     */
    private String[] mBackgroundsList;
    private String mSectionId;
    
    /**
     * Every per-template lookup in the constructor is keyed by this token together with the
     * section id.
     */
    private String mTemplateToken;

	// graphics data
    private boolean mIsColorMode = false;
    /**
     * Template-wide look shared by all cells, read once in the constructor and handed to each new
     * cell in getView.
     */
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private boolean mShowIcon;
    private boolean mShowTitle;
    private VerticalAlign mVerticalAlign;
    private HorizontalAlign mHorizontalAlign;
    private int mBorderColor;

    private boolean mIsRtl = false;
    
    /**
     * Supplies the prebuilt view that is shown as the spacer row at position 0.
     */
    private SimpleNavbarFragment mFragment;
    private NodeListUneGridAdapter.NodeGridUneListener mClickListener;
    
    public NodeListGridAdapter(NodeListUneGridAdapter.NodeGridUneListener nodeGridUneListener, String sectionId, SimpleNavbarFragment fragment, boolean isColorMode) {
        // Read first, because all later template lookups need the token.
        mTemplateToken = Settings.getGbsettingsSectionsTemplateString(sectionId);
        mSectionId = sectionId;
        mFragment = fragment;
        mIsColorMode = isColorMode;
        mClickListener = nodeGridUneListener;
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, mTemplateToken));
        mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(sectionId, mTemplateToken);
        // The lookup is given true as its default value.
        mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(sectionId, mTemplateToken, true);
        // if the icon is hidden, the title should be displayed
        mShowTitle = !mShowIcon || Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, mTemplateToken);
        mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(sectionId, mTemplateToken);
        mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, mTemplateToken);
        
        // Default handed to the border color lookup: 0 in color mode, a light grey in image mode.
        int defaultColor = 0;
        if (!mIsColorMode)
        	defaultColor = Color.parseColor("#dbdbdb");
        mBorderColor = Settings.getGbsettingsSectionsTemplatetokenBordercolor(sectionId, mTemplateToken, defaultColor);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        
        mTargets = Settings.getGbsettingsSectionsTargets(sectionId);
        // Every per-target array below has this length, so an index into mTargets is also an index
        // into them.
        int nbElements = mTargets.length;
        
        mTitleColorList = new Integer[nbElements];
        mCellBackgroundColorList = new Integer[nbElements];
        
        Resources res = GBApplication.getAppResources();
        
        if (mIsColorMode) {
        	mIcons = new Drawable[nbElements];
        	mCellBackgroundOpacityList = new Float[nbElements];

	        for (int i = 0; i < nbElements; i++) {
	        	mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId,
												        																mTemplateToken, 
												        																mTargets[i]);

	        	mCellBackgroundColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId,
												        																   mTemplateToken, 
												        																   mTargets[i]);

	
	        	mCellBackgroundOpacityList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, 
				        																									 mTemplateToken, 
				        																									 mTargets[i]);
			
			    
		    	// getting Texture
			    String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, mTemplateToken, mTargets[i]);
				// Stays null when no texture URL is set and is then passed as null to the
				// recoloring call.
				Bitmap texture = null;
				if (textureUrl != null) {
					texture = DataManager.instance().getSettingsBitmap(textureUrl);
				}
				int iconColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, mTemplateToken, mTargets[i]);
		    	
		        // get Icon
			    String icon = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
		        if (icon != null) {
		            Bitmap iconBitmap = DataManager.instance()
		            						       .getSettingsBitmap(icon);
		            // Icons flagged as already colored are used unchanged; the others are rebuilt
		            // from the texture and the icon color.
		            if (Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i])) {
		            	mIcons[i] = new BitmapDrawable(res, iconBitmap);
		            }
		            else {
		            	mIcons[i] = new BitmapDrawable(res, UiUtils.createTexturedOrColoredBitmap(iconBitmap, texture, iconColor));
		            }
		        }
		        else {
		        	mIcons[i] = null;
		        }
	        }
        }
        else {
        	// Image mode reads the same colors and opacities, plus a background image URL in place
        	// of an icon.
        	mCellBackgroundOpacityList = new Float[nbElements];
	    	mBackgroundsList = new String[nbElements];
	        for (int i = 0; i < nbElements; i++) {
	        	mBackgroundsList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(sectionId, 
									        																					   mTemplateToken, 
									        																					   mTargets[i]);
	
	        	mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, 
												        																mTemplateToken, 
												        																mTargets[i]);
	
	        	mCellBackgroundColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId, 
												        																	   mTemplateToken, 
												        																	   mTargets[i]);
	
	        	mCellBackgroundOpacityList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, 
				        																									 mTemplateToken, 
				        																									 mTargets[i]);
	        }
        }
    }

	/**
	 * Two row kinds, the spacer and the two-cell row, so the list only recycles a view into a row
	 * of the same kind; this lets getView cast convertView to NodeListGridCell for every row after
	 * the first.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		if (position == 0) {
			// first line
			type = 0;
		}
		else {
			type = 1;
		}
		return type;
	}
	
    @Override
    public int getCount() {
    	if (mTargets != null) {
    		// Example: 5 targets give 2.5, rounded to 3 lines, plus the spacer makes 4 rows; 4
    		// targets give 2 + 1 = 3 rows.
    		float nbLines = ((float)mTargets.length) / 2.0f; // two cells per line, an odd last cell gets its own line
    		return Math.round(nbLines) + 1; // The first line is the spacer for the action Bar
    	}
    	// With no target array only the spacer row is shown.
    	return 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects; getView reads the cached arrays directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
    	View v = convertView;
        NodeListGridCell nodeListBaseCell;
        
        int typeView = getItemViewType(position);
        
        if (typeView == 0) {
        	// add navigation bar
        	if (v == null) {
        		// The spacer reuses the fragment's first-cell view and sizes it to this section's
        		// navigation bar height; the height is set only when the view is first handed out,
        		// not on reuse.
        		v = mFragment.mFirstCell;  
            	
            	v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavbarUtils.getNavbarHeight(mSectionId)));
        	}
        }
        else {
        	// add 2 columns cell
        	int indexCell = (position - 1) * 2;
        	int indexCell2 = indexCell + 1;
        	
	    	if (v == null) {
	    		nodeListBaseCell = new NodeListGridCell(parent.getContext());
	    		
	    		
	    		// Fonts, alignment, border, spacing and direction are set once when the cell is
	    		// created; recycled cells keep them, and only the content is refreshed below.
	    		nodeListBaseCell.initUI(mTemplateToken,
	    								mIsColorMode,
	    								mClickListener, 
	    								mTitleTypeface, 
	    								mTitleSize, 
	    								mVerticalAlign, 
	    								mHorizontalAlign,
	    								mBorderColor,
	    								mShowIcon,
	    								mShowTitle, 
	    								parent.getResources().getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells),
	    								mIsRtl);
	    		v = nodeListBaseCell;
	    	}
	    	else {
	    		nodeListBaseCell = (NodeListGridCell)v;
	    	}
	    	
	        String target = mTargets[indexCell];
	        String target2;
	        
	        // An odd target count leaves the last row with one target; its second cell then gets a
	        // null target and title, zero colors, full opacity and no icon or background.
	        if (indexCell2 < mTargets.length) {
	        	target2 = mTargets[indexCell2];
	        }
	        else {
	        	target2 = null;
	        }
	
	        if (mIsColorMode) {
		        String title2 = null;
		        int iconColor2Dark = 0;
		        int iconColor2 = 0;
		        float cellOpacity2 = 1.0f;
		        Drawable icon2 = null;
		        if (target2 != null) {
		        	title2 = Settings.getGbsettingsSectionsPrettytitle(target2);
		        	iconColor2Dark = mTitleColorList[indexCell2];
		        	iconColor2 = mCellBackgroundColorList[indexCell2];
		        	cellOpacity2 = mCellBackgroundOpacityList[indexCell2];
		        	icon2  = mIcons[indexCell2];
		        }
		        
		        // Both modes pass the colors and opacities the same way; only the last two
		        // arguments differ, icons here and background URLs in refresh.
		        nodeListBaseCell.refreshColorMode(target, 
				    							  target2, 
				    							  Settings.getGbsettingsSectionsPrettytitle(target), 
				        						  title2,
				        						  mTitleColorList[indexCell], 
				        						  iconColor2Dark,
				        						  mCellBackgroundColorList[indexCell],
				        						  iconColor2,
				        						  mCellBackgroundOpacityList[indexCell],
				        						  cellOpacity2,
				        						  mIcons[indexCell],
				        						  icon2);
	        }
	        else {
		        String title2 = null;
		        int iconColor2Dark = 0;
		        int iconColor2 = 0;
		        float cellOpacity2 = 1.0f;
		        String background2 = null;
		        if (target2 != null) {
		        	title2 = Settings.getGbsettingsSectionsPrettytitle(target2);
		        	iconColor2Dark = mTitleColorList[indexCell2];
		        	iconColor2 = mCellBackgroundColorList[indexCell2];
		        	cellOpacity2 = mCellBackgroundOpacityList[indexCell2];
		        	
		        	background2  = mBackgroundsList[indexCell2];
		        }
		            
		        nodeListBaseCell.refresh(target, 
					    				 target2, 
					    				 Settings.getGbsettingsSectionsPrettytitle(target), 
					        			 title2,
					        			 mTitleColorList[indexCell], 
					        			 iconColor2Dark,
					        			 mCellBackgroundColorList[indexCell],
					        			 iconColor2,
					        			 mCellBackgroundOpacityList[indexCell],
					        			 cellOpacity2,
					        			 mBackgroundsList[indexCell],
					        			 background2);
	        }
        }

        return v;
    }
}
