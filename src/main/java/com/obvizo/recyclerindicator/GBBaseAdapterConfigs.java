/*
 * Holds the layout manager orientation an adapter asks for, made only through the nested Builder
 * because the constructor is private. build() copies the builder's orientation into new configs,
 * so changing the builder afterwards leaves configs already built unchanged.
 */
package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter settings read by GBRecyclerView when it builds the layout manager for an adapter.
 */
public class GBBaseAdapterConfigs {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Vertical unless a builder sets another orientation.
     */
    private int mLayoutManagerOrientation = VERTICAL;

    private GBBaseAdapterConfigs() {
    }

    public int getLayoutManagerOrientation() {
        return mLayoutManagerOrientation;
    }

    public static class Builder {

        private int mLayoutManagerOrientation = VERTICAL;

        public Builder() {
        }

        public int getLayoutManagerOrientation() {
            return mLayoutManagerOrientation;
        }

        /**
         * Any int is accepted as it is; only HORIZONTAL and VERTICAL match RecyclerView's
         * orientation constants.
         */
        public Builder setLayoutManagerOrientation(int orientation) {
            mLayoutManagerOrientation = orientation;
            return this;
        }

        public GBBaseAdapterConfigs build() {
            GBBaseAdapterConfigs configs = new GBBaseAdapterConfigs();
            configs.mLayoutManagerOrientation = mLayoutManagerOrientation;
            return configs;
        }
    }
}
