package com.obvizo.v2.core.videos.list.fragments;

import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;

/**
 * Base of the vertical video lists: a tapped video opens the detail screen on it, with the
 * videos of the list to swipe through.
 */
public abstract class VideoBaseListFragment extends AbsBaseListFragment {

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int cellPosition) {
        int position = getmItemsList().indexOf(indicator.getObjectData());
        startActivity(NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), position, getActivity()));
        getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }
}
