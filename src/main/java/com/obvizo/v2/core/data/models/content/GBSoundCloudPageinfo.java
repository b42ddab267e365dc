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

	private int nbFollowers;

	public GBSoundCloudPageinfo(JSONObject jsonObject) {
		super(jsonObject);
		this.nbFollowers = jsonObject.optInt("nbFollowers");
	}

	protected GBSoundCloudPageinfo(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.nbFollowers = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.nbFollowers);
	}

	public int getNbFollowers() {
		return nbFollowers;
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
