/*
 * Toolbar item built from toolbar_android_item, which every constructor inflates into the item.
 * initUI finds the button and badge and colours the badge with the section's selected icon colour.
 * It then fills the button with a state list of section-styled icons and sets the type and its
 * accessibility label. Finally it gives the button a fixed square size, centres it horizontally
 * and wires clicks to the listener.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.data.Settings;

public class ToolbarAndroidItem extends CommonToolbarItem {

	public ToolbarAndroidItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.toolbar_android_item, this, true);
	}

	public ToolbarAndroidItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.toolbar_android_item, this, true);
	}

	public ToolbarAndroidItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.toolbar_android_item, this,true);
	}

	public void initUI(String sectionUid, Context context, Bitmap normalBitmap,
					   final AbstractToolbar.CommonToolbarListener listener, ItemType type) {

		this.mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		this.mNumBadge = (NumericBadge) findViewById(R.id.badge);
		// SIMPLE badge drawn in the same colour as the selected icon.
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.SIMPLE, Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionUid));

        int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_icon_padding);
        mImageButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

	    mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		mImageButton.setBackgroundResource(0);

		final BitmapDrawable selectedIcon = createToolbarIconOn(normalBitmap, sectionUid);
		final BitmapDrawable unSelectedIcon = createToolbarIconOff(normalBitmap, sectionUid);
		final StateListDrawable  bd = new StateListDrawable();
		// Order matters here: the first matching entry wins, so selected beats disabled, and the
		// empty catch-all must come last.
		bd.addState(new int[] {android.R.attr.state_selected}, selectedIcon);
		bd.addState(new int[] {-android.R.attr.state_enabled}, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(unSelectedIcon.getBitmap(), 125)));
		setType(type);
		switch (type){
			// When an item is neither selected nor disabled, only FAVORITE shows the faded off
			// icon; every other type shows the on icon.
			case FAVORITE:
				//default state is disabled -> opacity
				bd.addState(new int[] {}, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(unSelectedIcon.getBitmap(), 125)));
				break;
			default:
				// default state
				bd.addState(new int[] {}, selectedIcon);
				break;
		}
		//Assign the state list
		mImageButton.setImageDrawable(bd);

		// Despite the variable name, width and height are both the fixed icon size dimension, not
		// WRAP_CONTENT.
		int wrapContent = getResources().getDimensionPixelSize(R.dimen.article_detail_toolbar_android_icon_size);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wrapContent, wrapContent);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		//custom layout font buttons
		if(type != ItemType.FONT_MINUS && type != ItemType.FONT_PLUS) {
			// The font size buttons get no top margin; every other type is pushed down by the
			// configured offset.
			params.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_android_icon_margin_top);
		}

		// These are FrameLayout params because the button sits inside this FrameLayout.
		mImageButton.setLayoutParams(params);

		if (listener != null) {
			mImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the item rather than the button, so the receiver can read getType.
					listener.notifyToolbarButtonClicked(ToolbarAndroidItem.this);
				}
			});
		}

	}
}
