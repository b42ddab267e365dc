/*
 * Shows a yes/no confirmation before a gift is redeemed, inside the loyalty overlay dialog
 * provided by the base class. Callers call initUI to register an OnGiftRedeemClick listener and
 * set the background color, then show the returned dialog. onCreate then inflates the content and
 * reads its text, font and button style from the section settings. Each button reports to the
 * listener and then dismisses the dialog.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog {
    private static final String TAG = GiftRedeemConfirmationDialog.class.getSimpleName();

    /**
     * Set only by initUI; while null, the buttons just dismiss the dialog.
     */
    private OnGiftRedeemClick onGiftRedeemClickListener;

    public interface OnGiftRedeemClick {
        void onPositiveClick();
        void onNegativeClick();
    }

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The confirmation layout is inflated without a parent and handed to the base dialog as
        // its center content before its views are looked up.
        ViewGroup centerContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_redeem_confirmation, null);
        setCenterContent(centerContent);

        GBTextView description = findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        description.setText(Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId()));
        description.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));

        // Both buttons are styled from this single confirmation button setting at level 1.
        GBSettingsButton buttonSettings = Settings.getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(getSectionId());


        GBButton positiveButton = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        positiveButton.setText(Languages.getYes());
        // A styling failure is logged and the button keeps its default look; its text and click
        // listener are still set.
        try{
            GBButtonGlobalStyleHelper.startHelperButton(positiveButton).styleButtonWithLevel(1,buttonSettings);
        }catch (Exception e){
            GBLog.e(TAG, e.getMessage());
        }
        positiveButton.setOnClickListener(this);

        GBButton negativeButton = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        negativeButton.setText(Languages.getNo());
        try{
            GBButtonGlobalStyleHelper.startHelperButton(negativeButton).styleButtonWithLevel(1,buttonSettings);
        }catch (Exception e){
            GBLog.e(TAG, e.getMessage());
        }
        negativeButton.setOnClickListener(this);
    }

    /**
     * Stores the listener and reads the confirmation background color for the given section before
     * delegating to the base initUI; it returns this dialog so the caller can show it.
     */
    public Dialog initUI(Activity activity, String sectionId, OnGiftRedeemClick onClick) {
        this.onGiftRedeemClickListener = onClick;
        int color = Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId);
        initUI(activity, sectionId, color, null);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoyaltyGiftsConfirmationPositive:
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onPositiveClick();
                }
                dismiss();
                break;

            case R.id.btnLoyaltyGiftsConfirmationNegative:
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onNegativeClick();
                }
                dismiss();
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
