package com.obvizo.v2.core.articles.detail.activities;

/**
 * The article screen of the "toolbar up" detail template: the articles with that template's toolbar
 * (see ArticleDetailToolbarUp).
 */
public class ArticleDetailToolbarUpActivity extends ArticleDetailClassicActivity {
}
