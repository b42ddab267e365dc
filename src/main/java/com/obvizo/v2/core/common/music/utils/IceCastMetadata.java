package com.obvizo.v2.core.common.music.utils;

import java.io.Serializable;

/**
 * A title played by a live stream: its StreamTitle, and what a lookup found for it (cover, length,
 * where to buy it).
 */
public class IceCastMetadata implements Serializable {

    private final String streamTitle;
    private String coverartUrl = "";
    private String purchaseUrl;
    private long duration;

    public IceCastMetadata(String streamTitle) {
        this.streamTitle = streamTitle != null ? streamTitle : "";
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public String getCoverartUrl() {
        return coverartUrl;
    }

    public void setCoverartUrl(String coverartUrl) {
        this.coverartUrl = coverartUrl != null ? coverartUrl : "";
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    /**
     * @return the length of the title in milliseconds, 0 when unknown
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
