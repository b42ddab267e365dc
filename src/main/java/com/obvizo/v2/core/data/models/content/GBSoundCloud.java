/*
 * Models a SoundCloud track. The JSON constructor reads its fields on top of GBItem's, and
 * getFromParcel and writeToParcel carry them through a Parcel in the same fixed order. Only some
 * fields have getters, and the item reports itself as GBItemType.SOUNDCLOUD.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GBSoundCloud extends GBItem
{
	/* GBSoundCloud attributes */

	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private String content;
	private int nbFavoritings;
	private int nbcomments;
	private String purchaseUrl;
	private String streamUrl;
	private String thumbnail;
	private String smallThumbnail;
	private String largeThumbnail;
	private String image;
	private String cover100;
	private String cover300;
	private String cover500;
	private String coverOriginal;
	/**
	 * Read from the "duration" key and returned unchanged by getDuration; no unit conversion
	 * happens here.
	 */
	private int duration;
	private String genre;
	private String label;
	private int playbackCount;
	
	public GBSoundCloud(JSONObject jsonObject)
	{
		// Parsing GBItem data
		super(jsonObject);
		
		// Parsing of the soundcloud attributes
		this.commentsEnabled = jsonObject.optBoolean("commentsEnabled");
		this.commentsUrl = jsonObject.optString("commentsUrl", null);
		this.commentsPostUrl = jsonObject.optString("commentsPostUrl", null);
		// Absent string keys, content included, default to null. writeToParcel therefore guards
		// content before encoding it.
		this.content = jsonObject.optString("content", null);
		this.nbFavoritings = jsonObject.optInt("nbFavoritings");
		this.nbcomments = jsonObject.optInt("nbcomments");
		this.purchaseUrl = jsonObject.optString("purchaseUrl", null);
		this.streamUrl = jsonObject.optString("streamUrl", null);
		this.thumbnail = jsonObject.optString("thumbnail", null);
		this.smallThumbnail = jsonObject.optString("smallThumbnail", null);
		this.largeThumbnail = jsonObject.optString("largeThumbnail", null);
		this.image = jsonObject.optString("image", null);
		this.cover100 = jsonObject.optString("cover100", null);
		this.cover300 = jsonObject.optString("cover300", null);
		this.cover500 = jsonObject.optString("cover500", null);
		this.coverOriginal = jsonObject.optString("coverOriginal", null);
		// Missing numeric keys read as 0, and a missing commentsEnabled as false.
		this.duration = jsonObject.optInt("duration");
		this.genre = jsonObject.optString("genre", null);
		this.label = jsonObject.optString("label", null);
		this.playbackCount = jsonObject.optInt("playbackCount");
	}
	
	protected GBSoundCloud(Parcel in)
	{
		// Only delegates to the GBItem constructor; no GBSoundCloud field is assigned here.
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in)
	{
		// The reads must mirror writeToParcel's order exactly, after the GBItem part, because the
		// Parcel carries no field names.
		super.getFromParcel(in);

		// The flag comes back true only for byte 1, matching the 1 or 0 that writeToParcel stores.
		this.commentsEnabled = in.readByte()==1?true:false;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		// content is read as a byte count, then that many bytes, decoded with the platform default
		// charset. A null content, written as zero bytes, comes back as an empty string, not null.
		byte[] contentArray = new byte[in.readInt()];
		in.readByteArray(contentArray);
		this.content = new String(contentArray);
		this.nbFavoritings = in.readInt();
		this.nbcomments = in.readInt();
		this.purchaseUrl = in.readString();
		this.streamUrl = in.readString();
		this.thumbnail = in.readString();
		this.smallThumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.image = in.readString();
		this.cover100 = in.readString();
		this.cover300 = in.readString();
		this.cover500 = in.readString();
		this.coverOriginal = in.readString();
		this.duration = in.readInt();
		this.genre = in.readString();
		this.label = in.readString();
		this.playbackCount = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		
		dest.writeByte((byte) (this.commentsEnabled?1:0));
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		// Content may be missing from the JSON
		byte[] contentByteArray = this.content != null ? this.content.getBytes() : new byte[0];
		// The count precedes the bytes so getFromParcel can size its buffer. getBytes uses the
		// platform default charset, as the decoding side does.
		dest.writeInt(contentByteArray.length);
		dest.writeByteArray(contentByteArray);
		dest.writeInt(this.nbFavoritings);
		dest.writeInt(this.nbcomments);
		dest.writeString(this.purchaseUrl);
		dest.writeString(this.streamUrl);
		dest.writeString(this.thumbnail);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.image);
		dest.writeString(this.cover100);
		dest.writeString(this.cover300);
		dest.writeString(this.cover500);
		dest.writeString(this.coverOriginal);
		dest.writeInt(this.duration);
		dest.writeString(this.genre);
		dest.writeString(this.label);
		// The last value written, so it must remain the last one read in getFromParcel.
		dest.writeInt(this.playbackCount);
	}

	/**
	 * Rebuilds a GBSoundCloud through the Parcel constructor. newArray serves the Parcelable
	 * contract for typed arrays.
	 */
	public static final Parcelable.Creator<GBSoundCloud> CREATOR = new Parcelable.Creator<GBSoundCloud>()
	{
		@Override
		public GBSoundCloud createFromParcel(Parcel in)
		{
			return new GBSoundCloud(in);
		}

		@Override
		public GBSoundCloud[] newArray(int size)
		{
			return new GBSoundCloud[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	// Specific SoundCloud getters

	public int getNbFavoritings()
	{
		return this.nbFavoritings;
	}

	public int getNbcomments()
	{
		return this.nbcomments;
	}

	public String getStreamUrl()
	{
		return this.streamUrl;
	}

	public String getThumbnail()
	{
		return this.thumbnail;
	}

	public String getSmallThumbnail()
	{
		return this.smallThumbnail;
	}

	public String getLargeThumbnail()
	{
		return this.largeThumbnail;
	}



	public String getCover300() {
		return this.cover300;
	}

	public int getDuration() {
		return this.duration;
	}

	public int getPlaybackCount() {
		return this.playbackCount;
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.SOUNDCLOUD;
	}
}
