/*
 * Shows caller-supplied button views in a full-screen dialog dimmed with 40% black, with a button
 * panel that slides up from the bottom. initUI must run before show, because show animates the
 * buttons container found in the content view that initUI sets. Taps on the area outside the panel
 * cancel the dialog only while both cancel flags allow it.
 */
package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

public class GBBottomSheetDialog extends Dialog {
    
    /**
     * Both flags are mirrored here because outside taps land on the layout's own
     * touch_outside_view, since the window fills the screen. The click handler set in initUI reads
     * them.
     */
    private boolean mCanceledOnTouchOutside = true;
    boolean mCancelable = true;

    public GBBottomSheetDialog(Context context) {
        super(context);
        // A window feature has to be requested before content is set, hence the call in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.4f)));
        // Zero turns off the window animations, so only the panel's own slide-in runs.
        getWindow().setWindowAnimations(0);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if( mCancelable != cancelable) {
            mCancelable = cancelable;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling cancel on outside touch also makes the dialog cancelable, as Dialog itself
        // does.
        if( cancel && !mCancelable) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
    }

    public void initUI(List<View> buttons, final View cancelButton) {
        FrameLayout parent = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet_layout, null);
        LinearLayout buttonContainer = (LinearLayout) parent.findViewById(R.id.bottom_sheet_buttons_container);
        for (View button : buttons) {
            buttonContainer.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parent.findViewById(R.id.touch_outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() also notifies any cancel listener, unlike the dismiss() used by the
                // cancel button.
                if (mCancelable && isShowing() && mCanceledOnTouchOutside)
                    cancel();
            }
        });

        if(cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Added last, so the cancel button sits below all other buttons.
            buttonContainer.addView(cancelButton, params);
        }

        setContentView(parent);
    }

    @Override
    public void show() {
        super.show();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
        animation.setInterpolator(new DecelerateInterpolator());
        findViewById(R.id.bottom_sheet_buttons_container).startAnimation(animation);
    }
}
