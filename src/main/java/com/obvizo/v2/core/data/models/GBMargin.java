package com.obvizo.v2.core.data.models;

/**
 * Four margins, in pixels.
 */
public class GBMargin {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public GBMargin() {
    }
}
