package com.obvizo.v2.core.data.models.couponing;

import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Coupon of a couponing section, built from the couponing API's JSON. It travels between screens
 * as a Serializable. The API gives its distance to the user in metres when it knows the user's
 * location, else -1.
 */
public class GBCoupon implements Serializable {

	/**
	 * How a coupon is used in the shop: by a promo code shown to the user, or by a redeem button
	 */
	public enum ValidationProcessModeType {
		PROMO_CODE,
		REDEEM
	}

	/**
	 * Where the shop of a coupon is
	 */
	public static class GBCouponLocation implements Serializable {
		private final double lat;
		private final double lng;

		GBCouponLocation(JSONObject jsonObject) {
			this.lat = jsonObject.optDouble("lat");
			this.lng = jsonObject.optDouble("lng");
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	private final String id;
	private final String title;
	private final String shopName;
	private final String address;
	private final String thumbnail;
	private final String description;
	private final String infos;
	private final int distance;
	private final GBCouponLocation location;
	private final ValidationProcessModeType validationProcessModeType;
	private final String promoCodeLabel;
	private final String redeemButtonLabel;
	private final boolean validToUse;
	private final boolean validDisplayredeem;

	public GBCoupon(JSONObject jsonObject) {
		this.id = jsonObject.optString("id", null);
		this.title = jsonObject.optString("title", "");
		this.shopName = jsonObject.optString("shopName", "");
		this.address = jsonObject.optString("address", "");
		this.thumbnail = jsonObject.optString("thumbnail", null);
		this.description = jsonObject.optString("description", "");
		this.infos = jsonObject.optString("infos", "");
		this.distance = jsonObject.optInt("distance", -1);
		JSONObject locationJson = jsonObject.optJSONObject("location");
		this.location = locationJson != null ? new GBCouponLocation(locationJson) : null;
		this.validationProcessModeType = "promo_code".equals(jsonObject.optString("validationProcessMode"))
				? ValidationProcessModeType.PROMO_CODE : ValidationProcessModeType.REDEEM;
		this.promoCodeLabel = jsonObject.optString("promoCodeLabel", "");
		this.redeemButtonLabel = jsonObject.optString("redeemButtonLabel", "");
		this.validToUse = jsonObject.optBoolean("validToUse", true);
		this.validDisplayredeem = jsonObject.optBoolean("validDisplayRedeem", true);
	}

	/**
	 * Fills the coupon's tags ([TITLE], [SHOP_NAME], [ADDRESS], [DISTANCE]) in the section's infos
	 * template; without a template, gives the coupon's own infos. On one line, line breaks become
	 * spaces.
	 */
	public String getInfosText(String infosTemplate, boolean singleLine) {
		String text = !Utils.isStringValid(infosTemplate) ? infos : infosTemplate.replace("[TITLE]", title)
				.replace("[SHOP_NAME]", shopName)
				.replace("[ADDRESS]", address)
				.replace("[DISTANCE]", Utils.getDistanceString(distance));
		return singleLine ? text.replace("\n", " ") : text;
	}

	/**
	 * @return the coupon's own infos (its terms), for its detail
	 */
	public String generateDetailInfos(boolean singleLine) {
		return getInfosText(null, singleLine);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public int getDistanceMeters() {
		return distance;
	}

	public GBCouponLocation getLocation() {
		return location;
	}

	public ValidationProcessModeType getValidationProcessModeType() {
		return validationProcessModeType;
	}

	public String getPromoCodeLabel() {
		return promoCodeLabel;
	}

	public String getRedeemButtonLabel() {
		return redeemButtonLabel;
	}

	public boolean isValidToUse() {
		return validToUse;
	}

	public boolean isValidDisplayredeem() {
		return validDisplayredeem;
	}
}
