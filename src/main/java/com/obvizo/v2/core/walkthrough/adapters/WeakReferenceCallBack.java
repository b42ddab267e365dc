package com.obvizo.v2.core.walkthrough.adapters;

import android.widget.FrameLayout;

/**
 * Given the view of an image once it is made.
 */
public interface WeakReferenceCallBack {
    void onDataReturned(FrameLayout result);
}
