package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;

/**
 * A static highlight tile alone on its row.
 */
public class WCommonHighlightStaticUneGridCell extends WCommonHighlightStaticGridCell {

    public WCommonHighlightStaticUneGridCell(Context context) {
        super(context);
    }

    public static class WCommonHighlightStaticUneGridUIParameters extends WHighlightStaticGridUIParameters {
    }
}
