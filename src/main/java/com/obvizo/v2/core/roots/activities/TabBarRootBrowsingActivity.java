package com.obvizo.v2.core.roots.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Navigation root of the tab bar browsing mode: the root's sections in a bar of tabs at the bottom
 * of the screen.
 */
public class TabBarRootBrowsingActivity extends AppCompatActivity {
}
