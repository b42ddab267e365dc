/*
 * Pairs a photo's id and image address, both fixed once set, and moves them through a Parcel via
 * CREATOR.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of an item's gallery.
 */
public class GBItemPhoto implements Parcelable {

	private final String id;
	private final String url;

	public GBItemPhoto(String id, String url) {
		this.id = id;
		this.url = url;
	}

	protected GBItemPhoto(Parcel in) {
		// Reads id and then url, in the same order that writeToParcel writes them; swapping either
		// side would swap the two values.
		this.id = in.readString();
		this.url = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GBItemPhoto> CREATOR = new Creator<GBItemPhoto>() {
		@Override
		public GBItemPhoto createFromParcel(Parcel in) {
			return new GBItemPhoto(in);
		}

		@Override
		public GBItemPhoto[] newArray(int size) {
			return new GBItemPhoto[size];
		}
	};
}
