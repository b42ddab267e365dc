package com.obvizo.v2.core.comments.standard.activities;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;

/**
 * The chat and comment screens are not in the build: this class stands for the form that posts a comment, a screen that
 * the mini player does not cover (see GBTransversalPlayerManager).
 */
public class CommentPostActivity extends GBNavbarActivity {
}
