/*
 * Passes each scroll change of the ScrollView on to at most one callback, as new and old vertical
 * offsets. Setting a callback replaces the previous one, and null removes it.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when it scrolls.
 */
public class ObservableScrollView extends ScrollView {

	public interface OnScrollChangedCallback {
		void onScroll(int scrollY, int oldScrollY);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	/**
	 * Same as setOnScrollChangedCallback, for a listener of the web views' scroll.
	 */
	public void addOnScrollChangedCallback(final ObservableWebView.OnScrollChangedCallback callback) {
		// The method reference wraps the web view callback as this view's own type. Like the
		// setter, it replaces any callback set before rather than adding a second one.
		setOnScrollChangedCallback(callback::onScroll);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The ScrollView's own handling runs first, so the callback sees the scroll already
		// applied.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			// Horizontal offsets l and oldl are not passed on; for example, a scroll from 120 to
			// 80 calls onScroll(80, 120).
			mOnScrollChangedCallback.onScroll(t, oldt);
		}
	}
}
