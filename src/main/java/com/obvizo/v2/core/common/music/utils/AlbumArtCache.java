package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;

/**
 * The covers of the sounds shown by the media notification, kept in memory by URL.
 */
public class AlbumArtCache {

    private static final String TAG = AlbumArtCache.class.getSimpleName();
    private static final int MAX_ALBUM_ART_CACHE_SIZE = 12 * 1024 * 1024;

    private static AlbumArtCache mInstance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(MAX_ALBUM_ART_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized AlbumArtCache getInstance() {
        if (mInstance == null) {
            mInstance = new AlbumArtCache();
        }
        return mInstance;
    }

    /**
     * A cover not yet in the cache is downloaded in the background, for the next call.
     *
     * @return the cover of the URL, or null when it is not in the cache yet
     */
    public Bitmap getBigImage(final String artUrl) {
        Bitmap bitmap = mCache.get(artUrl);
        if (bitmap == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpResult result = GBNetworkManager.instance().get(artUrl, null);
                    byte[] bytes = result.is2XX() ? Utils.getBinaryFromStream(result.getDownloadStream()) : null;
                    Bitmap downloaded = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                    if (downloaded != null) {
                        mCache.put(artUrl, downloaded);
                    } else {
                        GBLog.w(TAG, "No cover at " + artUrl);
                    }
                }
            }).start();
        }
        return bitmap;
    }
}
