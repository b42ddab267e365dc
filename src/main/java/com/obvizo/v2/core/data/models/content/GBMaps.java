/*
 * Models a map place: an address, a distance, three thumbnail sizes, photos and coordinates on top
 * of the common item fields, filled from JSON or through getFromParcel during unparceling.
 * formatSubtitle passes the section's template to replaceTagsInString. The density methods pick a
 * thumbnail address by screen dpi and fall back when a size is missing.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Place of a map section, built from the backend's JSON or from a Parcel. The backend gives its
 * distance to the user in metres when it knows the user's location, else -1.
 */
public class GBMaps extends GBItem {

	/**
	 * Fields carry no initializer, because Java would run it after the super constructor and wipe
	 * the values that getFromParcel set.
	 */
	private String address;
	private int distance;
	private String smallThumbnail;
	private String largeThumbnail;
	private String xLargeThumbnail;
	private List<GBItemPhoto> images;
	private double latitude;
	private double longitude;

	public GBMaps(JSONObject jsonObject) {
		super(jsonObject);
		this.address = jsonObject.optString("address", "");
		this.distance = jsonObject.optInt("distance", -1);
		this.smallThumbnail = jsonObject.optString("smallThumbnail", null);
		this.largeThumbnail = jsonObject.optString("largeThumbnail", null);
		this.xLargeThumbnail = jsonObject.optString("xLargeThumbnail", null);
		// Missing coordinates become 0, so a place at 0,0 looks the same as one without a
		// location.
		this.latitude = jsonObject.optDouble("latitude", 0);
		this.longitude = jsonObject.optDouble("longitude", 0);
		this.images = new ArrayList<>();
		JSONArray imagesJsonArray = jsonObject.optJSONArray("images");
		// An absent array leaves the list empty, and entries that are not objects are skipped.
		for (int i = 0; imagesJsonArray != null && i < imagesJsonArray.length(); i++) {
			JSONObject imageJsonObject = imagesJsonArray.optJSONObject(i);
			if (imageJsonObject != null) {
				images.add(new GBItemPhoto(imageJsonObject.optString("id", null), imageJsonObject.optString("url", null)));
			}
		}
	}

	protected GBMaps(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.address = in.readString();
		this.distance = in.readInt();
		this.smallThumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		// Reads in the same order that writeToParcel writes; the photos sit between
		// xLargeThumbnail and latitude and are rebuilt with GBItemPhoto.CREATOR.
		this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.address);
		dest.writeInt(this.distance);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeTypedList(this.images);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
	}

	public static final Parcelable.Creator<GBMaps> CREATOR = new Parcelable.Creator<GBMaps>() {
		@Override
		public GBMaps createFromParcel(Parcel in) {
			return new GBMaps(in);
		}

		@Override
		public GBMaps[] newArray(int size) {
			return new GBMaps[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.MAPS;
	}

	/**
	 * The infos line of the section (its address by default), with the place's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		return replaceTagsInString(Settings.getGbsettingsSectionsInfoscontenttype(sectionId, "[ADDRESS]"));
	}

	@Override
	public String replaceTagsInString(String inputString) {
		// Place tags are filled first, then the base class fills [TITLE] and the date tags; for
		// example, "[ADDRESS] ([DISTANCE])" becomes the address followed by the distance text in
		// brackets.
		String resultString = inputString.replace("[ADDRESS]", getAddress());
		resultString = resultString.replace("[DISTANCE]", getDistanceString());
		return super.replaceTagsInString(resultString);
	}

	public String getAddress() {
		return address;
	}

	/**
	 * @return the distance to the user in km or miles, or "" when unknown
	 */
	public String getDistanceString() {
		return Utils.getDistanceString(distance);
	}

	public String getThumbnail() {
		return getThumbnailUrl();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<GBItemPhoto> getImages() {
		return images;
	}

	/**
	 * Screens denser than hdpi get the regular image, others the small one.
	 */
	public String getMediumThumbnailByDensity() {
		// DENSITY_HIGH is 240 dpi, so a 320 dpi screen gets the regular thumbnail. A 160 dpi
		// screen gets the small one, or the regular one when the small one is missing.
		return GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_HIGH
				|| !Utils.isStringValid(smallThumbnail) ? getThumbnail() : smallThumbnail;
	}

	/**
	 * Screens above 400 dpi get the xLarge image, others the large one.
	 */
	public String getXLargeThumbnailByDensity() {
		// The large image falls back to the regular thumbnail when it is missing. DENSITY_400 is
		// 400 dpi, so exactly 400 dpi gets the large image and 480 dpi gets xLarge when that is
		// set.
		String large = Utils.isStringValid(largeThumbnail) ? largeThumbnail : getThumbnail();
		return GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_400
				&& Utils.isStringValid(xLargeThumbnail) ? xLargeThumbnail : large;
	}
}
