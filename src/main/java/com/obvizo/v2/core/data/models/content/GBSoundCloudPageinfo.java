package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The SoundCloud account of a SoundCloud section, shown at the head of its tracks: its title is
 * the account's name and its thumbnail the account's picture. The backend gives it as the infos of
 * the section's first page.
 */
public class GBSoundCloudPageinfo extends GBItem {

	public GBSoundCloudPageinfo(JSONObject jsonObject) {
		super(jsonObject);
	}

	protected GBSoundCloudPageinfo(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<GBSoundCloudPageinfo> CREATOR = new Parcelable.Creator<GBSoundCloudPageinfo>() {
		@Override
		public GBSoundCloudPageinfo createFromParcel(Parcel in) {
			return new GBSoundCloudPageinfo(in);
		}

		@Override
		public GBSoundCloudPageinfo[] newArray(int size) {
			return new GBSoundCloudPageinfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.SOUNDCLOUD_PAGEINFO;
	}
}
