/*
 * Builds one row of a floating menu's secondary actions: a text label followed by a 40 dp round
 * FloatingButtonView, aligned to the end and centred vertically. The label uses the button's icon
 * colour as its text colour and the button's background colour as its fill, so the label and the
 * button share one pair of colours. The row is clickable and the inner button is not, so a tap on
 * the button falls through to the row.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A secondary action of a floating menu: its label beside its small round button.
 */
public class FloatingButtonSecondaryContainerView extends LinearLayout {

    /**
     * A secondary action: its label and the look of its button
     */
    public static class FloatingButtonSecondaryUIParameters {
        public String mLabel;
        public int mId;
        public FloatingButtonView.FloatingButtonUIParameters mButtonParameters;

        public FloatingButtonSecondaryUIParameters(String label, int id, FloatingButtonView.FloatingButtonUIParameters buttonParameters) {
            mLabel = label;
            mId = id;
            mButtonParameters = buttonParameters;
        }
    }

    public FloatingButtonSecondaryContainerView(Context context, FloatingButtonSecondaryUIParameters parameters) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setClickable(true);
        GBTextView label = new GBTextView(context);
        label.setText(parameters.mLabel);
        label.setTextColor(parameters.mButtonParameters.mIconColor);
        label.setBackgroundColor(parameters.mButtonParameters.mBackgroundColor);
        // The same 6 dp value is used twice: as the label's padding on every side and as the gap
        // between the label and the button.
        int padding = UiUtils.convertDpToPixel(6);
        label.setPadding(padding, padding, padding, padding);
        addView(label);
        FloatingButtonView button = new FloatingButtonView(context);
        button.initUI(parameters.mButtonParameters);
        button.setClickable(false);
        int size = UiUtils.convertDpToPixel(40);
        LayoutParams buttonParams = new LayoutParams(size, size);
        buttonParams.setMarginStart(padding);
        addView(button, buttonParams);
    }
}
