package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Base of the list cells that stand apart from each other: a content column (cell_content, where
 * a cell inflates its layout) within the section's side margins, with a space under it.
 */
public class CommonSpacedCell extends FrameLayout {

    private LinearLayout mCellContent;

    public CommonSpacedCell(Context context) {
        this(context, null);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.common_spaced_cell, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCellContent = findViewById(R.id.cell_content);
    }

    /**
     * @param space the space under the cell, in pixels
     */
    public void initUI(CommonListCellBaseUIParameters parameters, int space) {
        setPadding(parameters.mMarginLeft, 0, parameters.mMarginRight, space);
        int padding = UiUtils.convertDpToPixel(8);
        setCustomPadding(padding, padding, padding, padding);
    }

    /**
     * Sets the padding of the content column.
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {
        mCellContent.setPadding(left, top, right, bottom);
    }
}
