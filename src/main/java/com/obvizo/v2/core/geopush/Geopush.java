/*
 * Holds one location-triggered push rule, built either from a server JSON object or rebuilt from
 * an Android Parcel. The JSON constructor reads each key with a fallback default, rewrites "Z" in
 * the day-period times as "+00:00", and collects the per-day time slots. writeToParcel and
 * getFromParcel must handle the fields in exactly the same order. Besides the configuration it
 * carries progress state that callers update through setters: when the push was last shown,
 * whether the device is inside the region, and since when. Delay getters scale the stored values
 * into larger units.
 */
package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Changing serialVersionUID makes instances serialized with the old value unreadable.
 */
public class Geopush implements Serializable, Parcelable {
    private static final String TAG = Geopush.class.getSimpleName();
    private static final long serialVersionUID = -1761339275907433252L;

    /**
     * Only the first entry of "area_ids" is kept; it stays 0 when the array is absent.
     */
    private int mAreaId;
    private boolean mUseLocalTime;
    private int mEnterRadius;
    private int mId;
    private boolean mIsActive;
    private String mDayPeriodStart;
    private int mExitRadius;
    /**
     * Kept as received; getSendDelay multiplies it by 1000.
     */
    private long mSendDelay;
    private int mWebzineId;
    private String mAction;
    private String mAreaTypename;
    /**
     * Kept as received; getSendAfter multiplies it by 60000.
     */
    private int mSendAfter;
    private String mDayPeriodEnd;
    private String mMessage;
    private int mSendOn;
    /**
     * Set to an empty list when the JSON has no "time_slots" or the parcel carries none;
     * hasTimeSlots and getGeopushTimeSlotsByDay iterate it directly.
     */
    private List<GeopushTimeSlots> mTimeSlotsList;


    private String mSectionId;
    private String mItemId;
    private String mUrl;
    private String mSound;

    // Progressive fields
    private long mLastTimestampPushShown = -1;
    /**
     * Changed only through setwasInRegion, which keeps mInRegionSinceTimestamp in step with it.
     */
    private boolean mWasInRegion = false;
    private boolean mWasShowed;

    // A var to keep the timestamp from the moment a user has breached the region
    private long mInRegionSinceTimestamp = -1;


    /**
     * Used by CREATOR; all reading is delegated to getFromParcel.
     */
    public Geopush(Parcel in) {
        getFromParcel(in);
    }

    /**
     * Missing keys take defaults: -1 for ids, radii and send_on, 0 for delays, false for flags,
     * "unknown" for the area type and "" for the message. Any exception is logged and swallowed,
     * so fields parsed before the failure keep their values and later ones stay at Java defaults,
     * including a null time-slot list.
     */
    public Geopush(JSONObject jsonObject) {
        try {
            JSONArray arr = jsonObject.optJSONArray("area_ids");
            if(arr != null) {
                // optInt(0) yields 0 for an empty array or a non-numeric first entry.
                this.mAreaId = arr.optInt(0);
            }
            this.mUseLocalTime = jsonObject.optBoolean("use_local_time", false);
            this.mEnterRadius = jsonObject.optInt("enter_radius",-1);
            this.mId = jsonObject.optInt("id",-1);
            this.mIsActive = jsonObject.optBoolean("is_active", false);
            this.mDayPeriodStart = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"day_period_start", null);
            if (this.mDayPeriodStart != null) {
                // Every "Z" in the string is replaced, not only a trailing one, e.g. "08:00Z"
                // becomes "08:00+00:00".
                this.mDayPeriodStart = this.mDayPeriodStart.replace("Z", "+00:00");
            }
            this.mExitRadius = jsonObject.optInt("exit_radius", -1);
            this.mSendDelay = jsonObject.optLong("send_delay",0);
            this.mWebzineId = jsonObject.optInt("webzine_id",-1);
            this.mSound = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"sound", null);
            this.mAction = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"action", null);
            this.mAreaTypename = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"area_typename","unknown");
            this.mSendAfter =  jsonObject.optInt("send_after", 0);
            this.mDayPeriodEnd = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"day_period_end", null);
            if (this.mDayPeriodEnd != null) {
                this.mDayPeriodEnd = this.mDayPeriodEnd.replace("Z", "+00:00");
            }
            this.mMessage = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"message", "");
            this.mSendOn = jsonObject.optInt("send_on", -1);
            this.mSectionId = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"section_id",null);
            this.mItemId = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"item_id",null);
            this.mUrl = PushAPIUtils.retrieveStringValueFromJsonObject(jsonObject,"url",null);

            this.mTimeSlotsList = new ArrayList<GeopushTimeSlots>();
            JSONArray timeSlotsArray = jsonObject.optJSONArray("time_slots");
            if(timeSlotsArray != null) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                for(int i = 0 ; i < timeSlotsArray.length() ; i++){
                    JSONObject obj = timeSlotsArray.optJSONObject(i);
                    if(obj!=null){
                        this.mTimeSlotsList.add(new GeopushTimeSlots(obj));
                    }
                }
            }

        } catch (Exception e) {
            GBLog.e(TAG, "Error while parsing JSON", e);

        }

    }

    /**
     * Reads in the same order writeToParcel writes; a field added to one method must be added at
     * the same position in the other, or every later read is shifted.
     */
    public void getFromParcel(Parcel in) {
        this.mAreaId = in.readInt();
        // Booleans travel as a byte, 1 for true and 0 for false.
        this.mUseLocalTime = in.readByte() == 1;
        this.mEnterRadius = in.readInt();
        this.mId = in.readInt();
        this.mIsActive = in.readByte() == 1;
        this.mDayPeriodStart = in.readString();
        this.mExitRadius = in.readInt();
        this.mSendDelay = in.readLong();
        this.mWebzineId = in.readInt();
        this.mAction = in.readString();
        this.mAreaTypename = in.readString();
        this.mSendAfter = in.readInt();
        this.mDayPeriodEnd = in.readString();
        this.mMessage = in.readString();
        this.mSendOn = in.readInt();
        this.mSound = in.readString();
        this.mSectionId = in.readString();
        this.mItemId = in.readString();
        this.mUrl = in.readString();
        this.mLastTimestampPushShown = in.readLong();
        this.mWasInRegion = in.readByte() == 1;
        this.mInRegionSinceTimestamp = in.readLong();



        // The time slots come last; a null list from the parcel is replaced by an empty one.
        this.mTimeSlotsList = in.createTypedArrayList(GeopushTimeSlots.CREATOR);
        if (mTimeSlotsList == null) {
            mTimeSlotsList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(this.mAreaId);
        out.writeByte((byte) (this.mUseLocalTime ? 1 : 0));
        out.writeInt(this.mEnterRadius);
        out.writeInt(this.mId);
        out.writeByte((byte) (this.mIsActive ? 1 : 0));
        out.writeString(this.mDayPeriodStart);
        out.writeInt(this.mExitRadius);
        out.writeLong(this.mSendDelay);
        out.writeInt(this.mWebzineId);
        out.writeString(this.mAction);
        out.writeString(this.mAreaTypename);
        out.writeInt(this.mSendAfter);
        out.writeString(this.mDayPeriodEnd);
        out.writeString(this.mMessage);
        out.writeInt(this.mSendOn);
        out.writeString(this.mSound);
        out.writeString(this.mSectionId);
        out.writeString(this.mItemId);
        out.writeString(this.mUrl);
        out.writeLong(this.mLastTimestampPushShown);
        out.writeByte((byte) (this.mWasInRegion ? 1 : 0));
        out.writeLong(this.mInRegionSinceTimestamp);

        out.writeTypedList(this.mTimeSlotsList);
    }

    public static final Creator<Geopush> CREATOR = new Creator<Geopush>() {
        @Override
        public Geopush createFromParcel(Parcel parcel) {
            return new Geopush(parcel);
        }

        @Override
        public Geopush[] newArray(int size) {
            return new Geopush[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }


    /**
     * Returns the single area id taken from the first entry of "area_ids".
     */
    public int getAreaIds() {
        return mAreaId;
    }

    public boolean useLocalTime() {
        return mUseLocalTime;
    }

    public int getEnterRadius() {
        return mEnterRadius;
    }

    public int getId() {
        return mId;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public String getDayPeriodStart() {
        return mDayPeriodStart;
    }

    public long getSendDelay() {
        // The result is a long, e.g. a stored 30 gives 30000.
        return mSendDelay * 1000;
    }

    public int getExitRadius() {
        return mExitRadius;
    }

    public int getWebzineId() {
        return mWebzineId;
    }

    public String getAreaTypename() {
        return mAreaTypename;
    }

    public String getAction() {
        return mAction;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getSendAfter() {
        // Computed in int arithmetic, e.g. 5 gives 300000; stored values above 35791 push the
        // product past Integer.MAX_VALUE.
        return mSendAfter * 60000;
    }

    public String getDayPeriodEnd() {
        return mDayPeriodEnd;
    }

    public int getSendOn() {
        return mSendOn;
    }

    public boolean isBeacon() {
        // The match is exact and case-sensitive, so the JSON default "unknown" gives false.
        return this.mAreaTypename != null && this.mAreaTypename.contentEquals("ibeacon");
    }

    /**
     * Stays -1 until setLastTimestampPushShown is called.
     */
    public long getLastTimestampPushShown() {
        return this.mLastTimestampPushShown;
    }

    public void setLastTimestampPushShown(long lastTimestampPushShown) {
        this.mLastTimestampPushShown = lastTimestampPushShown;
    }

    public boolean wasInRegion() {
        return mWasInRegion;
    }

    /**
     * Leaving resets the entry time to -1; entering from outside stamps the current time; staying
     * inside keeps the first stamp, so true followed by true keeps the time of the first call.
     */
    public void setwasInRegion(boolean isInRegion) {
        if(!isInRegion){
            mInRegionSinceTimestamp = -1;
        }else if(isInRegion && !mWasInRegion ){
            mInRegionSinceTimestamp = System.currentTimeMillis();
        }
        this.mWasInRegion = isInRegion;
    }

    /**
     * -1 while outside the region.
     */
    public long getInRegionSinceTimestamp() {
        return mInRegionSinceTimestamp;
    }

    public Date getDateObject(String date){
        return Utils.parseDate(date, CommonConstants.FORMATERS);
    }

    /**
     * Returns the first slot whose getDay equals day, or null when none matches.
     */
    public GeopushTimeSlots getGeopushTimeSlotsByDay(int day){
        for(GeopushTimeSlots geopushTimeSlots :  mTimeSlotsList){
            if(geopushTimeSlots.getDay() == day){
                return geopushTimeSlots;
            }
        }
        return null;
    }

    public boolean hasTimeSlots(){
        return !mTimeSlotsList.isEmpty();
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean wasShowed() {
        return mWasShowed;
    }

    public void setWasShowed(boolean showed) {
        mWasShowed = showed;
    }

    public String getSound() {
        return mSound;
    }
}
