/*
 * Base frame for widget cells, built in three layers: the cell itself, an inner frame that carries
 * the widget background, and the content frame that subclasses fill. Two one-pixel dividers sit on
 * top, hidden until asked for. The constructors only build this structure. initUI later finds the
 * subclass views, sets the layout direction and paints the background and divider colors. Padding
 * and divider visibility are set afterwards through the setters.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * Base view of a widget's cell: the widget's area (its background, the padding of its margins),
 * holding the content that subclasses inflate into mContent, and a bottom and a right divider.
 * The views of the subclass are found when the cell is first initialised.
 */
public abstract class WidgetCommonCell extends FrameLayout {

    protected ViewGroup mContent;
    private FrameLayout mWidgetContent;
    private View mBottomDivider;
    private View mRightDivider;
    /**
     * Set before findViews runs, so a second initUI or onFinishInflate skips the lookup.
     */
    private boolean mViewsFound;

    public WidgetCommonCell(Context context) {
        super(context);
        init();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fills the parent's width and wraps the content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWidgetContent = new FrameLayout(getContext());
        addView(mWidgetContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = new FrameLayout(getContext());
        mWidgetContent.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomDivider = new View(getContext());
        // The dividers are added after the inner frame, so they are drawn over it. The bottom one
        // is one pixel high along the bottom edge.
        addView(mBottomDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        mRightDivider = new View(getContext());
        // Gravity.END puts this divider on the left edge when the layout direction is RTL.
        addView(mRightDivider, new LayoutParams(1, LayoutParams.MATCH_PARENT, Gravity.END));
        // Both dividers start GONE and take no space until showBottomDivider or showRightDivider
        // turns them on.
        mBottomDivider.setVisibility(GONE);
        mRightDivider.setVisibility(GONE);
    }

    /**
     * Finds the views the subclass inflated.
     */
    protected abstract void findViews();

    private void findViewsOnce() {
        if (!mViewsFound) {
            mViewsFound = true;
            findViews();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the cell itself is inflated from XML; cells built in code get their
        // lookup from initUI instead.
        findViewsOnce();
    }

    public void initUI(WidgetCommonBaseUIParameters params) {
        findViewsOnce();
        // Set on the cell itself, so its children and the END-anchored divider follow the widget's
        // direction.
        setLayoutDirection(params.mIsRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // The gradient replaces the flat color only when it is present and enabled. The flat color
        // is also handed to the gradient builder.
        if (params.mWidgetBackgroundGradient != null && params.mWidgetBackgroundGradient.isEnabled()) {
            mWidgetContent.setBackground(UiUtils.generateRectangleGradientBackground(params.mWidgetBackgroundGradient, params.mWidgetBackgroundColor, 0));
        } else {
            mWidgetContent.setBackgroundColor(params.mWidgetBackgroundColor);
        }
        mBottomDivider.setBackgroundColor(params.mDividerColor);
        mRightDivider.setBackgroundColor(params.mDividerColor);
    }

    /**
     * Gives the content the section's cell background, with rounded corners.
     */
    public void applyContentBackgroundShape(WidgetCommonBaseUIParameters params) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(params.mCellBackgroundColor);
        // 4 dp is converted to pixels for the device density. Each call makes a new drawable that
        // replaces the content's background.
        shape.setCornerRadius(UiUtils.convertDpToPixel(4));
        mContent.setBackground(shape);
    }

    public ViewGroup getContent() {
        return mContent;
    }

    public FrameLayout getWidgetContent() {
        return mWidgetContent;
    }

    public void setWidgetPadding(int left, int top, int right, int bottom) {
        // Padding on the outer frame also insets the dividers, since they are its children just
        // like the inner frame.
        setPadding(left, top, right, bottom);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        mContent.setPadding(left, top, right, bottom);
    }

    public void showBottomDivider(boolean show) {
        mBottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightDivider(boolean show) {
        mRightDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
