package com.obvizo.v2.core.common.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a text, leaving room for what is drawn beside them.
 */
public class GBLeadingMaringSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int mLines;
    private final int mMargin;

    /**
     * @param lines  the number of lines indented
     * @param margin the indent in pixels
     */
    public GBLeadingMaringSpan(int lines, int margin) {
        mLines = lines;
        mMargin = margin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return mLines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? mMargin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
