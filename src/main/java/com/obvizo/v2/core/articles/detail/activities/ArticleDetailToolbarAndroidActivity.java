package com.obvizo.v2.core.articles.detail.activities;

/**
 * The article screen of the "toolbar android" detail template. That template's toolbar is not in this
 * build, so the article shows as in the classic template.
 */
public class ArticleDetailToolbarAndroidActivity extends ArticleDetailClassicActivity {
}
