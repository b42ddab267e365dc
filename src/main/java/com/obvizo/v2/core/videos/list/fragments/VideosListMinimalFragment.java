/*
 * Shows a section's videos as a horizontal minimal list, with optional pager dots colored from
 * section settings. Tapping a cell opens the video detail screen for the whole list at the tapped
 * position and asks it to report the last page viewed. When that result comes back, the list
 * scrolls to that page and the dots select it, so the list matches what the user last saw in the
 * detail screen.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.adapters.VideosListMinimalRecyclerAdapter;
import com.obvizo.v2.data.Settings;

public class VideosListMinimalFragment extends AbsBaseListHorizontalFragment {

    private static final String TAG = VideosListMinimalFragment.class.getSimpleName();
    /**
     * Read back from the bundle by recoverBundle and passed to the recycler adapter in
     * generateAdapter.
     */
    private CommonConstants.MinimalMode mMinimalMode;

    /**
     * newInstance Create a new instance of VideosListMinimalFragment, providing "sectionId" as an
     * argument.
     */
    public static VideosListMinimalFragment newInstance(String sectionId, int subsectionIndex, CommonConstants.MinimalMode minimalMode) {
        VideosListMinimalFragment f = new VideosListMinimalFragment();

        Bundle args = f.createBundle(sectionId, subsectionIndex);
        args.putSerializable("MinimalMode", minimalMode);

        return f;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                // A failed cast is logged at debug level and leaves mMinimalMode unchanged.
                mMinimalMode = (CommonConstants.MinimalMode) savedInstanceState.getSerializable("MinimalMode");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle resState) {
        View parent = super.onCreateView(inflater, container, resState);

        // The pager setting chooses between showing the dots with the section's colors and
        // opacity, or hiding them.
        if (Settings.getGbsettingsSectionsMinimalShowpager(mSectionId)) {
            enablePagerIndicator(
                    Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundopacity(mSectionId)
            );
        } else {
            disablePagerIndicator();
        }

        return parent;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator rv, int itemPosition) {
        // Passes the full item list and the tapped index, so the detail screen can swipe through
        // every video starting at the tapped one.
        Intent clickIntent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), itemPosition, getActivity());
        // Makes the detail screen call setResult with each newly selected page index.
        clickIntent.putExtra("pageNumberReturn", true);
        // Request code 555 is matched again in onActivityResult.
        startActivityForResult(clickIntent, 555);
        getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context ctx, GBBaseAdapterConfigs configs, String sectionId) {
        return new VideosListMinimalRecyclerAdapter(ctx, configs, sectionId, mMinimalMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) and RESULT_CANCELED (0) are excluded, so only real page reports pass. For
        // example, opening item 2 and swiping to page 4 returns 4 and the list scrolls to 4, while
        // swiping back to page 0 returns -555, which becomes 0. If the user never swipes, the
        // result stays canceled and the list does not move.
        if (requestCode == 555 && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            // The detail screen returns the last page shown, with -555 standing for the first page
            if (resultCode == -555) {
                resultCode = 0;
            }
            // Moves both the recycler view and the indicator dots, so the two stay on the same
            // page.
            getRecyclerView().scrollToPosition(resultCode);
            this.getRecyclerPagerIndicatorDots().selectOnDotPageSelected(resultCode);
        }
    }
}
