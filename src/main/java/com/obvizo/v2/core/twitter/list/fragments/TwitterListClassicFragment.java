/*
 * A Twitter list fragment that shows tweets only. newInstance stores the section and category
 * index in the fragment's bundle, and generateAdapter supplies the tweet-row adapter. A tap starts
 * the tweet detail screen.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;

/**
 * A Twitter list without its account's cover: the tweets only; a tweet opens its page.
 */
public class TwitterListClassicFragment extends AbsBaseListFragment {

    public static TwitterListClassicFragment newInstance(String sectionId, int categoryIndex) {
        TwitterListClassicFragment fragment = new TwitterListClassicFragment();
        fragment.createBundle(sectionId, categoryIndex);
        return fragment;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The whole item list and the tapped position go to the detail intent. The adapter drops
        // items that are not tweets, so the position indexes the same item only when every item is
        // a tweet.
        startActivity(NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), position, getActivity()));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new TwitterListBannerRecyclerAdapter(context, sectionId);
    }
}
