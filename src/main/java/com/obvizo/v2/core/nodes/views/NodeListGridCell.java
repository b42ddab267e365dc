/*
 * Draws one row of the node grid with two square tiles side by side. initUI builds both tiles
 * once, with a border, background, optional icon, optional title and click handling. refresh and
 * refreshColorMode then bind the two targets, titles and colours, plus background images or icons.
 * A tile with a null target is hidden but keeps its place, and its taps are ignored.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

/**
 * A row of the node grid: two square tiles, each a section with its title over its background
 * (an image, or a colour with an icon in colour mode). A tap opens the tile's section.
 */
public class NodeListGridCell extends LinearLayout {

    /**
     * Two tiles per row, filled by initUI; the refresh methods use these entries, so initUI must
     * run first.
     */
    private final Tile[] mTiles = new Tile[2];
    private NodeListUneGridAdapter.NodeGridUneListener mListener;

    /**
     * Holds a tile's views and the section it opens; target is null for an empty tile.
     */
    private static class Tile {
        FrameLayout frame;
        ImageView background;
        ImageView icon;
        TextView title;
        String target;
    }

    public NodeListGridCell(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void initUI(String templateToken, boolean colorMode, NodeListUneGridAdapter.NodeGridUneListener listener, Typeface titleTypeface,
                       int titleSize, VerticalAlign verticalAlign, HorizontalAlign horizontalAlign, int borderColor, boolean showIcon,
                       boolean showTitle, int spacing, boolean isRtl) {
        mListener = listener;
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // Each row gets half the spacing above and below, so two stacked rows are a full spacing
        // apart: with spacing 10 that is 5 plus 5.
        setPadding(spacing, spacing / 2, spacing, spacing / 2);
        // TOP and CENTER map to their gravities, and any other value gives BOTTOM. LEFT and RIGHT
        // map to START and END, and any other value is centred. START and END follow the row's RTL
        // setting.
        int vertical = verticalAlign == VerticalAlign.TOP ? Gravity.TOP : verticalAlign == VerticalAlign.CENTER ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
        int horizontal = horizontalAlign == HorizontalAlign.LEFT ? Gravity.START : horizontalAlign == HorizontalAlign.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        for (int i = 0; i < 2; i++) {
            final Tile tile = new Tile();
            tile.frame = new SquareFrameLayout(getContext());
            tile.frame.setBackgroundColor(borderColor);
            // A 1dp padding lets the frame's borderColor show around the background as a border.
            int border = UiUtils.convertDpToPixel(1);
            tile.frame.setPadding(border, border, border, border);
            tile.background = new ImageView(getContext());
            tile.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.frame.addView(tile.background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            tile.icon = new ImageView(getContext());
            // The icon appears only in colour mode with showIcon set; otherwise GONE keeps it out
            // of the layout.
            tile.icon.setVisibility(colorMode && showIcon ? VISIBLE : GONE);
            int iconSize = UiUtils.convertDpToPixel(48);
            tile.frame.addView(tile.icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
            tile.title = new TextView(getContext());
            tile.title.setTypeface(titleTypeface);
            tile.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            tile.title.setGravity(horizontal);
            tile.title.setPadding(spacing, spacing, spacing, spacing);
            tile.title.setVisibility(showTitle ? VISIBLE : GONE);
            tile.frame.addView(tile.title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, vertical));
            tile.frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an empty tile, or before a listener is set, do nothing.
                    if (tile.target != null && mListener != null) {
                        mListener.onNodeClicked(tile.target);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row into two equal tiles.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Only the second tile gets a start margin, so the gap between the tiles equals
            // spacing, on whichever side RTL puts it.
            params.setMarginStart(i == 1 ? spacing : 0);
            addView(tile.frame, params);
            mTiles[i] = tile;
        }
    }

    public void refreshColorMode(String target1, String target2, String title1, String title2, int titleColor1, int titleColor2,
                                 int backgroundColor1, int backgroundColor2, float opacity1, float opacity2, Drawable icon1, Drawable icon2) {
        refreshTile(mTiles[0], target1, title1, titleColor1, backgroundColor1, opacity1);
        refreshTile(mTiles[1], target2, title2, titleColor2, backgroundColor2, opacity2);
        // Icons are set here, but they only show when initUI made them visible.
        mTiles[0].icon.setImageDrawable(icon1);
        mTiles[1].icon.setImageDrawable(icon2);
    }

    public void refresh(String target1, String target2, String title1, String title2, int titleColor1, int titleColor2,
                        int backgroundColor1, int backgroundColor2, float opacity1, float opacity2, String backgroundImage1, String backgroundImage2) {
        refreshTile(mTiles[0], target1, title1, titleColor1, backgroundColor1, opacity1);
        refreshTile(mTiles[1], target2, title2, titleColor2, backgroundColor2, opacity2);
        // A null image name clears the bitmap, so a recycled row does not keep an earlier image.
        mTiles[0].background.setImageBitmap(backgroundImage1 != null ? DataManager.instance().getSettingsBitmap(backgroundImage1) : null);
        mTiles[1].background.setImageBitmap(backgroundImage2 != null ? DataManager.instance().getSettingsBitmap(backgroundImage2) : null);
    }

    /**
     * A tile without a section (the second of an odd last row) is left empty.
     */
    private void refreshTile(Tile tile, String target, String title, int titleColor, int backgroundColor, float opacity) {
        tile.target = target;
        // INVISIBLE keeps the tile's space, so the first tile of an odd last row stays half the
        // row's width.
        tile.frame.setVisibility(target != null ? VISIBLE : INVISIBLE);
        tile.title.setText(title);
        tile.title.setTextColor(titleColor);
        // The colour with its opacity goes behind the background view, so it shows under the image
        // or alone in colour mode.
        tile.background.setBackgroundColor(UiUtils.addOpacity(backgroundColor, opacity));
    }

    /**
     * A tile as high as it is wide.
     */
    private static class SquareFrameLayout extends FrameLayout {

        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each tile as high as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
