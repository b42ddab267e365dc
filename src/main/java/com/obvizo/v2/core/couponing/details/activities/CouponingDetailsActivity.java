/*
 * Shows one coupon's detail in a fragment, under a title and a save button whose label follows the
 * backend. onCreate asks GBCouponingApiManager for the favourite coupons, and each click posts an
 * add or a removal. Each answer carrying the favourite list recomputes mIsSaved by coupon id; a
 * failure only re-enables the button. The button stays disabled while a post is pending, so a
 * second tap cannot send another request before the answer arrives.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailBannerFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The detail of a coupon, under a bar with the title of the list it was opened from and a button
 * that saves the coupon or removes it from the saved ones (not for a used coupon).
 */
public class CouponingDetailsActivity extends AppCompatActivity implements GBCouponingApiManager.CouponingRequestListener, View.OnClickListener {

    /**
     * The list a detail was opened from
     */
    public enum CouponingMinimalDetailsType {
        USER_AVAILABLE_COUPONS,
        SAVED_COUPONS,
        COUPON_DETAILS
    }

    private static final String EXTRA_SECTION_ID = "EXTRA_SECTION_ID";
    private static final String EXTRA_GB_COUPON_OBJ = "EXTRA_GB_COUPON_OBJ";
    private static final String EXTRA_DETAILS_TYPE = "EXTRA_DETAILS_TYPE";

    private String mSectionId;
    private GBCoupon mGBCoupon;
    private boolean mIsSaved;
    private GBButton mSaveButton;

    /**
     * The coupon is read back with getSerializableExtra, so GBCoupon must travel as a
     * Serializable.
     */
    public static void startActivity(Context context, String sectionId, GBCoupon coupon, CouponingMinimalDetailsType detailsType) {
        Intent intent = new Intent(context, CouponingDetailsActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_GB_COUPON_OBJ, coupon);
        intent.putExtra(EXTRA_DETAILS_TYPE, detailsType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponing_details_activity);
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        mGBCoupon = (GBCoupon) getIntent().getSerializableExtra(EXTRA_GB_COUPON_OBJ);
        CouponingMinimalDetailsType detailsType = (CouponingMinimalDetailsType) getIntent().getSerializableExtra(EXTRA_DETAILS_TYPE);

        GBTextView title = findViewById(R.id.tvCouponingDetailsTitle);
        title.setGBSettingsFont(Settings.getGbsettingsSectionsDetailTitleFont(mSectionId));
        mSaveButton = findViewById(R.id.btnCouponingDetailsSave);
        mSaveButton.setOnClickListener(this);
        // A missing type falls back to the available-coupons case, which shows the section's own
        // title. Only COUPON_DETAILS hides the save button.
        switch (detailsType != null ? detailsType : CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS) {
            case SAVED_COUPONS:
                title.setText(Languages.getSavedCoupons());
                break;
            case COUPON_DETAILS:
                title.setText(Languages.getHistoricalCoupons());
                mSaveButton.setVisibility(View.GONE);
                break;
            default:
                title.setText(Settings.getGbsettingsSectionsTitle(mSectionId));
                break;
        }
        // While the button is shown, it is labelled from mIsSaved, which starts false, until the
        // favourite list comes back. No request is made when the button is hidden.
        if (mSaveButton.getVisibility() == View.VISIBLE) {
            refreshSaveButton();
            GBCouponingApiManager.getInstance(this).getCoupons(mSectionId, GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS, this);
        }

        // On re-creation the fragment manager restores the banner fragment, so it is added only on
        // the first creation. newInstance may return null, which leaves the container empty.
        if (savedInstanceState == null) {
            Fragment fragment = CouponingDetailBannerFragment.newInstance(this, mSectionId, mGBCoupon);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frameCouponingDetailsContainer, fragment).commit();
            }
        }
    }

    private void refreshSaveButton() {
        mSaveButton.setText(mIsSaved ? Languages.getRemoveSavedCoupon() : Languages.getSaveCoupon());
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled until onCouponingRequestSuccess or onCouponingRequestFailed
        // re-enables it.
        mSaveButton.setEnabled(false);
        // The action follows the current mIsSaved: a saved coupon is removed, and an unsaved one
        // is added.
        GBCouponingApiManager.getInstance(this).postCouponAction(mSectionId, mIsSaved ? GBCouponingApiManager.RequestType.POST_REMOVE_FAVORITE_COUPON
                : GBCouponingApiManager.RequestType.POST_ADD_FAVORITE_COUPON, mGBCoupon, this);
    }

    /**
     * The saved coupons, asked for or given back by a save or a removal, tell whether this one is
     * saved.
     */
    @Override
    public void onCouponingRequestSuccess(GBCouponingApiManager.RequestType requestType, List<GBCoupon> coupons) {
        switch (requestType) {
            case GET_USER_FAVORITE_COUPONS:
            case POST_ADD_FAVORITE_COUPON:
            case POST_REMOVE_FAVORITE_COUPON:
                // mIsSaved is recomputed from scratch. For example, if this coupon's id equals the
                // second of three ids, the second pass sets it true and |= keeps it true through
                // the third. An empty list or a null mGBCoupon leaves it false.
                mIsSaved = false;
                for (GBCoupon coupon : coupons) {
                    mIsSaved |= mGBCoupon != null && coupon.getId() != null && coupon.getId().equals(mGBCoupon.getId());
                }
                mSaveButton.setEnabled(true);
                refreshSaveButton();
                break;
            // Other request types leave the button as it is.
            default:
                break;
        }
    }

    @Override
    public void onCouponingRequestFailed(GBCouponingApiManager.RequestType requestType) {
        // mIsSaved and the label keep their values, so the user can retry the same action.
        mSaveButton.setEnabled(true);
    }
}
