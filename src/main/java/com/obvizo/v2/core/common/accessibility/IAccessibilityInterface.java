package com.obvizo.v2.core.common.accessibility;

/**
 * A screen (activity or fragment) whose title the screen reader announces when it shows.
 */
public interface IAccessibilityInterface {

    String getScreenTitleForAccessibility();
}
