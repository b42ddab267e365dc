package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;

import com.obvizo.v2.core.roots.views.common.CommonMenuESeparatorView;

/**
 * A separator line of the swipe menu.
 */
public class SwipeMenuESeparatorView extends CommonMenuESeparatorView {

	public SwipeMenuESeparatorView(Context context) {
		super(context);
	}
}
