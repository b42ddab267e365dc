/*
 * Ad widget cell that looks up no child views of its own; GBWidgetAdsIndicator fills its content
 * container with the ad view on refresh. The three constructors mirror the standard View
 * constructors.
 */
package com.obvizo.v2.ads.core.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WAdsCell extends WidgetCommonCell {

    public WAdsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WAdsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WAdsCell(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        // Intentionally empty
    }
}
