/*
 * Shows one gift and redeems it. The gift is looked up by id in LoyaltyManager's in-memory cache,
 * which is filled by the backend answers that listed it. The redeem button opens a confirmation
 * dialog, and its positive click calls redeemGift. The answer returns to onGiftsRetrieved on the
 * main thread, which closes the screen on success or shows an error and stays.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * A gift of the list: its reward over its background image, and a button that redeems it once
 * the user confirms; a redeemed gift closes its screen.
 */
public class LoyaltyGiftDetailActivity extends AppCompatActivity implements GiftRedeemConfirmationDialog.OnGiftRedeemClick, LoyaltyManager.GiftsListener {

	private static final String EXTRA_SECTION_ID = "EXTRA_SECTION_ID";
	private static final String EXTRA_GIFT_ID = "EXTRA_GIFT_ID";

	private String mSectionId;
	private GBGiftDetail mGift;
	private GBButton mRedeemButton;

	public static void startActivityFromList(Context context, String sectionId, String giftId) {
		Intent intent = new Intent(context, LoyaltyGiftDetailActivity.class);
		intent.putExtra(EXTRA_SECTION_ID, sectionId);
		intent.putExtra(EXTRA_GIFT_ID, giftId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
		// The cache is filled only by loyalty answers received in this process, so an id it does
		// not hold gives null.
		mGift = LoyaltyManager.instance().getGiftFromCache(getIntent().getStringExtra(EXTRA_GIFT_ID));
		if (mGift == null) {
			// Closes before any layout is set, so none of the views below are built without a
			// gift.
			finish();
			return;
		}
		setContentView(R.layout.loyalty_gift_detail_activity);
		GBTextView title = findViewById(R.id.tvLoyaltyGiftDetailTitle);
		title.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId));
		title.setText(mGift.getReward().getReward());
		// The background is loaded only for a valid URL; otherwise no image is loaded.
		if (Utils.isStringValid(mGift.getReward().getDetailBackgroundImageUrl())) {
			DataManager.instance().loadItemImage(mGift.getReward().getDetailBackgroundImageUrl(), (ImageView) findViewById(R.id.ivLoyaltyGiftDetailBackground), null);
		}
		mRedeemButton = findViewById(R.id.btnLoyaltyGiftDetailRedeem);
		GBButtonGlobalStyleHelper.startHelperButton(mRedeemButton).styleButtonWithLevel(1, Settings.getGbsettingsSectionsDetailRedeembutton(mSectionId));
		mRedeemButton.setText(Settings.getGbsettingsSectionsDetailRedeembutton(mSectionId).getTitle());
		mRedeemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is the dialog's click listener, so the user's choice comes back to
				// onPositiveClick or onNegativeClick.
				new GiftRedeemConfirmationDialog(LoyaltyGiftDetailActivity.this).initUI(LoyaltyGiftDetailActivity.this, mSectionId, LoyaltyGiftDetailActivity.this).show();
			}
		});
	}

	@Override
	public void onPositiveClick() {
		// Disabled while the request runs so a second tap cannot send a second redeem;
		// onGiftsRetrieved enables it again.
		mRedeemButton.setEnabled(false);
		LoyaltyManager.instance().redeemGift(mSectionId, mGift.getId(), this);
	}

	/**
	 * Cancelling the dialog leaves the gift and the button as they are.
	 */
	@Override
	public void onNegativeClick() {
	}

	@Override
	public void onGiftsRetrieved(List<GBGiftDetail> gifts) {
		mRedeemButton.setEnabled(true);
		// Null means the request or its answer failed; the user stays on this screen and may try
		// again.
		if (gifts == null) {
			Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Any non-null answer, even an empty list, counts as a completed redeem and closes the
		// screen.
		finish();
	}
}
