package com.obvizo.v2.core.common.utils.ui;

/**
 * The enter and exit animations of a screen transition (0: none).
 */
public class NavigationAnimation {

	private int mEnterAnimation;
	private int mExitAnimation;

	public int getEnterAnimation() {
		return mEnterAnimation;
	}

	public void setEnterAnimation(int enterAnimation) {
		mEnterAnimation = enterAnimation;
	}

	public int getExitAnimation() {
		return mExitAnimation;
	}

	public void setExitAnimation(int exitAnimation) {
		mExitAnimation = exitAnimation;
	}
}
