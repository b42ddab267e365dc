/*
 * The Builder collects the navbar, a threshold and up to three scroll sources. The constructor
 * hooks each source it gets to onContentScroll, which compares the new and old scroll and animates
 * the navbar's translationY. A RecyclerView reports only deltas, so its absolute scroll is rebuilt
 * from a per-subsection value kept in the navbar.
 */
package com.obvizo.v2.core.common.navbar.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;

/**
 * Hides a section's navbar while its content scrolls down, past a threshold, and shows it again
 * when the content scrolls up.
 */
public class NavbarScrollHelper {

	private final CommonNavbar mNavbar;
	private final int mAnimThreshold;

	private NavbarScrollHelper(Builder builder) {
		mNavbar = builder.mNavbar;
		mAnimThreshold = builder.mAnimThreshold;
		if (builder.mWebview != null) {
			builder.mWebview.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
				@Override
				public void onScroll(int scrollY, int oldScrollY) {
					onContentScroll(scrollY, oldScrollY);
				}
			});
		}
		if (builder.mScrollView != null) {
			builder.mScrollView.setOnScrollChangedCallback(this::onContentScroll);
		}
		if (builder.mRecyclerView != null) {
			final RecyclerView recyclerView = builder.mRecyclerView;
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
					// The navbar keeps the scroll of each subsection page, whose index is the list's tag
					Object tag = recyclerView.getTag(R.id.recyclerTag);
					// A list without an Integer tag uses key -1.
					int subsectionIndex = tag instanceof Integer ? (Integer) tag : -1;
					// SparseIntArray.get returns 0 for an unknown key, so a page seen for the
					// first time starts at 0.
					int oldScrollY = mNavbar.getSubsectionScrolledY(subsectionIndex);
					// The clamp keeps the scroll from going negative: an old value of 30 with dy
					// −50 gives 0.
					int scrollY = Math.max(0, oldScrollY + dy);
					mNavbar.updateSubsectionScrolledY(subsectionIndex, scrollY);
					onContentScroll(scrollY, oldScrollY);
				}
			});
		}
	}

	private void onContentScroll(int scrollY, int oldScrollY) {
		// With a threshold of 100, moving from 80 to 120 hides the bar. Moving from 120 to 110
		// shows it, as does any downward move that stays at or under 100.
		boolean hide = scrollY > oldScrollY && scrollY > mAnimThreshold;
		// A negative full height moves the bar entirely above its place.
		float translation = hide ? -mNavbar.getNavBarHeight() : 0f;
		// A new animation starts only when the target differs, so repeated scroll events in one
		// direction do not restart it.
		if (mNavbar.getTranslationY() != translation) {
			mNavbar.animate().translationY(translation).setDuration(200);
		}
	}

	public static class Builder {

		private final CommonNavbar mNavbar;
		private ObservableWebView mWebview;
		private RecyclerView mRecyclerView;
		private ObservableScrollView mScrollView;
		/**
		 * When the threshold is unset it is 0, and any downward scroll hides the bar.
		 */
		private int mAnimThreshold;

		public Builder(CommonNavbar navbar) {
			mNavbar = navbar;
		}

		public Builder setWebview(ObservableWebView webview) {
			mWebview = webview;
			return this;
		}

		public Builder setScrollView(ObservableScrollView scrollView) {
			mScrollView = scrollView;
			return this;
		}

		public Builder setRecyclerView(RecyclerView recyclerView) {
			mRecyclerView = recyclerView;
			return this;
		}

		/**
		 * @param animThreshold the scroll, in pixels, under which the navbar stays shown
		 */
		public Builder setAnimThreshold(int animThreshold) {
			mAnimThreshold = animThreshold;
			return this;
		}

		public NavbarScrollHelper build() {
			return new NavbarScrollHelper(this);
		}
	}
}
