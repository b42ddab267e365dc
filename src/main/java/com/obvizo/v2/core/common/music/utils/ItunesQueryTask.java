/*
 * Runs the lookup on a background thread: doInBackground fills in the given IceCastMetadata object
 * itself and returns it as a one-item list. onPostExecute then runs on the main thread and hands
 * that list to the listener. The listener must therefore be set before the task executes. When the
 * metadata is null, doInBackground returns an empty list, and onPostExecute reports it to the
 * listener as an error.
 */
package com.obvizo.v2.core.common.music.utils;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;

import com.obvizo.v2.core.data.content.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Looks a live stream's title up in the iTunes-style search service of the base URL, for its cover, length and store
 * page. The title is given on as it is when nothing is found.
 */
public class ItunesQueryTask extends AsyncTask<Void, Void, MetadataList> {

    private static final String TAG = ItunesQueryTask.class.getSimpleName();
    /**
     * With limit=1, only the first result counts. The title is appended URL-encoded, so "Artist -
     * Title" becomes "Artist+-+Title".
     */
    private static final String SEARCH_URL = "/itunes/search?media=music&limit=1&term=";

    private final IceCastMetadata mMetadata;
    private IMetadataListener mMetadataListener;

    public ItunesQueryTask(IceCastMetadata metadata) {
        mMetadata = metadata;
    }

    public void setMetadataListener(IMetadataListener metadataListener) {
        mMetadataListener = metadataListener;
    }

    @Override
    protected MetadataList doInBackground(Void... voids) {
        MetadataList result = new MetadataList();
        if (mMetadata == null) {
            return result;
        }
        try {
            HttpResult search = GBNetworkManager.instance().get(DataManager.getAbsoluteUrl(SEARCH_URL) + URLEncoder.encode(mMetadata.getStreamTitle(), "UTF-8"), null);
            // A non-2XX answer leaves the metadata as it was, and it is still returned.
            if (search.is2XX()) {
                JSONArray results = new JSONObject(search.getBody()).optJSONArray("results");
                JSONObject track = results != null ? results.optJSONObject(0) : null;
                if (track != null) {
                    // The largest cover the service gives is asked for in place of its 100x100 one
                    mMetadata.setCoverartUrl(track.optString("artworkUrl100", "").replace("100x100", "600x600"));
                    // A missing trackTimeMillis gives 0, the "unknown" length.
                    mMetadata.setDuration(track.optLong("trackTimeMillis", 0));
                    mMetadata.setPurchaseUrl(track.optString("trackViewUrl", null));
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            // Only these two failures are caught. The unchanged metadata is still added below.
            GBLog.w(TAG, "No iTunes data for " + mMetadata.getStreamTitle() + ": " + e);
        }
        result.add(mMetadata);
        return result;
    }

    @Override
    protected void onPostExecute(MetadataList metadataList) {
        if (mMetadataListener != null) {
            if (metadataList.isEmpty()) {
                mMetadataListener.onError("No title to look up", true);
            } else {
                mMetadataListener.onIceCastMetadata(metadataList);
            }
        }
    }
}
