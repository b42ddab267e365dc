package com.obvizo.v2.core.data.images.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the images disk cache keeps of a downloaded image: where its bitmap file is, its format,
 * its bytes when kept as they came (a GIF) and the headers of its download.
 */
public class GBImageDiskData implements Serializable {

	public enum FileFormat {
		PNG,
		JPEG,
		GIF
	}

	public String mBitmapPath;
	public String mBitmapAbsolutePath;
	public FileFormat mFileFormat;
	public byte[] mImageByteArray;
	public Map<String, List<String>> mHeaders;
}
