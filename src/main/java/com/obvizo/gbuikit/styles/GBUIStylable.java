package com.obvizo.gbuikit.styles;

/**
 * A view whose look is given by a style object.
 *
 * @param <S> The style type
 */
public interface GBUIStylable<S> {

    S getViewStyle();

    void setViewStyle(S viewStyle);

    default Object getStyle() {
        return getViewStyle();
    }
}
