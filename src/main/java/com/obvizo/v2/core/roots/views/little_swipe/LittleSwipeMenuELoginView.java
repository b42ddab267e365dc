/*
 * Inflates a login row layout in each constructor. initUI then binds the container, profile image
 * and title fields, sets the profile image radius, and picks the background color from the
 * element's location. The getters return null until initUI has been called.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeMenuELoginView extends RelativeLayout {

	private LinearLayout viewRootContainer;
	private RoundedImageView viewImageProfile;
	private GBTextView viewTextTitle;

	public LittleSwipeMenuELoginView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
	}

	public LittleSwipeMenuELoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
	}

	public LittleSwipeMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
	}

	/**
	 * For HEADER the header color from params is applied, and for FOOTER the footer color. For any
	 * other location neither branch runs, so the row keeps the background it already had from the
	 * layout or from an earlier call.
	 */
	public void initUI(LittleSwipeBaseElementUIParams params, GBBaseBrowsingElementItem.BrowsingElementLocation value){
		// Children are looked up on each call rather than in the constructor, so calling initUI
		// again rebinds the same views.
		viewRootContainer = (LinearLayout)findViewById(R.id.layout_browsing_element_container);
		viewImageProfile = (RoundedImageView)findViewById(R.id.iv_browsing_element_user_photo);
		viewTextTitle = (GBTextView)findViewById(R.id.tv_browsing_element_title);
		viewImageProfile.setImageRadius(1.0f);

		if (value == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
			setBackgroundColor(params.mHeaderBackgroundcolor);
		}
		if (value == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER) {
			setBackgroundColor(params.mFooterBackgroundcolor);
		}
	}

	public LinearLayout getViewRootContainer() {
		return viewRootContainer;
	}

	public RoundedImageView getViewImageProfile() {
		return viewImageProfile;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
}
