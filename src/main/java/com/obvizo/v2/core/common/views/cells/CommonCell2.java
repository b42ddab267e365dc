package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Base of the list cells: the cell's own layout goes into its content (@id/cell_content), framed
 * by the section's borders, with a divider under it.
 */
public class CommonCell2 extends FrameLayout {

    protected LinearLayout mContent;
    private View mBorderLeft;
    private View mBorderTop;
    private View mBorderRight;
    private View mBorderBottom;
    private View mDivider;

    public CommonCell2(Context context) {
        super(context);
        init(context);
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = findViewById(R.id.cell_content);
        mBorderLeft = findViewById(R.id.cell_border_left);
        mBorderTop = findViewById(R.id.cell_border_top);
        mBorderRight = findViewById(R.id.cell_border_right);
        mBorderBottom = findViewById(R.id.cell_border_bottom);
        mDivider = findViewById(R.id.cell_divider);
    }

    /**
     * Colours the borders and the divider of the section; a section without separator has none.
     */
    public void initUI(CommonListCellBaseUIParameters parameters) {
        for (View border : new View[]{mBorderLeft, mBorderTop, mBorderRight, mBorderBottom}) {
            border.setBackgroundColor(parameters.mBorderColor);
        }
        mDivider.setBackgroundColor(parameters.mDividerColor);
        if (parameters.mDividerType == SettingsConstants.SeparatorType.NONE) {
            mDivider.getLayoutParams().height = 0;
        }
        mContent.setBackgroundColor(parameters.mCellBackgroundColor);
    }

    public void addCommonPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_cell_padding);
        mContent.setPadding(padding, padding, padding, padding);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        mBorderLeft.setVisibility(left ? VISIBLE : GONE);
        mBorderTop.setVisibility(top ? VISIBLE : GONE);
        mBorderRight.setVisibility(right ? VISIBLE : GONE);
        mBorderBottom.setVisibility(bottom ? VISIBLE : GONE);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
