/*
 * Native ad indicator factory that forwards each build request to the Facebook module's own
 * factory. Every build method follows the same path: a null ad returns null, and an ad whose mType
 * is exactly "facebook" goes to the Facebook factory's method of the same name when that module is
 * activated. Everything else returns null. The module is looked up through
 * GBFacebookAdModuleManager.getInstance() on each call, so its activation state is checked on
 * every build rather than cached.
 */
package com.obvizo.v2.ads.module;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

public class NativeAdsIndicatorFactory implements INativeAdsIndicatorsFactory {

    @Override
    public GBRecyclerViewIndicator buildArticleSlideshow1Indicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleSlideshow1Indicator(nativeAd);
                    }
                    // Reached when the Facebook module is not activated; control leaves the switch
                    // and the method returns null.
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleSlideshow2Indicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated() && GBFacebookAdModuleManager.getInstance().getBridgeImplementation().getFacebookNativeAdsIndicatorFactory().isObjectInstanceOf(nativeAd)) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleSlideshow2Indicator(nativeAd);
                    }
                    // Reached when the module is inactive or when the Facebook factory rejects the
                    // ad.
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleVisualIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleVisualIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleGridIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleGridIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleClassicUneIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleClassicUneIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneHeadlineIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleUneHeadlineIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneGrid1Indicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleUneGrid1Indicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneGrid2Indicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleUneGrid2Indicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleClassicIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleClassicIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleCheckerboardLeftImageIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleCheckerboardLeftImageIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleCheckerboardRightImageIndicator(GBNativeAd nativeAd) {
        if (nativeAd != null) {
            switch (nativeAd.mType) {
                case "facebook": {
                    if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
                        return GBFacebookAdModuleManager.getInstance()
                                .getBridgeImplementation()
                                .getFacebookNativeAdsIndicatorFactory()
                                .buildArticleCheckerboardRightImageIndicator(nativeAd);
                    }
                    break;
                }
                default:break;
            }
        }
        return null;
    }

    @Override
    public boolean isObjectInstanceOf(GBNativeAd nativeAd) {
        return true;
    }

}
