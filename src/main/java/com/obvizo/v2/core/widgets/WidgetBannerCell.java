/*
 * Builds its layout in code inside mContent: a vertical LinearLayout holding the GBRecyclerView
 * and, centred under it, a 16 dp high dot indicator. enablePagerIndicator attaches the indicator
 * to the recycler with the parameters' on colour and shows it; disablePagerIndicator detaches and
 * hides it. findViews does nothing, as the constructor already keeps a reference to every view it
 * creates.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.Settings;

/**
 * The cell of a banner: a horizontal list of the banner's items, with page dots under it when the
 * banner asks for them.
 */
public class WidgetBannerCell extends WidgetCommonCell {

    public GBRecyclerView mRecyclerView;
    private RecyclerPagerIndicatorDots mPagerIndicator;

    public WidgetBannerCell(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView = new GBRecyclerView(context);
        layout.addView(mRecyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mPagerIndicator = new RecyclerPagerIndicatorDots(context);
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.convertDpToPixel(16));
        dotsParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(mPagerIndicator, dotsParams);
        mContent.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void findViews() {
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void enablePagerIndicator(WidgetBannerCellUIParameters params) {
        // Until one of these two methods runs, the indicator is not attached to the recycler and
        // keeps its default visibility.
        mPagerIndicator.setVisibility(View.VISIBLE);
        mPagerIndicator.setRecyclerView(mRecyclerView, params.mPagerOnColor);
    }

    public void disablePagerIndicator() {
        mPagerIndicator.removeRecyclerView();
        mPagerIndicator.setVisibility(View.GONE);
    }

    /**
     * The banner's parameters: the widget's, with the colour of the current page's dot.
     */
    public static class WidgetBannerCellUIParameters extends WidgetCommonBaseUIParameters {

        public int mPagerOnColor;

        public WidgetBannerCellUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            // The inherited widget fields are filled first. The colour is then looked up with the
            // inherited mSectionId field, not the sectionId argument. Returning this allows the
            // call to be chained on a new instance.
            generateWidgetParameters(sectionId, widgetId);
            mPagerOnColor = Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId);
            return this;
        }
    }
}
