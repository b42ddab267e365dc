package com.obvizo.v2.core.articles.detail.activities;

/**
 * The article screen of the "toolbar swipe" detail template: the articles with that template's toolbar
 * (see ArticleDetailToolbarUp).
 */
public class ArticleDetailToolbarSwipeActivity extends ArticleDetailClassicActivity {
}
