package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

/**
 * The tweets of a Twitter list, one row each, under the account's photo cover.
 */
public class TwitterListPhotoRecyclerAdapter extends TwitterListBannerRecyclerAdapter {

    public TwitterListPhotoRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }
}
