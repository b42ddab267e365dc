package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/**
 * Gift of a loyalty programme, built from the loyalty API's JSON: its id, the reward it gives and,
 * once redeemed, when.
 */
public class GBGiftDetail {

	/**
	 * What a gift gives: its text, its expiry date ("" when it never expires), its icon and the
	 * background of its detail
	 */
	public static class GBGiftReward {
		private final String reward;
		private final String willExpireAt;
		private final boolean iconEnabled;
		private final String iconUrl;
		private final boolean iconColored;
		private final String detailBackgroundImageUrl;

		GBGiftReward(JSONObject jsonObject) {
			this.reward = jsonObject.optString("reward", "");
			this.willExpireAt = jsonObject.optString("willExpireAt", "");
			this.iconEnabled = jsonObject.optBoolean("iconEnabled");
			this.iconUrl = jsonObject.optString("iconUrl", null);
			this.iconColored = jsonObject.optBoolean("iconColored");
			this.detailBackgroundImageUrl = jsonObject.optString("detailBackgroundImageUrl", null);
		}

		public String getReward() {
			return reward;
		}

		public String getWillExpireAt() {
			return willExpireAt;
		}

		public boolean isIconEnabled() {
			return iconEnabled;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public boolean isIconColored() {
			return iconColored;
		}

		public String getDetailBackgroundImageUrl() {
			return detailBackgroundImageUrl;
		}
	}

	private final String id;
	private final GBGiftReward reward;
	private final String redeemedAt;

	public GBGiftDetail(JSONObject jsonObject) {
		this.id = jsonObject.optString("id", null);
		JSONObject rewardJson = jsonObject.optJSONObject("reward");
		this.reward = new GBGiftReward(rewardJson != null ? rewardJson : new JSONObject());
		this.redeemedAt = jsonObject.optString("redeemedAt", null);
	}

	public String getId() {
		return id;
	}

	public GBGiftReward getReward() {
		return reward;
	}

	/**
	 * @return when the user redeemed the gift, null for a gift not redeemed
	 */
	public String getRedeemedAt() {
		return redeemedAt;
	}
}
