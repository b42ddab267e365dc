package com.obvizo.v2.core.common.accessibility;

/**
 * A screen that tells the accessibility services its title.
 */
public interface IAccessibilityInterface {

    String getScreenTitleForAccessibility();
}
