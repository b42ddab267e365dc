/*
 * Inflates a logo layout into this LinearLayout in each constructor. initUI binds the logo image
 * field and paints the whole view with the header background color from params, whatever location
 * the logo sits in.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;

public class LittleSwipeMenuELogoView extends LinearLayout {

	private ImageView viewImageLogo;

	public LittleSwipeMenuELogoView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
	}

	public LittleSwipeMenuELogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
	}

	public LittleSwipeMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
	}

	public void initUI(LittleSwipeBaseElementUIParams params){
		viewImageLogo = (ImageView)findViewById(R.id.iv_browsing_element_image_logo);
		setBackgroundColor(params.mHeaderBackgroundcolor);
	}

	/**
	 * Returns null until initUI has run, because the lookup happens there and not in the
	 * constructors.
	 */
	public ImageView getViewImageLogo() {
		return viewImageLogo;
	}

}
