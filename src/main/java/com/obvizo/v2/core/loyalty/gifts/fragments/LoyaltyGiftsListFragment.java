/*
 * Lists a loyalty section's gifts in one of two modes, chosen by the redeemed flag in its
 * arguments. loadData and onRefresh both ask LoyaltyManager for the whole list of that mode.
 * onGiftsRetrieved replaces the items and hands a copy to the adapter from generateAdapter, which
 * builds a row indicator of the mode's type for each gift. Only the available mode adds a floating
 * menu, which leads to the redeemed gifts in LoyaltyGiftsHistoryActivity.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftsHistoryActivity;
import com.obvizo.v2.core.loyalty.gifts.indicators.LoyaltyListGiftItemIndicator;
import com.obvizo.v2.core.loyalty.gifts.indicators.LoyaltyListHistoricalGiftItemIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of a loyalty section from the loyalty backend: those the user may redeem (a row opens
 * its gift, a floating menu the redeemed ones), or those the user redeemed.
 */
public class LoyaltyGiftsListFragment extends AbsBaseListFragment implements LoyaltyManager.GiftsListener {

    private static final String EXTRA_REDEEMED = "redeemedGifts";

    private boolean mRedeemed;

    /**
     * @param redeemed true for the redeemed gifts, as a screen of its own with a back button
     */
    public static LoyaltyGiftsListFragment newInstance(String sectionId, boolean redeemed) {
        LoyaltyGiftsListFragment fragment = new LoyaltyGiftsListFragment();
        // The redeemed flag joins the section id in the arguments bundle, where recoverBundle
        // reads it back.
        fragment.createBundle(sectionId, -1).putBoolean(EXTRA_REDEEMED, redeemed);
        fragment.showBackButton(redeemed);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        // A missing flag means the available gifts.
        mRedeemed = args.getBoolean(EXTRA_REDEEMED, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (mRedeemed) {
            // The navbar may be null; the title is set only when there is one.
            if (mNavbar != null) {
                mNavbar.setTitle(Languages.getRedeemedGifts(), false);
            }
        } else {
            // In the available mode the floating menu is added to the list's root view.
            FloatingButtonContainerView floatingButtons = new FloatingButtonContainerView(getContext());
            view.addView(floatingButtons);
            FloatingButtonView.FloatingButtonUIParameters parameters = new FloatingButtonView.FloatingButtonUIParameters(
                    0, mSectionId, DataManager.getVectorDrawableFromResource(R.drawable.ic_menu_material_android));
            floatingButtons.initUI(mSectionId, parameters);
            // Its one secondary button reuses the main button's parameters with inverted colours
            // and the history icon.
            floatingButtons.addSecondaryFloatingButton(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getRedeemedGifts(), -1,
                    parameters.cloneWithInvertedColorsNewIcon(1, parameters, DataManager.getVectorDrawableFromResource(R.drawable.history)))).cleanAndCommit();
            floatingButtons.setOnMenuClickListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
                @Override
                public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                    // Any click the menu reports opens the redeemed gifts of this section.
                    LoyaltyGiftsHistoryActivity.startActivity(getContext(), mSectionId);
                }
            });
        }
        return view;
    }

    /**
     * A gift redeemed in its detail leaves the list when the list shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty list is not fetched from here; a list that has items is fetched again in full.
        if (!getmItemsList().isEmpty()) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // mRedeemed picks which list the backend sends: the redeemed gifts or the available ones.
        LoyaltyManager.instance().getGifts(mSectionId, mRedeemed, this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * The backend gives all the gifts at once: there is no next page.
     */
    @Override
    public void onGiftsRetrieved(List<GBGiftDetail> gifts) {
        // The answer arrives later on the main thread; if the view is gone by then, the answer is
        // dropped.
        if (getView() == null) {
            return;
        }
        // Called on success and on failure alike, before the answer is examined.
        itemsNotRetrieved();
        if (gifts == null) {
            // On failure the rows already shown stay.
            return;
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(false);
        }
        getmItemsList().clear();
        // An empty answer empties the list; the adapter receives a copy, separate from
        // getmItemsList().
        getmItemsList().addAll(gifts);
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    /**
     * The rows of the gifts open their gift themselves.
     */
    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new GBBaseRecyclerAdapter<Object>(context, sectionId) {
            @Override
            public void addListData(List<Object> listData, boolean cleanListBefore) {
                List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
                for (Object gift : listData) {
                    // Each element is cast to GBGiftDetail, which holds because onGiftsRetrieved
                    // puts only gifts in the list; the mode decides between redeemed rows and
                    // available rows.
                    indicators.add(mRedeemed ? new LoyaltyListHistoricalGiftItemIndicator((GBGiftDetail) gift) : new LoyaltyListGiftItemIndicator((GBGiftDetail) gift));
                }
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
        };
    }
}
