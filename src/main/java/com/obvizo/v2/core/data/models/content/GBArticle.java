/*
 * Reads an article's fields from the backend's JSON, with defaults, and writes and reads them
 * through a Parcel after the GBItem fields. The subtitle and summary helpers build display text
 * from those fields, and the thumbnail getters fall back from the largest image to the item's base
 * thumbnail.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

/**
 * Article of a news section, built from the backend's JSON or from a Parcel.
 */
public class GBArticle extends GBItem {

	private String author;
	private String authorAvatarUrl;
	private String summary;
	private String largeThumbnail;
	private String xLargeThumbnail;
	private String xxLargeThumbnail;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbcomments;
	private String disqusUrl;
	private String disqusIdentifier;

	/**
	 * Author and summary default to "" rather than null, since replaceTagsInString passes them to
	 * String.replace, which throws on a null replacement.
	 */
	public GBArticle(JSONObject jsonObject) {
		super(jsonObject);
		this.author = jsonObject.optString("author", "");
		this.authorAvatarUrl = jsonObject.optString("authorAvatarUrl", null);
		this.summary = jsonObject.optString("summary", "");
		this.largeThumbnail = jsonObject.optString("largeThumbnail", null);
		this.xLargeThumbnail = jsonObject.optString("xLargeThumbnail", null);
		this.xxLargeThumbnail = jsonObject.optString("xxLargeThumbnail", null);
		// A missing key gives false here and 0 for nbcomments.
		this.commentsEnabled = jsonObject.optBoolean("commentsEnabled");
		this.commentsUrl = jsonObject.optString("commentsUrl", null);
		this.commentsPostUrl = jsonObject.optString("commentsPostUrl", null);
		this.nbcomments = jsonObject.optInt("nbcomments");
		this.disqusUrl = jsonObject.optString("disqusUrl", null);
		this.disqusIdentifier = jsonObject.optString("disqusIdentifier", null);
	}

	/**
	 * Only passes the Parcel to GBItem; the article's own fields are read in getFromParcel.
	 */
	protected GBArticle(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		// The fields must be read in exactly the order writeToParcel writes them, after the item's
		// own; any change to one side must be made on the other, or every later value is read from
		// the wrong slot.
		super.getFromParcel(in);
		this.author = in.readString();
		this.authorAvatarUrl = in.readString();
		this.summary = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		// The boolean travels as a byte, 1 for true, as writeToParcel writes it.
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbcomments = in.readInt();
		this.disqusUrl = in.readString();
		this.disqusIdentifier = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.author);
		dest.writeString(this.authorAvatarUrl);
		dest.writeString(this.summary);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeString(this.xxLargeThumbnail);
		dest.writeByte((byte) (this.commentsEnabled ? 1 : 0));
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		dest.writeInt(this.nbcomments);
		dest.writeString(this.disqusUrl);
		dest.writeString(this.disqusIdentifier);
	}

	public static final Parcelable.Creator<GBArticle> CREATOR = new Parcelable.Creator<GBArticle>() {
		@Override
		public GBArticle createFromParcel(Parcel in) {
			return new GBArticle(in);
		}

		@Override
		public GBArticle[] newArray(int size) {
			return new GBArticle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.ARTICLE;
	}

	/**
	 * The infos line of the section, or the app's default, with the article's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		String format = Settings.getGbsettingsSectionsArticleinfoscontenttype(sectionId);
		if (format == null) {
			format = Languages.getArticleSubtitle();
		}
		// Line breaks written as <br/> become newlines, and the content and avatar tags are
		// dropped from this one-line text; "[AUTHOR]<br/>[SUMMARY]" with author "Ann" and summary
		// "Hi" gives "Ann\nHi" before GBItem fills its own tags.
		return replaceTagsInString(format.replace("<br/>", "\n").replace("[CONTENT]", "").replace("[AUTHOR_AVATAR]", ""));
	}

	@Override
	public String replaceTagsInString(String inputString) {
		// The article's tags are filled first, then GBItem handles the rest.
		String resultString = inputString.replace("[SUMMARY]", getSummary());
		resultString = resultString.replace("[AUTHOR]", getAuthor());
		return super.replaceTagsInString(resultString);
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorAvatarUrl() {
		return authorAvatarUrl;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * @return the summary cut at the last space before maxLength, with "...", when it is longer
	 */
	public String getSummaryWithCesure(int maxLength) {
		// A maxLength of 0 or less means no cut.
		if (maxLength <= 0 || summary.length() <= maxLength) {
			return summary;
		}
		// For "hello big world" and maxLength 10 the last space at or before index 10 is at 9,
		// giving "hello big..."; without a space after index 0 the text is cut hard, so
		// "abcdefghijkl" with 5 gives "abcde...". The result can be up to three characters longer
		// than maxLength.
		int cut = summary.lastIndexOf(' ', maxLength);
		return summary.substring(0, cut > 0 ? cut : maxLength) + "...";
	}

	public String getThumbnail() {
		return getThumbnailUrl();
	}

	public String getLargeThumbnail() {
		// Each size falls back to the next smaller one, ending at the item's thumbnail.
		return Utils.isStringValid(largeThumbnail) ? largeThumbnail : getThumbnail();
	}

	private String getXLargeThumbnail() {
		return Utils.isStringValid(xLargeThumbnail) ? xLargeThumbnail : getLargeThumbnail();
	}

	/**
	 * Screens above 400 dpi get the xxLarge image, others the xLarge one.
	 */
	public String getXxLargeThumbnailByDensity() {
		// The test is strictly greater, so a 400 dpi screen gets the xLarge image.
		if (GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_400) {
			return Utils.isStringValid(xxLargeThumbnail) ? xxLargeThumbnail : getXLargeThumbnail();
		}
		return getXLargeThumbnail();
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public String getCommentsPostUrl() {
		return commentsPostUrl;
	}

	public int getNbComments() {
		return nbcomments;
	}

	public String getDisqusUrl() {
		return disqusUrl;
	}

	public String getDisqusIdentifier() {
		return disqusIdentifier;
	}
}
