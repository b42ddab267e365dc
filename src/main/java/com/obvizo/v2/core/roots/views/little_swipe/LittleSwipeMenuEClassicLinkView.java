/*
 * Inflates a link row layout and binds all of its child views to public fields inside initLayout,
 * which every constructor calls, so the fields and getters are usable right after construction.
 * initUI then styles the bullet counter from the given params. toggleBulletVisibility shows or
 * hides that counter and moves the icon to match.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class LittleSwipeMenuEClassicLinkView extends RelativeLayout {

	public View viewBottomDivider;
	public ViewGroup viewInfosContainer;
	public ImageView viewImageIcon;
	public GBTextView viewTextTitle;
	public ImageView viewImageBackground;
	public BulletCounterView viewBulletCounter;

	public LittleSwipeMenuEClassicLinkView(Context context) {
		super(context);
		initLayout();
	}

	public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	/**
	 * Runs from the constructors, so an override in a subclass executes before that subclass's own
	 * field initializers have run.
	 */
	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_classic_link_layout, this, true);
		viewInfosContainer = (ViewGroup) findViewById(R.id.layout_browsing_element_container);
		viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
		viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
		viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);
		viewBottomDivider = findViewById(R.id.v_browsing_bottom_divider);
		viewBulletCounter = (BulletCounterView) findViewById(R.id.view_bullet_counter);
	}

	public void initUI(LittleSwipeBaseElementUIParams params) {
		// The dimension resource is converted to whole pixels and passed as the bullet text size,
		// while both colors come straight from params.
		int size = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
		viewBulletCounter.initUI(size, params.bulletColor, params.bulletBackgroundColor);
	}

	public ViewGroup getViewInfosContainer() {
		return viewInfosContainer;
	}

	public ImageView getViewImageIcon() {
		return viewImageIcon;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public ImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public View getViewBottomDivider() {
		return viewBottomDivider;
	}

	/**
	 * Both branches set absolute values, so repeated calls with the same flag leave the layout as
	 * it is instead of adding up margins.
	 */
	public void toggleBulletVisibility(boolean visible) {
		if (visible) {
			LayoutParams params = (LayoutParams) viewImageIcon.getLayoutParams();
			// With the bullet shown, the icon's top margin becomes half the bullet size from
			// resources, pushing the icon down. With it hidden, the margin goes back to 0.
			params.topMargin = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_halfsize);
			viewImageIcon.setLayoutParams(params);

			viewBulletCounter.setVisibility(VISIBLE);
		} else {
			LayoutParams params = (LayoutParams) viewImageIcon.getLayoutParams();
			params.topMargin = 0;
			viewImageIcon.setLayoutParams(params);

			// GONE also removes the counter's space from the layout, not just its drawing.
			viewBulletCounter.setVisibility(GONE);
		}
	}
}
