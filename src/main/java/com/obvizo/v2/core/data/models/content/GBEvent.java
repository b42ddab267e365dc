package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * An event of an agenda section: it starts at startDate and may end at endDate, or last all day.
 */
public class GBEvent extends GBItem {

	private String startDate;
	private String endDate;
	private boolean allDay;
	private String address;

	public GBEvent(JSONObject jsonObject) {
		super(jsonObject);
		this.startDate = retrieveStringValueFromJsonObject(jsonObject, "startDate", null);
		this.endDate = retrieveStringValueFromJsonObject(jsonObject, "endDate", null);
		this.allDay = jsonObject.optBoolean("allDay");
		this.address = retrieveStringValueFromJsonObject(jsonObject, "address", null);
	}

	protected GBEvent(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.allDay = in.readByte() == 1;
		this.address = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.startDate);
		dest.writeString(this.endDate);
		dest.writeByte((byte) (this.allDay ? 1 : 0));
		dest.writeString(this.address);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GBEvent> CREATOR = new Creator<GBEvent>() {
		@Override
		public GBEvent createFromParcel(Parcel in) {
			return new GBEvent(in);
		}

		@Override
		public GBEvent[] newArray(int size) {
			return new GBEvent[size];
		}
	};

	@Override
	public GBItemType getItemType() {
		return GBItemType.EVENT;
	}

	/**
	 * @return the value events are sorted by: the start date as the backend gives it
	 */
	public Object getSortDate() {
		return startDate;
	}

	/**
	 * @return the date of a sort value, or null when it can't be read
	 */
	public Date getDateObject(Object sortDate) {
		return sortDate != null ? Utils.parseDate(String.valueOf(sortDate), CommonConstants.FORMATERS) : null;
	}

	public Date getDateObject() {
		return getDateObject(getSortDate());
	}

	public Date getEndDateObject() {
		return endDate != null ? Utils.parseDate(endDate, CommonConstants.FORMATERS) : null;
	}

	public String getAddress() {
		return address;
	}

	public boolean isAllDay() {
		return allDay;
	}

	/**
	 * @return the day of the event, which events are grouped by ("yyyy-MM-dd")
	 */
	public Object getGroupDate() {
		Date date = getDateObject();
		return date != null ? CommonConstants.DATE_OUTPUT_FORMATTER_WITHOUT_HOURS.getDateFormat().format(date) : null;
	}

	/**
	 * @return when the event starts, as the long date text of the app
	 */
	public String getWhenString() {
		Date date = getDateObject();
		return date != null ? CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.getDateFormat().format(date) : "";
	}
}
