package com.obvizo.v2.core.common.views.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvizo.v2.core.common.utils.GBLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * The bottom sheet behaviour of GBBottomSheet: material's BottomSheetBehavior, whose nested
 * scrolling child can be changed when the sheet's content changes (the page of a pager), so that
 * dragging the sheet follows the list shown.
 */
public class GBBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private static final String TAG = GBBottomSheetBehavior.class.getSimpleName();

    public GBBottomSheetBehavior() {
        super();
    }

    public GBBottomSheetBehavior(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the behaviour of a child of a CoordinatorLayout, given a GBBottomSheetBehavior first
     * when it has another
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> GBBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof GBBottomSheetBehavior)) {
            behavior = new GBBottomSheetBehavior<V>();
            ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
        }
        return (GBBottomSheetBehavior<V>) behavior;
    }

    /**
     * Makes the first nested scrolling view in view (itself or a descendant) the one whose scroll
     * the sheet follows.
     */
    public void updateScrollingChild(View view) {
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            field.setAccessible(true);
            field.set(this, new WeakReference<>(findScrollingChild(view)));
        } catch (ReflectiveOperationException e) {
            GBLog.e(TAG, "Can't change the scrolling child", e);
        }
    }

    private static View findScrollingChild(View view) {
        if (view == null || ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = findScrollingChild(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
