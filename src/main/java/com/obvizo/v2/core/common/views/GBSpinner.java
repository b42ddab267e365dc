/*
 * Spinner that applies a default padding from common_padding and reports every setSelection(int)
 * call to an optional listener.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;

public class GBSpinner extends Spinner {

    public interface OnSpinnerEventsListener {

        void onSpinnerItemSelected(int position);
    }

    private OnSpinnerEventsListener mListener;

    /**
     * Without attributes, all four sides get the default padding.
     */
    public GBSpinner(Context context) {
        super(context);
        initDefaultParams();
    }

    public GBSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultParams(context, attrs);
    }

    public void initDefaultParams() {
        int defaultPadding = (int) GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
    }

    /**
     * Each side left unset in XML falls back to common_padding. For example, a layout giving only
     * paddingTop keeps that value and pads the other three sides by the default.
     */
    public void initDefaultParams(Context context, AttributeSet attrs) {
        TypedArray padding = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,});
        int defaultPadding = (int) GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);
        setPadding(padding.getDimensionPixelOffset(0, defaultPadding),
                padding.getDimensionPixelOffset(1, defaultPadding),
                padding.getDimensionPixelOffset(2, defaultPadding),
                padding.getDimensionPixelOffset(3, defaultPadding));
        // The TypedArray is pooled and must be recycled after its last read.
        padding.recycle();
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener)
    {
        mListener = onSpinnerEventsListener;
    }

    @Override
    public void setSelection(int position) {
        // The listener is called after the selection is applied, for each call through this
        // method, even if that position was already selected.
        super.setSelection(position);
        if (mListener != null) {
            mListener.onSpinnerItemSelected(position);
        }
    }
}
