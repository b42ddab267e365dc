package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Base of the list rows: a content row (mContent, where a row inflates its layout) framed by
 * borders on each side and a divider under it, in the section's colours.
 */
public class CommonCell2 extends FrameLayout {

    protected LinearLayout mContent;
    private View mDivider;
    private boolean mDividerEnabled;

    public CommonCell2(Context context) {
        this(context, null);
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = findViewById(R.id.cell_content);
        mDivider = findViewById(R.id.cell_divider);
    }

    /**
     * Colours the borders, the divider (none for SeparatorType.NONE) and the row's background.
     */
    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, String sectionId, int backgroundColor) {
        for (int id : new int[]{R.id.cell_border_left, R.id.cell_border_top, R.id.cell_border_right, R.id.cell_border_bottom}) {
            findViewById(id).setBackgroundColor(borderColor);
        }
        mDividerEnabled = dividerType != null && dividerType != SettingsConstants.SeparatorType.NONE;
        mDivider.setBackgroundColor(dividerColor);
        mContent.setBackgroundColor(backgroundColor);
    }

    public void addCommonPadding() {
        int padding = UiUtils.convertDpToPixel(8);
        mContent.setPadding(padding, padding, padding, padding);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        findViewById(R.id.cell_border_left).setVisibility(left ? VISIBLE : GONE);
        findViewById(R.id.cell_border_top).setVisibility(top ? VISIBLE : GONE);
        findViewById(R.id.cell_border_right).setVisibility(right ? VISIBLE : GONE);
        findViewById(R.id.cell_border_bottom).setVisibility(bottom ? VISIBLE : GONE);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show && mDividerEnabled ? VISIBLE : GONE);
    }
}
