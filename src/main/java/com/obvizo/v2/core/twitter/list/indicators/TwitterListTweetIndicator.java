/*
 * Binds one GBTweet to a plainly inflated row. getUIParameters builds the section's common list
 * parameters, and getViewCell inflates the tweet layout. initCell applies the background colour
 * and the two fonts, and refreshCell writes the tweet's text and its relative time.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.content.GBTweet;

/**
 * Binds one tweet to a row: its text and how long ago it was written, in the section's fonts.
 */
public class TwitterListTweetIndicator extends GBRecyclerViewIndicator<View, GBTweet, CommonListCellBaseUIParameters> {

    public TwitterListTweetIndicator(GBTweet tweet) {
        super(tweet);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // The row is inflated with the parent for its layout params but not attached, because the
        // recycler view attaches rows itself.
        return LayoutInflater.from(context).inflate(R.layout.twitter_list_tweet_cell, parent, false);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        // Styling that does not depend on the tweet is set here, so refreshCell only changes text.
        // The row keeps no view fields, so both text views are found by id each time.
        holder.getView().setBackgroundColor(uiParameters.mCellBackgroundColor);
        ((GBTextView) holder.getView().findViewById(R.id.tvTwitterTweetText)).setGBSettingsFont(uiParameters.mTitleFont);
        ((GBTextView) holder.getView().findViewById(R.id.tvTwitterTweetDate)).setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    /**
     * Both views are found again on every bind. They are cast to TextView here and to GBTextView
     * in initCell, so the layout's views must fit both casts.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        ((TextView) holder.getView().findViewById(R.id.tvTwitterTweetText)).setText(getObjectData().getTitle());
        ((TextView) holder.getView().findViewById(R.id.tvTwitterTweetDate)).setText(getObjectData().getAgoString());
    }

    /**
     * generateParameters returns the object it fills, so building and returning take one
     * expression.
     */
    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
