/*
 * Builds a horizontally scrolling row with one view per subsection of a section, in index order,
 * and reports taps by index to the listener. createItem makes each view and can be overridden for
 * another look, while initUI wires the taps. selectSubsection marks one item selected and scrolls
 * it toward the left edge; it does not notify the listener.
 */
package com.obvizo.v2.core.common.views.categories;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;

/**
 * Subsection picker: a band of the section's subsections, the chosen one highlighted. A tap on a
 * subsection tells the listener.
 */
public class CircleBand extends HorizontalScrollView {

    private LinearLayout mItems;
    private boolean mHasBeenInitialized = false;

    public CircleBand(Context context) {
        super(context);
    }

    public CircleBand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUI(Activity activity, String sectionId, final RootActivity.SubsectionChangeListener listener) {
        // A scroll view holds a single child, so any previous row is removed before the new one is
        // added.
        removeAllViews();
        mItems = new LinearLayout(activity);
        mItems.setGravity(Gravity.CENTER_VERTICAL);
        addView(mItems);
        for (int i = 0; i < Settings.getGbsettingsSectionsSubsectionsCount(sectionId); i++) {
            View item = createItem(activity, mItems, sectionId, i);
            // The index is copied into a final local so each click listener keeps its own value.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.notifyChangeSubsection(index);
                }
            });
            mItems.addView(item);
        }
        mHasBeenInitialized = true;
    }

    /**
     * @return the view of a subsection: its title
     */
    protected View createItem(Activity activity, ViewGroup parent, String sectionId, int subsectionIndex) {
        View item = LayoutInflater.from(activity).inflate(R.layout.circle_band_item, parent, false);
        ((TextView) item.findViewById(R.id.circle_band_item_title)).setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
        return item;
    }

    public void selectSubsection(int subsectionIndex) {
        // There is nothing to select before initUI.
        if (mItems == null) {
            return;
        }
        // Every item is updated, so at most one stays selected. An index out of range clears them
        // all and scrolls nowhere.
        for (int i = 0; i < mItems.getChildCount(); i++) {
            mItems.getChildAt(i).setSelected(i == subsectionIndex);
        }
        if (subsectionIndex >= 0 && subsectionIndex < mItems.getChildCount()) {
            // This brings the item's left edge to the band's left edge, as far as the scroll range
            // allows.
            smoothScrollTo(mItems.getChildAt(subsectionIndex).getLeft(), 0);
        }
    }

    public boolean hasBeenInitialized() {
        return mHasBeenInitialized;
    }
}
