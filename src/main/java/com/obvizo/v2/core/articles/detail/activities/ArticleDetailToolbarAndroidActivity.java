package com.obvizo.v2.core.articles.detail.activities;

/**
 * The article screen of the "toolbar android" detail template: the articles with that template's toolbar
 * (see ArticleDetailToolbarUp).
 */
public class ArticleDetailToolbarAndroidActivity extends ArticleDetailClassicActivity {
}
