/*
 * Keeps content items on disk under a cache subfolder: each item is written through a Parcel into
 * a file named by its id, and read back the same way. Saving overwrites any earlier file for that
 * id, and reads return null when the file is missing or unreadable.
 */
package com.obvizo.v2.core.data.content;

import android.os.Parcel;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A folder of the app's cache that keeps content items, one file per item id (the item as a
 * Parcel, with its class).
 */
public class ItemsDiskCache {

	private static final String TAG = ItemsDiskCache.class.getSimpleName();

	private File mRootDir;

	public ItemsDiskCache(String cacheFolder) {
		mRootDir = new File(GBApplication.getAppContext().getCacheDir(), cacheFolder);
		mRootDir.mkdirs();
	}

	public File getRootDir() {
		return mRootDir;
	}

	/**
	 * Later calls use this folder as it is; unlike the constructor, this does not create it.
	 */
	public void setRootDir(File rootDir) {
		mRootDir = rootDir;
	}

	public void saveGBItem(GBItem item) {
		Parcel parcel = Parcel.obtain();
		try (FileOutputStream out = new FileOutputStream(new File(mRootDir, item.getId()))) {
			parcel.writeParcelable(item, 0);
			out.write(parcel.marshall());
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save item " + item.getId(), e);
		} finally {
			parcel.recycle();
		}
	}

	public GBItem getGBItemById(String itemId) {
		File file = new File(mRootDir, itemId);
		if (!file.exists()) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the read position at the end, so it must be rewound before the
			// item is read.
			parcel.setDataPosition(0);
			return parcel.readParcelable(GBItem.class.getClassLoader());
		} catch (IOException | RuntimeException e) {
			GBLog.e(TAG, "Can't read item " + itemId, e);
			return null;
		} finally {
			parcel.recycle();
		}
	}

	public void deleteGBItemWithId(String itemId) {
		// The result of delete is ignored, so an id with no file is a no-op.
		new File(mRootDir, itemId).delete();
	}
}
