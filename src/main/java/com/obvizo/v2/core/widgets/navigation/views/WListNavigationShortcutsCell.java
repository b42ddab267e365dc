/*
 * Builds one shortcuts link entirely in code, with no layout file: a vertical LinearLayout holds a
 * padded title and, under it, a thin separator line, and the whole is added to the common cell's
 * mContent. Because every view is created in the constructor, findViews has nothing to look up.
 * initUI applies the widget's title font, and showBottomSeparator lets the caller show or hide the
 * line.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A link of a navigation shortcuts list: its title over a separator.
 */
public class WListNavigationShortcutsCell extends WidgetCommonCell {

    /**
     * Created in the constructor, so final and never null, unlike fields that findViews fills.
     */
    private final GBTextView mTitle;
    private final View mSeparator;

    public WListNavigationShortcutsCell(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new GBTextView(context);
        // One common dimension, already in pixels, pads the title equally on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_padding);
        mTitle.setPadding(padding, padding, padding, padding);
        layout.addView(mTitle);
        mSeparator = new View(context);
        // Black with alpha 0x33 out of 0xFF, that is 51/255, about 20% opacity, so the line shows
        // as a faint grey over any background.
        mSeparator.setBackgroundColor(0x33000000);
        // MATCH_PARENT width and a height of 1, which is in raw pixels rather than dp, so the line
        // is one physical pixel high.
        layout.addView(mSeparator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mContent.addView(layout);
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        mTitle.setGBSettingsFont(params.mTitleFont);
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public void showBottomSeparator(boolean show) {
        // GONE, not INVISIBLE, so a hidden separator also takes no room in the layout.
        mSeparator.setVisibility(show ? VISIBLE : GONE);
    }

    public static class WListNavigationShortcutsUIParameters extends WidgetCommonBaseUIParameters {

        public WListNavigationShortcutsUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            return this;
        }
    }
}
