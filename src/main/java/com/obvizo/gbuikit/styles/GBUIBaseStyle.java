package com.obvizo.gbuikit.styles;

import android.view.View;

import com.obvizo.gbuikit.states.GBUIStateTransitionMap;

/**
 * Base of the styles applied to a kit view. A style is applied by {@link #init()}: first the
 * layout, then the look.
 *
 * @param <T> The styled view
 */
public abstract class GBUIBaseStyle<T extends View> {

    private final T mView;

    public GBUIBaseStyle(T view) {
        mView = view;
    }

    public T getView() {
        return mView;
    }

    /**
     * Applies the style to the view. The layout goes first, so the look can size views it placed.
     */
    public void init() {
        initLayout();
        initStyle();
    }

    public abstract void initStyle();

    public abstract void initLayout();

    /**
     * The animated state changes of the styled view; a style without animations has none.
     */
    public GBUIStateTransitionMap<T> getTransitions() {
        return new GBUIStateTransitionMap<>();
    }
}
