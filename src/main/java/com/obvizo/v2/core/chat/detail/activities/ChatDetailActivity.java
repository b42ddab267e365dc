package com.obvizo.v2.core.chat.detail.activities;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;

/**
 * The chat and comment screens are not in the build: this class stands for the conversation with a user, a screen that
 * the mini player does not cover (see GBTransversalPlayerManager).
 */
public class ChatDetailActivity extends GBNavbarActivity {
}
