/*
 * Adds a stream address and a song picture to the common item fields. They are filled from the
 * JSON or, when unparceled, by the base constructor calling the overridden getFromParcel.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The live radio of a live section ("liveplus" items): its stream and its picture.
 */
public class GBLivePlus extends GBItem {

    /**
     * Both fields are null when the JSON lacks them. They take no initializer, because Java would
     * run it after the super constructor and overwrite the parceled values.
     */
    private String streamUrl;
    private String songImage;

    public GBLivePlus(JSONObject jsonObject) {
        super(jsonObject);
        this.streamUrl = jsonObject.optString("streamUrl", null);
        this.songImage = jsonObject.optString("songImage", null);
    }

    /**
     * Private, so unparceling goes only through CREATOR.
     */
    private GBLivePlus(Parcel in) {
        super(in);
    }

    @Override
    public void getFromParcel(Parcel in) {
        super.getFromParcel(in);
        this.streamUrl = in.readString();
        this.songImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two fields follow the base fields, in the same order in writeToParcel and
        // getFromParcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.streamUrl);
        dest.writeString(this.songImage);
    }

    public static final Parcelable.Creator<GBLivePlus> CREATOR = new Parcelable.Creator<GBLivePlus>() {
        @Override
        public GBLivePlus createFromParcel(Parcel in) {
            return new GBLivePlus(in);
        }

        @Override
        public GBLivePlus[] newArray(int size) {
            return new GBLivePlus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.LIVEPLUS;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSongImage() {
        return songImage;
    }
}
