/*
 * Builds its view tree in code. The page matches its parent, and the empty image container is
 * added first, with the vertical text container after it, both filling the page. Because of that
 * order, the text is drawn over whatever goes into the image container. The getters expose both
 * containers and both text views so they can be filled elsewhere.
 */
package com.obvizo.v2.core.walkthrough.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.GBMargin;

/**
 * A page of the walkthrough: its image filling the page, its title and description over it.
 */
public class WalkthroughBaseView extends FrameLayout {

    /**
     * Holds the value given to setMViewPosition; it is 0 until set, and this class only stores and
     * returns it.
     */
    private int mViewPosition;
    private final FrameLayout mStepImageContainer;
    private final LinearLayout mStepContentContainer;
    private final GBTextView mStepTitle;
    private final GBTextView mStepDescription;

    public WalkthroughBaseView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStepImageContainer = new FrameLayout(context);
        addView(mStepImageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStepContentContainer = new LinearLayout(context);
        mStepContentContainer.setOrientation(LinearLayout.VERTICAL);
        // 24 dp is converted to pixels once and used on all four sides of the text container.
        int padding = UiUtils.convertDpToPixel(24);
        mStepContentContainer.setPadding(padding, padding, padding, padding);
        addView(mStepContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStepTitle = new GBTextView(context);
        mStepContentContainer.addView(mStepTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStepDescription = new GBTextView(context);
        mStepContentContainer.addView(mStepDescription, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Bottom gravity pushes the title and description to the lower edge of the page, inside
        // the 24 dp padding.
        mStepContentContainer.setGravity(Gravity.BOTTOM);
    }

    public void setMViewPosition(int viewPosition) {
        mViewPosition = viewPosition;
    }

    public int getMViewPosition() {
        return mViewPosition;
    }

    public LinearLayout getMStepContentContainer() {
        return mStepContentContainer;
    }

    public ViewGroup getMStepImageContainer() {
        return mStepImageContainer;
    }

    public GBTextView getMStepTitle() {
        return mStepTitle;
    }

    public GBTextView getMStepDescription() {
        return mStepDescription;
    }

    /**
     * Keeps the text clear of the system bars.
     */
    public void updateViewInsets(GBMargin insets) {
        // Pads the whole page, image container included, on top of the text container's own 24 dp.
        // A later call replaces the earlier insets rather than adding to them.
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
