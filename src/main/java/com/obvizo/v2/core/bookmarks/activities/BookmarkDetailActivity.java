package com.obvizo.v2.core.bookmarks.activities;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;

/**
 * A bookmarked article, opened from the bookmarks list: the bookmarked articles, swiped as in an
 * article section.
 */
public class BookmarkDetailActivity extends ArticleDetailClassicActivity {
}
