package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.Date;

import org.json.JSONObject;

/**
 * Video of a video section, built from the backend's JSON or from a Parcel. Its url is the
 * address of the video itself.
 */
public class GBVideo extends GBItem {

	private String largeThumbnail;
	private int length;
	private boolean commentsEnabled;
	private String commentsUrl;
	private int nbcomments;

	public GBVideo(JSONObject jsonObject) {
		super(jsonObject);
		this.largeThumbnail = jsonObject.optString("largeThumbnail", null);
		this.length = jsonObject.optInt("length");
		this.commentsEnabled = jsonObject.optBoolean("commentsEnabled");
		this.commentsUrl = jsonObject.optString("commentsUrl", null);
		this.nbcomments = jsonObject.optInt("nbcomments");
	}

	protected GBVideo(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.largeThumbnail = in.readString();
		this.length = in.readInt();
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.nbcomments = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.largeThumbnail);
		dest.writeInt(this.length);
		dest.writeByte((byte) (this.commentsEnabled ? 1 : 0));
		dest.writeString(this.commentsUrl);
		dest.writeInt(this.nbcomments);
	}

	public static final Parcelable.Creator<GBVideo> CREATOR = new Parcelable.Creator<GBVideo>() {
		@Override
		public GBVideo createFromParcel(Parcel in) {
			return new GBVideo(in);
		}

		@Override
		public GBVideo[] newArray(int size) {
			return new GBVideo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.VIDEO;
	}

	/**
	 * The infos line of the section, or the app's default, with the video's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		String format = Settings.getGbsettingsSectionsVideoinfoscontenttype(sectionId);
		if (format == null) {
			format = Languages.getVideoSubtitle();
		}
		return replaceTagsInString(format.replace("<br/>", "\n").replace("[CONTENT]", "").replace("[AUTHOR_AVATAR]", ""));
	}

	@Override
	public String replaceTagsInString(String inputString) {
		return super.replaceTagsInString(inputString.replace("[DURATION]", getDuration()));
	}

	public String getThumbnail() {
		return getThumbnailUrl();
	}

	/**
	 * Screens denser than hdpi get the large image, others the regular one.
	 */
	public String getLargeThumbnailByDensity() {
		return GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_HIGH
				&& Utils.isStringValid(largeThumbnail) ? largeThumbnail : getThumbnail();
	}

	/**
	 * @return the length in seconds
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @return the length as mm:ss, or HH:mm:ss from an hour on
	 */
	public String getDuration() {
		Date time = new Date(length * 1000L);
		return ((length < 3600) ? CommonConstants.DATE_OUTPUT_FORMATTER_mmss.getDateFormat() : CommonConstants.DATE_OUTPUT_FORMATTER_HHmmss.getDateFormat()).format(time);
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public int getNbComments() {
		return nbcomments;
	}
}
