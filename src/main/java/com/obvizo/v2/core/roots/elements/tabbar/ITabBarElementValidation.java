package com.obvizo.v2.core.roots.elements.tabbar;

/**
 * An element of the tab bar, shown either as a tab or in the fullscreen "other" menu.
 */
public interface ITabBarElementValidation {

	boolean isOnFullscreenMenu();

	void setOnFullscreenMenu(boolean onFullscreenMenu);
}
