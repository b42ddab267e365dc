package com.obvizo.v2.core.articles.list.indicators;

import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * An article under the slideshow of the slideshow template: a classic row.
 */
public class ArticleListSlideshowCell2Indicator extends ArticleListClassicIndicator {

    public ArticleListSlideshowCell2Indicator(GBArticle article) {
        super(article);
    }
}
