/*
 * Wraps each GBTweet of a loaded item list in a TwitterListTweetIndicator and shows the rows in a
 * single-column linear list. The indicators go to the base adapter with the caller's
 * cleanListBefore flag. TwitterListPhotoRecyclerAdapter inherits all of this unchanged.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.indicators.TwitterListTweetIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The tweets of a Twitter list, one row each, under the account's banner.
 */
public class TwitterListBannerRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public TwitterListBannerRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<TwitterListTweetIndicator> indicators = new ArrayList<>();
        // Anything that is not a GBTweet, null included, gets no row. Three items holding one
        // tweet give one row.
        for (Object item : listData) {
            if (item instanceof GBTweet) {
                indicators.add(new TwitterListTweetIndicator((GBTweet) item));
            }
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
}
