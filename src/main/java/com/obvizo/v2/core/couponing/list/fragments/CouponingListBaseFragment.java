/*
 * Runs a coupon list on top of the base list fragment. loadData asks the couponing manager for the
 * coupons of mRequestType, and the answer comes back to this fragment as the listener. The
 * fragment then fills the item list and hands the adapter a copy. recoverBundle sets the request
 * type from the arguments. The request type also picks the navbar title and the kind of detail a
 * click opens. The nested adapter turns each coupon into one row of a single-column linear list.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.list.indicators.CouponingListClassicItemIndicator;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists of coupons: the coupons of the section, or the user's saved or used ones, from
 * the couponing backend, one classic row each; a row opens its coupon's detail.
 */
public abstract class CouponingListBaseFragment extends AbsBaseListFragment implements GBCouponingApiManager.CouponingRequestListener {

    /**
     * The argument key of the request type. setUserCouponsRequest writes it and recoverBundle
     * reads it back.
     */
    public static final String EXTRA_REQUEST_TYPE = "couponsRequestType";

    /**
     * Used when the arguments give no request type, as for the pages the section's pager builds.
     */
    protected GBCouponingApiManager.RequestType mRequestType = GBCouponingApiManager.RequestType.GET_USER_AVAILABLE_COUPONS;

    /**
     * Makes the list show the user's saved (GET_USER_FAVORITE_COUPONS) or used
     * (GET_USER_HISTORICAL_COUPONS) coupons, as a screen of its own with a back button.
     */
    public CouponingListBaseFragment setUserCouponsRequest(GBCouponingApiManager.RequestType requestType) {
        Bundle args = createOrGetBundle();
        args.putSerializable(EXTRA_REQUEST_TYPE, requestType);
        setArguments(args);
        showBackButton(true);
        return this;
    }

    /**
     * Reads the arguments; a bundle without a section (a first creation's null state) is ignored.
     */
    @Override
    protected void recoverBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(EXTRA_SECTION_ID)) {
            return;
        }
        // Returning before this call leaves mSectionId and mRequestType as they were.
        super.recoverBundle(bundle);
        // A bundle without a request type keeps the current one, so the list shows the available
        // coupons by default.
        if (bundle.getSerializable(EXTRA_REQUEST_TYPE) != null) {
            mRequestType = (GBCouponingApiManager.RequestType) bundle.getSerializable(EXTRA_REQUEST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The available list keeps the navbar's own title. Only the saved and used lists get a
        // title, chosen by their request type.
        if (mNavbar != null && mRequestType != GBCouponingApiManager.RequestType.GET_USER_AVAILABLE_COUPONS) {
            mNavbar.setTitle(mRequestType == GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS
                    ? Languages.getSavedCoupons() : Languages.getHistoricalCoupons(), false);
        }
        return view;
    }

    /**
     * A coupon saved, removed or used in its detail shows as it is now when the list shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only a list that already shows coupons is loaded again here, so an empty list is not
        // asked for on resume.
        if (!getmItemsList().isEmpty()) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        GBCouponingApiManager.getInstance(requireContext()).getCoupons(mSectionId, mRequestType, this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * The backend gives all the coupons at once: there is no next page.
     */
    @Override
    public void onCouponingRequestSuccess(GBCouponingApiManager.RequestType requestType, List<GBCoupon> coupons) {
        // An answer that arrives after the view is destroyed is dropped before it touches the
        // swipe layout or the adapter.
        if (getView() == null) {
            return;
        }
        itemsNotRetrieved();
        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(false);
        }
        // The list is replaced rather than extended, since each answer is the full set. The
        // adapter gets a copy, so later changes to the item list do not reach it.
        getmItemsList().clear();
        getmItemsList().addAll(coupons);
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    @Override
    public void onCouponingRequestFailed(GBCouponingApiManager.RequestType requestType) {
        // On a failure the rows already shown stay as they are.
        if (getView() != null) {
            itemsNotRetrieved();
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // For example, a click in the saved list opens SAVED_COUPONS, one in the used list opens
        // COUPON_DETAILS, and one in the section's own list opens USER_AVAILABLE_COUPONS.
        CouponingDetailsActivity.CouponingMinimalDetailsType detailsType = mRequestType == GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS
                ? CouponingDetailsActivity.CouponingMinimalDetailsType.SAVED_COUPONS
                : mRequestType == GBCouponingApiManager.RequestType.GET_USER_HISTORICAL_COUPONS
                ? CouponingDetailsActivity.CouponingMinimalDetailsType.COUPON_DETAILS
                : CouponingDetailsActivity.CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS;
        // The row's object data is the coupon that addListData wrapped in its indicator.
        CouponingDetailsActivity.startActivity(getActivity(), mSectionId, (GBCoupon) indicator.getObjectData(), detailsType);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new CouponingListRecyclerAdapter(context, sectionId);
    }

    /**
     * One classic row per coupon
     */
    static class CouponingListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

        CouponingListRecyclerAdapter(Context context, String sectionId) {
            super(context, sectionId);
        }

        @Override
        public void addListData(List<Object> listData, boolean cleanListBefore) {
            List<CouponingListClassicItemIndicator> indicators = new ArrayList<>();
            // Every item must be a GBCoupon, because the cast fails on anything else.
            for (Object item : listData) {
                indicators.add(new CouponingListClassicItemIndicator((GBCoupon) item));
            }
            // cleanListBefore is passed on unchanged, so the caller decides whether the new rows
            // replace the old ones or follow them.
            addGBListIndicators(indicators, cleanListBefore);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public int getGBColumnsCount() {
            return 1;
        }
    }
}
