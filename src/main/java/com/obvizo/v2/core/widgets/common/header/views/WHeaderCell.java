/*
 * Widget header cell that inflates a title and a divider, then styles them from header UI
 * parameters. initUI sets the title font, the divider colour and the title's horizontal alignment.
 * It dereferences mTitle and mDivider, so findViews must have filled them first, and it expects
 * the parameters to be a WidgetHeaderUIParameters.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WHeaderCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public View mDivider;

    public WHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, this, true);
    }

    public WHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, this, true);
    }

    public WHeaderCell(Context context) {
        super(context);
        // Unlike the other two constructors, which inflate directly into this view, this one
        // inflates into mContent, a container from WidgetCommonCell.
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mDivider = findViewById(R.id.cell_divider);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {

        super.initUI(params);

        mTitle.setGBSettingsFont(params.mTitleFont);

        int mAlignment;
        int textAlignmentApi;
        // The divider is drawn with a software layer before its background colour is applied.
        mDivider.setLayerType(LAYER_TYPE_SOFTWARE, null);
        mDivider.setBackgroundColor(params.mDividerColor);

        // RIGHT maps to END and VIEW_END, so it flips in right-to-left layouts. Any value other
        // than RIGHT or CENTER falls back to START.
        switch (((WidgetHeaderUIParameters) params).mHorizontalAlign) {
            case RIGHT:
                mAlignment = Gravity.END;
                textAlignmentApi = TEXT_ALIGNMENT_VIEW_END;
                break;
            case CENTER:
                mAlignment = Gravity.CENTER_HORIZONTAL;
                textAlignmentApi = TEXT_ALIGNMENT_CENTER;
                break;
            default:
                mAlignment = Gravity.START;
                textAlignmentApi = TEXT_ALIGNMENT_VIEW_START;
                break;
        }
        // Gravity and textAlignment are both set to the same side so that they agree.
        mTitle.setGravity(mAlignment);
        mTitle.setTextAlignment(textAlignmentApi);
    }
}
