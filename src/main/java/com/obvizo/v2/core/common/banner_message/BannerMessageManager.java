/*
 * Keeps a process-wide registry that maps banner ids to LiveData holders, so any code can push a
 * BannerMessageData to a banner by its id. Each BannerMessageView observes the holder for its id.
 * Views call attachBannerView when they attach and detachBannerView when they detach. Ids marked
 * static survive detach, so their holder is kept for the next view. Posting null through
 * hideMessage hides a banner, and a separate error-message LiveData is cleared by hideBanner.
 */
package com.obvizo.v2.core.common.banner_message;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages the messages to display to user on the screen via a banner.
 */

public class BannerMessageManager {

    private static BannerMessageManager instance;
    private MutableLiveData<String> mErrorMessageLiveData;
    private MutableLiveData<InfoBannerType> mInfoBannerTypeLive;

    /**
     * Keyed by banner id; attachBannerView and hideMessage turn a null id into the empty string
     * before using the map.
     */
    private HashMap<String, MutableLiveData<BannerMessageData>> mMapBannerViews;

    //the list of banner's ids that are static, we should not delete the attached banner from the map, just override it
    private Set<String> mStaticBannerIds;


    private static final List<String> ERRORS_SHOWCASE = new ArrayList<String>(Arrays.asList(
        new String[]{
                "3999"
        }
    ));

    public enum InfoBannerType {
        SUCCESS, WARNING, ORANGE_WARNING, ERROR
    }

    private BannerMessageManager() {
        mErrorMessageLiveData = new MutableLiveData<>();
        mInfoBannerTypeLive = new MutableLiveData<>();
        // postValue applies the value later on the main thread, so this holder reads null until
        // that runs.
        mInfoBannerTypeLive.postValue(InfoBannerType.ERROR);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mMapBannerViews = new HashMap<>();
        mStaticBannerIds = new HashSet<>();
    }

    /**
     * Lazily creates the single instance on the first call; every caller and view after that
     * shares its map.
     */
    public static BannerMessageManager getInstance() {
        if (instance == null) {
            instance = new BannerMessageManager();
        }
        return instance;
    }


    public MutableLiveData<BannerMessageData> attachBannerView(String bannerUniqueId) {
        return attachBannerView(bannerUniqueId, false);
    }

    /**
     * Returns the existing holder for the id when there is one, so several views or callers using
     * the same id share one LiveData and see the same messages. Otherwise it creates and registers
     * a new empty holder. Marking an id static is sticky, because nothing in this class removes it
     * from the set.
     */
    public MutableLiveData<BannerMessageData> attachBannerView(String bannerUniqueId, boolean isStaticBannerId) {
        if (bannerUniqueId == null) {
            bannerUniqueId = "";
        }

        if (isStaticBannerId) {
            mStaticBannerIds.add(bannerUniqueId);
        }
        MutableLiveData<BannerMessageData> result;
        if (mMapBannerViews.containsKey(bannerUniqueId)) {
            result = mMapBannerViews.get(bannerUniqueId);
        } else {
            result = new MutableLiveData<>();
            mMapBannerViews.put(bannerUniqueId, result);
        }

        return result;
    }

    /**
     * Removes the holder unless the id was ever attached as static. After removal, a later attach
     * creates a fresh holder, so observers of the old one no longer receive messages posted by id.
     */
    public void detachBannerView(String bannerUniqueId) {
        if (!mStaticBannerIds.contains(bannerUniqueId)) {
            mMapBannerViews.remove(bannerUniqueId);
        }
    }

    public void hideMessage(String bannerUniqueId) {
        if (bannerUniqueId == null) {
            bannerUniqueId = "";
        }
        MutableLiveData<BannerMessageData> result = mMapBannerViews.get(bannerUniqueId);
        if (result != null) {
            // The null is delivered on the main thread, where observing views hide themselves; ids
            // with no holder are ignored.
            result.postValue(null);
        }
    }

    /**
     * hides the message in the banner UI
     */
    public void hideBanner() {
        mErrorMessageLiveData.postValue(null);
    }


    /**
     * Data object holding the banner's message, type and display timeout.
     */
    public static class BannerMessageData {

        private String message;
        private InfoBannerType type;
        private long timeout;

        /**
         * @param timeout the time in milliseconds before the banner hides itself, 0 to keep it
         */
        public BannerMessageData(String message, InfoBannerType type, long timeout) {
            this.message = message;
            this.type = type;
            this.timeout = timeout;
        }

        public String getMessage() {
            return message;
        }

        public InfoBannerType getType() {
            return type;
        }

        public long getTimeout() {
            return timeout;
        }

        /**
         * Two messages count as the same only when their types match and their texts are equal
         * ignoring case, or both texts are null. For example, ERROR "Saved" and ERROR "saved" are
         * the same, while WARNING "Saved" differs from both. A null argument is always different.
         */
        public boolean isDifferentMessage(BannerMessageData otherMessage) {
            if (otherMessage == null ||
                    otherMessage.getType() != getType()
                    || (otherMessage.getMessage() == null ? getMessage() != null
                        : !otherMessage.getMessage().equalsIgnoreCase(getMessage()))) {
                return true;
            } else {
                return false;
            }
        }
    }
}
