package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Base of the content items of the sections (sounds, events, ...), built from the backend's JSON
 * or from a Parcel. It holds the fields every item has.
 */
public abstract class GBItem implements Parcelable {

	private String id;
	private String title;
	private String url;
	private String date;
	private String thumbnail;
	private String type;
	private boolean availableForSubscription;
	private boolean fullVersion;
	private String[] availableSubscriptions;
	private String sectionId;

	public GBItem(JSONObject jsonObject) {
		this.id = retrieveStringValueFromJsonObject(jsonObject, "id", null);
		this.title = retrieveStringValueFromJsonObject(jsonObject, "title", "");
		this.url = retrieveStringValueFromJsonObject(jsonObject, "url", null);
		this.date = retrieveStringValueFromJsonObject(jsonObject, "date", null);
		this.thumbnail = retrieveStringValueFromJsonObject(jsonObject, "thumbnail", null);
		this.type = retrieveStringValueFromJsonObject(jsonObject, "type", "");
		// Only an item of a restricted section is offered to subscribers; it is full once the
		// backend gives its whole content
		this.availableForSubscription = jsonObject.optBoolean("availableForSubscription");
		this.fullVersion = jsonObject.optBoolean("fullVersion", true);
		// The subscriptions that give access to the item, when it names some
		org.json.JSONArray subscriptions = jsonObject.optJSONArray("availableSubscriptions");
		if (subscriptions != null) {
			this.availableSubscriptions = new String[subscriptions.length()];
			for (int i = 0; i < subscriptions.length(); i++) {
				this.availableSubscriptions[i] = subscriptions.optString(i);
			}
		}
		// The section the backend keeps the item in, that its restricted version is asked from
		this.sectionId = retrieveStringValueFromJsonObject(jsonObject, "sectionId", null);
	}

	/**
	 * Subclasses read their own fields in getFromParcel, which they override calling super first.
	 */
	protected GBItem(Parcel in) {
		getFromParcel(in);
	}

	public void getFromParcel(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.url = in.readString();
		this.date = in.readString();
		this.thumbnail = in.readString();
		this.type = in.readString();
		this.availableForSubscription = in.readByte() == 1;
		this.fullVersion = in.readByte() == 1;
		this.availableSubscriptions = in.createStringArray();
		this.sectionId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeString(this.date);
		dest.writeString(this.thumbnail);
		dest.writeString(this.type);
		dest.writeByte((byte) (this.availableForSubscription ? 1 : 0));
		dest.writeByte((byte) (this.fullVersion ? 1 : 0));
		dest.writeStringArray(this.availableSubscriptions);
		dest.writeString(this.sectionId);
	}

	public abstract GBItemType getItemType();

	protected String retrieveStringValueFromJsonObject(JSONObject jsonObject, String attributeName, String defaultValue) {
		return Utils.retrieveStringValueFromJsonObject(jsonObject, attributeName, defaultValue);
	}

	/**
	 * Replaces the item's tags in a template: [TITLE] and the date tags of
	 * CommonConstants.DateTag, each formatted from the item's date (removed when it has none).
	 */
	public String replaceTagsInString(String inputString) {
		String resultString = inputString.replace("[TITLE]", title != null ? title : "");
		Date dateObject = date != null ? Utils.parseDate(date, CommonConstants.FORMATERS) : null;
		for (CommonConstants.DateTag dateTag : CommonConstants.DateTag.values()) {
			if (resultString.contains(dateTag.tag)) {
				resultString = resultString.replace(dateTag.tag, dateObject != null ? dateTag.formater.getDateFormat().format(dateObject) : "");
			}
		}
		return resultString;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the web address of the item
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the date of the item as the backend gives it
	 */
	public String getDate() {
		return date;
	}

	public String getThumbnailUrl() {
		return thumbnail;
	}

	/**
	 * @return the kind of the item as the backend names it ("article", "video", ...)
	 */
	public String getType() {
		return type;
	}

	public String[] getAvailableSubscriptions() {
		return availableSubscriptions;
	}

	public String getSectionId() {
		return sectionId;
	}

	public boolean isAvailableForSubscription() {
		return availableForSubscription;
	}

	public boolean isFullVersion() {
		return fullVersion;
	}

	public String getFormattedDate(CommonConstants.CommonFormater commonFormater, String date) {
		return Utils.getFormattedDate(commonFormater, date);
	}

	/**
	 * @return the time since the item's date ("5 minutes ago", "2 days ago"), or "" without a date
	 */
	public String getAgoString() {
		Date dateObject = date != null ? Utils.parseDate(date, CommonConstants.FORMATERS) : null;
		return dateObject != null ? DateUtils.getRelativeTimeSpanString(dateObject.getTime()).toString() : "";
	}
}
