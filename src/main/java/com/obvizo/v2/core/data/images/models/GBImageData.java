package com.obvizo.v2.core.data.images.models;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * An image as the loader shows it: its bitmap, decoded for a view of mViewWidth x mViewHeight,
 * and what the disk cache keeps of it. mIsDefaultData marks the default bitmap shown when the
 * image could not be loaded.
 */
public class GBImageData {

	public int mViewWidth;
	public int mViewHeight;
	public Bitmap mBitmap;
	public String mBitmapPath;
	public String mBitmapAbsolutePath;
	public GBImageDiskData.FileFormat mFileFormat;
	public byte[] mImageByteArray;
	public Map<String, List<String>> mHeaders;
	public boolean mIsDefaultData;

	public GBImageData() {
	}

	public GBImageData(GBImageDiskData diskData) {
		mBitmapPath = diskData.mBitmapPath;
		mBitmapAbsolutePath = diskData.mBitmapAbsolutePath;
		mFileFormat = diskData.mFileFormat;
		mImageByteArray = diskData.mImageByteArray;
		mHeaders = diskData.mHeaders;
	}

	public void setViewDimensions(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}
}
