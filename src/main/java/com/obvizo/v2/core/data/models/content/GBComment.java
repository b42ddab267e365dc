/*
 * Holds one comment's author, author avatar address and text on top of the common item fields. It
 * is filled from JSON, or rebuilt through CREATOR, whose parcel constructor lets the base
 * constructor call the overridden getFromParcel.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Comment of an item, built from the backend's JSON or from a Parcel. Its date is in UTC.
 */
public class GBComment extends GBItem {

	/**
	 * No field has an initializer, because Java runs initializers after the super constructor
	 * returns and would overwrite what getFromParcel read during unparceling.
	 */
	private String author;
	private String authorAvatarUrl;
	private String content;

	public GBComment(JSONObject jsonObject) {
		super(jsonObject);
		this.author = jsonObject.optString("author", "");
		this.authorAvatarUrl = jsonObject.optString("authorAvatarUrl", null);
		this.content = jsonObject.optString("content", "");
	}

	protected GBComment(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		// Reads right after the base fields, in the same order that writeToParcel writes them.
		this.author = in.readString();
		this.authorAvatarUrl = in.readString();
		this.content = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.author);
		dest.writeString(this.authorAvatarUrl);
		dest.writeString(this.content);
	}

	public static final Parcelable.Creator<GBComment> CREATOR = new Parcelable.Creator<GBComment>() {
		@Override
		public GBComment createFromParcel(Parcel in) {
			return new GBComment(in);
		}

		@Override
		public GBComment[] newArray(int size) {
			return new GBComment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.COMMENT;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorAvatarUrl() {
		return authorAvatarUrl;
	}

	public String getContent() {
		return content;
	}
}
