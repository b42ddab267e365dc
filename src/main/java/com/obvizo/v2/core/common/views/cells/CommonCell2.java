/*
 * Inflates common_cell2 into itself and keeps its content column, its four border views and its
 * divider. initUI paints the borders, the divider and, in one overload, the content background,
 * and records whether the divider type allows a divider. showBorders and showDivider then choose
 * per cell what is shown; the divider appears only if both the call and the type allow it. The
 * padding helpers act on the content column, not on the frame.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;

/**
 * Base of the list cells: the cell's content (mContent, id cell_content) framed by four borders
 * of the section's border colour, with a divider under it.
 */
public class CommonCell2 extends FrameLayout {

    protected LinearLayout mContent;
    /**
     * The borders are always in the order left, top, right, bottom, and showBorders relies on that
     * order.
     */
    private View[] mBorders;
    private View mDivider;
    /**
     * This is set by initUI from the divider type and stays true until then.
     */
    private boolean mDividerEnabled = true;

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
        // The cell is full width and as tall as its content, for use as a list row.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = findViewById(R.id.cell_content);
        mBorders = new View[]{findViewById(R.id.cell_border_left), findViewById(R.id.cell_border_top),
                findViewById(R.id.cell_border_right), findViewById(R.id.cell_border_bottom)};
        mDivider = findViewById(R.id.cell_divider);
    }

    public void initUI(CommonListCellBaseUIParameters parameters) {
        // This reads the borders, the divider and the cell background from the section's
        // parameters.
        initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor, parameters.mSectionId, parameters.mCellBackgroundColor);
    }

    public void initUI(int borderColor, SeparatorType dividerType, int dividerColor, String sectionId, int backgroundColor) {
        initUI(borderColor, dividerType, dividerColor);
        mContent.setBackgroundColor(backgroundColor);
    }

    /**
     * A divider of type NONE is never shown.
     */
    public void initUI(int borderColor, SeparatorType dividerType, int dividerColor) {
        for (View border : mBorders) {
            border.setBackgroundColor(borderColor);
        }
        mDivider.setBackgroundColor(dividerColor);
        mDividerEnabled = dividerType != SeparatorType.NONE;
    }

    public void addCommonPadding() {
        // This gives 8dp on each side, e.g. 16px at density 2.
        int padding = UiUtils.convertDpToPixel(8);
        setCustomPadding(padding, padding, padding, padding);
    }

    public void alignContentTop() {
        mContent.setGravity(Gravity.TOP);
    }

    public void setCustomPadding(int left, int top, int right, int bottom) {
        mContent.setPadding(left, top, right, bottom);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // Flags match mBorders by index, so showBorders(true, false, true, false) leaves only the
        // side borders.
        boolean[] shown = {left, top, right, bottom};
        for (int i = 0; i < mBorders.length; i++) {
            mBorders[i].setVisibility(shown[i] ? VISIBLE : GONE);
        }
    }

    public void showDivider(boolean show) {
        // Both conditions must hold: with a NONE divider, showDivider(true) still hides it.
        mDivider.setVisibility(show && mDividerEnabled ? VISIBLE : GONE);
    }
}
