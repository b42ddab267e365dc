/*
 * Turns Facebook native ads into list cells for every article list layout. Each build method
 * delegates to build, which checks the ad's type and wraps it in a NativeAdIndicator, and that
 * indicator fills a NativeAdCell built entirely in code. Ads of any other type, or null, yield
 * null, so callers of these methods must handle a null indicator.
 */
package com.obvizo.v2.ad.facebook.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

import java.util.Arrays;

/**
 * The list cell of a Facebook native ad, the same in every article list layout: "Sponsored", the
 * ad's media, headline, text and call to action.
 */
public class FacebookNativeAdsIndicatorFactory implements INativeAdsIndicatorsFactory {

    /**
     * The type check guards the cast: a GBNativeAd of another class returns null instead of
     * throwing ClassCastException.
     */
    private GBRecyclerViewIndicator build(GBNativeAd nativeAd) {
        return isObjectInstanceOf(nativeAd) ? new NativeAdIndicator((GBFacebookNativeAd) nativeAd) : null;
    }

    @Override
    public GBRecyclerViewIndicator buildArticleSlideshow1Indicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleSlideshow2Indicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleVisualIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleGridIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleClassicUneIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneHeadlineIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneGrid1Indicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleUneGrid2Indicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleClassicIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleCheckerboardLeftImageIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    @Override
    public GBRecyclerViewIndicator buildArticleCheckerboardRightImageIndicator(GBNativeAd nativeAd) {
        return build(nativeAd);
    }

    /**
     * instanceof is false for null, so a null ad is rejected here too.
     */
    @Override
    public boolean isObjectInstanceOf(GBNativeAd nativeAd) {
        return nativeAd instanceof GBFacebookNativeAd;
    }

    /**
     * Binds the ad to its cell and registers the cell with the Audience Network, which then handles
     * the taps on it (not the list: the ad's row opens no article).
     */
    static class NativeAdIndicator extends GBRecyclerViewIndicator<NativeAdCell, GBFacebookNativeAd, BaseUIParameters> {

        NativeAdIndicator(GBFacebookNativeAd nativeAd) {
            super(nativeAd);
        }

        @Override
        public NativeAdCell getViewCell(Context context, ViewGroup parent) {
            return new NativeAdCell(context);
        }

        /**
         * There is nothing to set up per section: the cell's colours, padding and sizes are fixed
         * in the NativeAdCell constructor.
         */
        @Override
        public void initCell(GBRecyclerViewHolder<NativeAdCell> holder, BaseUIParameters uiParameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<NativeAdCell> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
            NativeAdCell cell = holder.getView();
            NativeAd nativeAd = getObjectData().getNativeAd();
            // A recycled cell drops any click listener set on it earlier, so taps are handled only
            // through the registration below.
            cell.setOnClickListener(null);
            cell.mSponsored.setText(nativeAd.getSponsoredTranslation());
            cell.mHeadline.setText(nativeAd.getAdHeadline());
            cell.mBody.setText(nativeAd.getAdBodyText());
            cell.mCallToAction.setText(nativeAd.getAdCallToAction());
            // Visibility is set both ways because a recycled cell may still have the button hidden
            // from an ad without a call to action.
            cell.mCallToAction.setVisibility(nativeAd.hasCallToAction() ? Button.VISIBLE : Button.GONE);
            // Any earlier registration of this ad is released before it is tied to the cell bound
            // now, which may differ from the one it had before.
            nativeAd.unregisterView();
            // The whole cell is registered along with the media view, but only the headline and
            // the button are listed as clickable.
            nativeAd.registerViewForInteraction(cell, cell.mMedia, Arrays.asList(cell.mHeadline, cell.mCallToAction));
        }

        /**
         * The section id plays no part, and each call returns new default parameters.
         */
        @Override
        public BaseUIParameters getUIParameters(String sectionId) {
            return new BaseUIParameters();
        }
    }

    /**
     * Vertical stack of the sponsored label, media, headline, body and button. Its view fields are
     * final and package-private, so NativeAdIndicator fills them directly on each bind.
     */
    static class NativeAdCell extends LinearLayout {

        final TextView mSponsored;
        final MediaView mMedia;
        final TextView mHeadline;
        final TextView mBody;
        final Button mCallToAction;

        NativeAdCell(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sizes are dp converted to pixels and truncated: 8 dp at density 2.625 gives 21 px of
            // padding.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setBackgroundColor(Color.WHITE);
            mSponsored = new TextView(context);
            mSponsored.setTextColor(Color.GRAY);
            addView(mSponsored);
            mMedia = new MediaView(context);
            // The media is full width and 180 dp tall, which is 360 px at density 2.0, whatever
            // the ad's content.
            addView(mMedia, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
            mHeadline = new TextView(context);
            mHeadline.setTextColor(Color.BLACK);
            mHeadline.setTypeface(Typeface.DEFAULT_BOLD);
            addView(mHeadline);
            mBody = new TextView(context);
            mBody.setTextColor(Color.DKGRAY);
            addView(mBody);
            mCallToAction = new Button(context);
            addView(mCallToAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
