package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * Base of the detail of a coupon: its section, its coupon, and the redeem button's action, which
 * uses the coupon through the couponing backend and shows it again as the backend gives it back.
 */
public abstract class CouponingDetailBaseFragment extends Fragment implements GBCouponingApiManager.CouponingRequestListener {

    protected String mSectionId;
    protected GBCoupon mGBCoupon;
    // The space over the content that the minimal template leaves for the navbar, when the layout has one
    protected View viewTopMargin;
    protected Activity mParentActivity;

    public void setParentActivity(Activity parentActivity) {
        mParentActivity = parentActivity;
    }

    /**
     * Only the minimal template starts its content below the navbar.
     */
    public void setupUISettings() {
        if (viewTopMargin != null) {
            viewTopMargin.setVisibility(Settings.getGbsettingsSectionsDetailTemplate(mSectionId) == SettingsConstants.TemplateType.COUPONING_DETAIL_MINIMAL ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void refreshUIContent(GBCoupon item);

    /**
     * The detail does not follow its scroll.
     */
    public void onScroll(int scrollY, int oldScrollY) {
    }

    public void onRedeemButtonClick() {
        GBCouponingApiManager.getInstance(requireContext()).postCouponAction(mSectionId, GBCouponingApiManager.RequestType.POST_USE_COUPON, mGBCoupon, this);
    }

    /**
     * The answer of a use is the list of the used coupons, which holds this one as it is now.
     */
    @Override
    public void onCouponingRequestSuccess(GBCouponingApiManager.RequestType requestType, List<GBCoupon> coupons) {
        for (GBCoupon coupon : coupons) {
            if (mGBCoupon != null && coupon.getId() != null && coupon.getId().equals(mGBCoupon.getId())) {
                mGBCoupon = coupon;
            }
        }
        if (getView() != null) {
            refreshUIContent(mGBCoupon);
        }
    }

    @Override
    public void onCouponingRequestFailed(GBCouponingApiManager.RequestType requestType) {
        if (getContext() != null) {
            Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    }
}
