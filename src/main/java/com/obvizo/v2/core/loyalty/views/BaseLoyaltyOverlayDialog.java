package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obvizo.thisisanfield1.R;

/**
 * A loyalty screen shown over the current one: a dimmed overlay with a card in the middle, of the
 * section's colour, that holds the subclass's content. A tap on the overlay closes it.
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener {

    private String mSectionId;
    private int mBackgroundColor;
    private ViewGroup mCenterContainer;

    public BaseLoyaltyOverlayDialog(Context context) {
        super(context);
    }

    /**
     * @param onDismissListener told when the dialog closes, or null
     */
    public void initUI(Activity activity, String sectionId, int backgroundColor, DialogInterface.OnDismissListener onDismissListener) {
        mSectionId = sectionId;
        mBackgroundColor = backgroundColor;
        setOwnerActivity(activity);
        setOnDismissListener(onDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loyalty_overlay_dialog);
        findViewById(R.id.frameLoyaltyOverlayDialogBackground).setOnClickListener(this);
        mCenterContainer = findViewById(R.id.frameLoyaltyOverlayDialogCenterContainer);
        mCenterContainer.setBackgroundColor(mBackgroundColor);
    }

    public void setCenterContent(ViewGroup content) {
        mCenterContainer.removeAllViews();
        mCenterContainer.addView(content);
    }

    public String getSectionId() {
        return mSectionId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frameLoyaltyOverlayDialogBackground) {
            dismiss();
        }
    }
}
