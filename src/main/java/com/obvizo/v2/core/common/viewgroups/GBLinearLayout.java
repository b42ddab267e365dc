package com.obvizo.v2.core.common.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout laid out from right to left for a section written right to left.
 */
public class GBLinearLayout extends LinearLayout {

    public GBLinearLayout(Context context) {
        super(context);
    }

    public GBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsRtl(boolean isRtl) {
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }
}
