/*
 * Shows slides in a horizontal list that moves one page per swipe. The constructor builds only the
 * GBRecyclerView; initUI then creates the adapter and wires taps from it to the given listener.
 * addIndicators needs that adapter, so it must come after initUI. Slides arrive only as
 * indicators, since the adapter drops any raw list data given to it.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

import java.util.List;

/**
 * A slideshow cell: its slides (one indicator each) side by side, one per page, moved by a swipe.
 * A tap on a slide is handed to the listener given to initUI with the slide's indicator.
 */
public class CommonListSlideshowCell extends FrameLayout {

    public interface OnSlideshowClickListener {
        void onSlideshowClick(GBRecyclerViewIndicator indicator);
    }

    private final GBRecyclerView mRecyclerView;
    private SlideshowAdapter mAdapter;

    public CommonListSlideshowCell(Context context) {
        this(context, null);
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cell fills its parent's width and takes the height of its slides.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView = new GBRecyclerView(context);
        // Stops the glow or stretch effect when a swipe passes the first or last slide.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The slides take the UI parameters of the section of uiParameters.
     */
    public void initUI(final OnSlideshowClickListener listener, CommonSlideshowCellUIParameters uiParameters) {
        setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Each call builds a new adapter, so slides added before a second initUI call are no
        // longer shown.
        mAdapter = new SlideshowAdapter(getContext(), uiParameters.mSectionId);
        mAdapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                // With a null listener, taps on slides are ignored.
                if (listener != null) {
                    listener.onSlideshowClick(indicator);
                }
            }
        });
        mRecyclerView.setGBAdapter(mAdapter);
        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The slides, in place of the former ones.
     */
    public void addIndicators(List<? extends GBRecyclerViewIndicator> indicators) {
        // Calling this before initUI throws a NullPointerException, because mAdapter is still
        // null.
        mAdapter.addGBListIndicators(indicators, true);
    }

    private static class SlideshowAdapter extends GBBaseRecyclerAdapter<Object> {

        SlideshowAdapter(Context context, String sectionId) {
            super(context, new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(GBBaseAdapterConfigs.HORIZONTAL).build(), sectionId);
        }

        /**
         * Raw data passed here is not added; slides come in as indicators through addIndicators.
         */
        @Override
        public void addListData(List<Object> listData, boolean cleanListBefore) {
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public int getGBColumnsCount() {
            // Together with the linear layout type and the horizontal orientation, this puts the
            // slides in a single row.
            return 1;
        }
    }

    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters {

        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId) {
            // Returns this object with its own type, so callers get
            // CommonSlideshowCellUIParameters back without a cast.
            super.generateParameters(sectionId);
            return this;
        }
    }
}
