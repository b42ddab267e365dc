package com.obvizo.v2.core.data.downloads;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.io.File;

/**
 * The items (podcasts) kept on the device to be played offline: one file per item, named by its
 * id, in the app's "downloads" folder.
 */
public class GBDownloadManager {

    private static GBDownloadManager mInstance;

    public static synchronized GBDownloadManager instance() {
        if (mInstance == null) {
            mInstance = new GBDownloadManager();
        }
        return mInstance;
    }

    private File getItemFile(GBItem item) {
        return new File(new File(GBApplication.getAppContext().getFilesDir(), "downloads"), item.getId());
    }

    /**
     * @return true when the item's file is on the device, whole or being downloaded
     */
    public boolean isItemDownloadedOrDownloading(GBItem item) {
        return getItemFile(item).exists();
    }

    public void deleteItemFromDownloadsDirectory(GBItem item) {
        getItemFile(item).delete();
    }
}
