package com.obvizo.v2.core.couponing.details.activities;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.data.SettingsConstants$TemplateType;

/**
 * Maps each enum constant's ordinal to a small fixed case number so switch statements in the
 * activity stay stable even if the enum order changes; a slot left at 0 means "no matching case".
 */
class CouponingDetailsActivity$6 {
    static final int[] $SwitchMap$com$obvizo$v2$core$couponing$data$GBCouponingApiManager$RequestType = new int[GBCouponingApiManager.RequestType.values().length];
    static final int[] $SwitchMap$com$obvizo$v2$core$couponing$details$activities$CouponingDetailsActivity$CouponingMinimalDetailsType;
    static final int[] $SwitchMap$com$obvizo$v2$data$SettingsConstants$TemplateType;

    static {
        // Each assignment is wrapped separately so that a constant missing from the enum at
        // runtime (NoSuchFieldError) skips only that entry, leaving its slot 0 and the other
        // mappings intact.
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$data$GBCouponingApiManager$RequestType[GBCouponingApiManager.RequestType.GET_USER_AVAILABLE_COUPONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$data$GBCouponingApiManager$RequestType[GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$data$GBCouponingApiManager$RequestType[GBCouponingApiManager.RequestType.POST_ADD_FAVORITE_COUPON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$data$GBCouponingApiManager$RequestType[GBCouponingApiManager.RequestType.POST_REMOVE_FAVORITE_COUPON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Arrays are sized from values().length so every ordinal of the current enum has a slot,
        // whatever the constant count.
        $SwitchMap$com$obvizo$v2$core$couponing$details$activities$CouponingDetailsActivity$CouponingMinimalDetailsType = new int[CouponingDetailsActivity.CouponingMinimalDetailsType.values().length];
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$details$activities$CouponingDetailsActivity$CouponingMinimalDetailsType[CouponingDetailsActivity.CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$details$activities$CouponingDetailsActivity$CouponingMinimalDetailsType[CouponingDetailsActivity.CouponingMinimalDetailsType.SAVED_COUPONS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$core$couponing$details$activities$CouponingDetailsActivity$CouponingMinimalDetailsType[CouponingDetailsActivity.CouponingMinimalDetailsType.COUPON_DETAILS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$obvizo$v2$data$SettingsConstants$TemplateType = new int[SettingsConstants$TemplateType.values().length];
        try {
            $SwitchMap$com$obvizo$v2$data$SettingsConstants$TemplateType[SettingsConstants$TemplateType.COUPONING_DETAIL_MINIMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvizo$v2$data$SettingsConstants$TemplateType[SettingsConstants$TemplateType.COUPONING_DETAIL_BANNER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
