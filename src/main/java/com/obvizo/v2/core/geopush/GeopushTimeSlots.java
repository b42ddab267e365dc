package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The hours of one day of the week when a geopush may be sent: "day" from 1 (Monday) to 7
 * (Sunday), "start" and "end" as "HH:mm".
 */
public class GeopushTimeSlots implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private int mDay;
    private int mStartMinute;
    private int mEndMinute;

    public GeopushTimeSlots(JSONObject jsonObject) {
        mDay = jsonObject.optInt("day", -1);
        mStartMinute = toMinutes(jsonObject.optString("start", "00:00"));
        mEndMinute = toMinutes(jsonObject.optString("end", "24:00"));
    }

    private GeopushTimeSlots(Parcel in) {
        mDay = in.readInt();
        mStartMinute = in.readInt();
        mEndMinute = in.readInt();
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    public int getDay() {
        return mDay;
    }

    /**
     * @return true when the minute of the day (0 to 1439) lies in the slot
     */
    public boolean contains(int minuteOfDay) {
        return minuteOfDay >= mStartMinute && minuteOfDay < mEndMinute;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mDay);
        out.writeInt(mStartMinute);
        out.writeInt(mEndMinute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeopushTimeSlots> CREATOR = new Creator<GeopushTimeSlots>() {
        @Override
        public GeopushTimeSlots createFromParcel(Parcel in) {
            return new GeopushTimeSlots(in);
        }

        @Override
        public GeopushTimeSlots[] newArray(int size) {
            return new GeopushTimeSlots[size];
        }
    };
}
