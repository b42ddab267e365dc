package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.GBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Files kept in a folder of the app's cache directory: texts and serialized objects, by file name.
 */
public class DiskCache {

	private static final String TAG = DiskCache.class.getSimpleName();

	private final File mDirectory;

	/**
	 * @param directory the folder's name, under the app's cache directory
	 */
	public DiskCache(String directory) {
		mDirectory = new File(GBApplication.getAppContext().getCacheDir(), directory);
		if (!mDirectory.exists() && !mDirectory.mkdirs()) {
			GBLog.e(TAG, "Can't create cache directory " + mDirectory);
		}
	}

	public File getFile(String fileName) {
		return new File(mDirectory, fileName);
	}

	/**
	 * A file name may hold folders ("name/bitmap/1"); with createFolders they are made.
	 */
	public File getFile(String fileName, boolean createFolders) {
		File file = getFile(fileName);
		if (createFolders && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
			GBLog.e(TAG, "Can't create cache directory " + file.getParentFile());
		}
		return file;
	}

	/**
	 * @return the path of the folder
	 */
	public String getPath() {
		return mDirectory.getPath();
	}

	public boolean saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
		try (FileOutputStream out = new FileOutputStream(getFile(fileName, true))) {
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save bitmap " + fileName, e);
			return false;
		}
	}

	public Bitmap getBitmap(String fileName, int width, int height) {
		return getBitmap(fileName, true, width, height);
	}

	/**
	 * @return the image of the file, sampled down to width x height when resizing and both are
	 * known, or null when there is no such file
	 */
	public Bitmap getBitmap(String fileName, boolean doResize, int width, int height) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (doResize && width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public boolean saveText(String text, String fileName) {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(fileName, true)), StandardCharsets.UTF_8)) {
			writer.write(text);
			return true;
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save text " + fileName, e);
			return false;
		}
	}

	/**
	 * @return the text of the file, or null when there is no such file
	 */
	public String getText(String fileName) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			return Utils.getTextFromStream(in);
		} catch (IOException e) {
			GBLog.e(TAG, "Can't read text " + fileName, e);
			return null;
		}
	}

	public boolean saveObject(Object object, String fileName) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(fileName, true)))) {
			out.writeObject(object);
			return true;
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save object " + fileName, e);
			return false;
		}
	}

	/**
	 * @return the object read from the file, or null when there is none or it can't be read
	 */
	public Object getObject(String fileName) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			GBLog.e(TAG, "Can't read object " + fileName, e);
			return null;
		}
	}

	/**
	 * Deletes every file of the folder.
	 */
	public void clear() {
		File[] files = mDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.delete()) {
					GBLog.w(TAG, "Can't delete " + file);
				}
			}
		}
	}
}
