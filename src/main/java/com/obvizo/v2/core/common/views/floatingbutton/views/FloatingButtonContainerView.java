/*
 * Fills its parent and puts a column in the bottom-end corner: a hidden column of secondary
 * actions above a 56dp main button. The main button toggles the secondary column. Each secondary
 * action is built by FloatingSecondaryEditor from queued parameters; when tapped, it hides the
 * column and then reports its position to mOnMenuClickListener. Queued actions appear only after
 * cleanAndCommit, and initUI styles only the main button.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating menu over a screen: a round button in its bottom corner that shows or hides its
 * secondary actions above it. A tap on an action tells the listener its position (in the order the
 * actions were added) and hides the actions. The rest of the container lets the touches through.
 */
public class FloatingButtonContainerView extends FrameLayout {

    /**
     * Queues secondary actions, then shows them in place of the former ones
     */
    public class FloatingSecondaryEditor {
        /**
         * Parameters are kept in the order they were added, and that order gives each action its
         * position.
         */
        private final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> mQueue = new ArrayList<>();

        public FloatingSecondaryEditor addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters parameters) {
            // This returns the editor so more actions can be chained before the commit.
            mQueue.add(parameters);
            return this;
        }

        public void cleanAndCommit() {
            // Old actions are dropped first, so a commit replaces the actions rather than adding
            // to them.
            mSecondaryContainer.removeAllViews();
            for (int i = 0; i < mQueue.size(); i++) {
                // These are final copies for the listener; for example, the third action added
                // reports position 2.
                final int position = i;
                final FloatingButtonSecondaryContainerView secondary = new FloatingButtonSecondaryContainerView(getContext(), mQueue.get(i));
                secondary.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The column hides before the listener runs, and it hides even when no
                        // listener is set.
                        showSecondaryButtons(false);
                        if (mOnMenuClickListener != null) {
                            mOnMenuClickListener.onItemClick(secondary, null, position);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END;
                // Each action is aligned to the end of the column and has 8dp below it, before the
                // next action or the main button.
                params.bottomMargin = UiUtils.convertDpToPixel(8);
                mSecondaryContainer.addView(secondary, params);
            }
        }
    }

    /**
     * This is the column of actions, hidden until the main button opens it.
     */
    private final LinearLayout mSecondaryContainer;
    private final FloatingButtonView mMainButton;
    private GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener mOnMenuClickListener;

    public FloatingButtonContainerView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END);
        int margin = UiUtils.convertDpToPixel(16);
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // The column keeps 16dp from the container's edges on every side.
        columnParams.setMargins(margin, margin, margin, margin);
        addView(column, columnParams);
        mSecondaryContainer = new LinearLayout(context);
        mSecondaryContainer.setOrientation(LinearLayout.VERTICAL);
        mSecondaryContainer.setVisibility(GONE);
        column.addView(mSecondaryContainer);
        mMainButton = new FloatingButtonView(context);
        mMainButton.setContentDescription(Languages.getLanguageString("Menu"));
        // The main button is 56dp square and aligned to the end, like the actions.
        int size = UiUtils.convertDpToPixel(56);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(size, size);
        buttonParams.gravity = Gravity.END;
        column.addView(mMainButton, buttonParams);
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The actions open when hidden and close when shown.
                showSecondaryButtons(mSecondaryContainer.getVisibility() != VISIBLE);
            }
        });
    }

    public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters parameters) {
        mMainButton.initUI(parameters);
    }

    public FloatingSecondaryEditor addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters parameters) {
        // Each call starts a new editor whose queue is separate from any other editor's.
        return new FloatingSecondaryEditor().addSecondaryFloatingButton(parameters);
    }

    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        // Null is allowed, and taps on actions still close the column.
        mOnMenuClickListener = listener;
    }

    private void showSecondaryButtons(boolean show) {
        mSecondaryContainer.setVisibility(show ? VISIBLE : GONE);
    }
}
