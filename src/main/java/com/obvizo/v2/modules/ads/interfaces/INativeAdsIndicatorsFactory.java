/*
 * Declares a separate indicator builder for each of eleven article list layouts, so a list asks
 * for the one matching its own layout, plus a boolean check on a GBNativeAd. The ads module hands
 * out its implementation through getNativeAdsIndicatorFactory.
 */
package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Builds the list indicator of a native ad for each article list layout; null when none fits.
 */
public interface INativeAdsIndicatorsFactory {

    GBRecyclerViewIndicator buildArticleSlideshow1Indicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleSlideshow2Indicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleVisualIndicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleGridIndicator(GBNativeAd nativeAd);

    /**
     * The Une layouts (classic, headline and two grid variants) have their own builders, apart
     * from the plain article layouts.
     */
    GBRecyclerViewIndicator buildArticleClassicUneIndicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleUneHeadlineIndicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleUneGrid1Indicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleUneGrid2Indicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleClassicIndicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleCheckerboardLeftImageIndicator(GBNativeAd nativeAd);

    GBRecyclerViewIndicator buildArticleCheckerboardRightImageIndicator(GBNativeAd nativeAd);

    boolean isObjectInstanceOf(GBNativeAd nativeAd);
}
