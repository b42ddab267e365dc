package com.obvizo.v2.core.chat.search.activities;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;

/**
 * The chat and comment screens are not in the build: this class stands for the choice of the user to write to, a screen that
 * the mini player does not cover (see GBTransversalPlayerManager).
 */
public class ChatNewMessageActivity extends GBNavbarActivity {
}
