/*
 * Gives a social widget a vertical, padded LinearLayout inside the common cell's mContent, built
 * in code, so findViews looks nothing up. Callers fetch the layout with getContainer and add their
 * rows of icons to it, and the rows stack from top to bottom.
 */
package com.obvizo.v2.core.widgets.social.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * The cell of a social widget: rows of icons, one under the other.
 */
public class WSocialCell extends WidgetCommonCell {

    private LinearLayout mContainer;

    public WSocialCell(Context context) {
        super(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The widget_common_padding dimension, already converted to pixels, is applied on every
        // side of the container.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_padding);
        mContainer.setPadding(padding, padding, padding, padding);
        mContent.addView(mContainer);
    }

    @Override
    protected void findViews() {
    }

    /**
     * The same layout object made in the constructor, never replaced.
     */
    public LinearLayout getContainer() {
        return mContainer;
    }

    public static class WSocialUIParameters extends WidgetCommonBaseUIParameters {

        public WSocialUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            return this;
        }
    }
}
