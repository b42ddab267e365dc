/*
 * Draws a centred row of equal round dots, one per page of a ViewPager, and keeps one of them lit
 * as the pager moves. setViewPager attaches a page listener, which moves the lit dot, and an
 * adapter listener, which rebuilds the row when the pager gets a new adapter; giving another pager
 * first detaches the old one. setDotsCount rebuilds the child views and selectDot repaints every
 * child, and both keep mSelectedDot, so a rebuilt row lights the same position. Subclasses reuse
 * these two protected methods with another source of positions.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * One dot per page of a ViewPager, the dot of the current page in the "on" colour and the others
 * in a faded one.
 */
public class ViewPagerIndicatorDots extends LinearLayout {

    /**
     * This is the colour of the lit dot, and the others use it at 30% opacity, so it must be set
     * before dots are painted.
     */
    private int mOnColor;
    /**
     * This holds the last position asked for. It is kept even when it is beyond the current dots,
     * in which case none is lit, so a later rebuild can light it.
     */
    private int mSelectedDot = 0;
    private ViewPager mViewPager;

    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    // The pager may get its adapter after it is given to the dots
    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // A removed adapter (null) empties the row.
            setDotsCount(newAdapter != null ? newAdapter.getCount() : 0);
            selectDot(viewPager.getCurrentItem());
        }
    };

    public ViewPagerIndicatorDots(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param viewPager the pager, or null for none yet
     */
    public void setViewPager(ViewPager viewPager, int onColor) {
        mOnColor = onColor;
        // The former pager is detached so that its pages no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        // With no pager, the row is empty and no listeners stay attached.
        if (viewPager == null) {
            setDotsCount(0);
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setDotsCount(viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0);
        selectDot(viewPager.getCurrentItem());
    }

    /**
     * @param opacity from 0 (transparent) to 1 (opaque)
     */
    public void setBackgroundColor(int color, float opacity) {
        setBackgroundColor(UiUtils.addOpacity(color, opacity));
    }

    protected void setDotsCount(int count) {
        removeAllViews();
        // Each dot is pager_dot_size square, with half that size as margin on both sides. For
        // example, 8px dots sit 8px apart (4 + 4).
        int size = getResources().getDimensionPixelSize(R.dimen.pager_dot_size);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // New child views have no background yet, so the kept selection is painted again.
        selectDot(mSelectedDot);
    }

    protected void selectDot(int position) {
        mSelectedDot = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets a new oval, so each dot owns its drawable. The lit one gets
            // mOnColor, and the rest get the same colour at 0.3 opacity.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? mOnColor : UiUtils.addOpacity(mOnColor, 0.3f));
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * @return the position of the dot of the current page
     */
    public int getCurrentDotSelectionPosition() {
        return mSelectedDot;
    }

    protected void setOnColor(int onColor) {
        mOnColor = onColor;
    }
}
