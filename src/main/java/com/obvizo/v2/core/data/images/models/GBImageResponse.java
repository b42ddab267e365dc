package com.obvizo.v2.core.data.images.models;

/**
 * The end of an image load: the image shown (the default one, marked so, when the load failed;
 * null when there was none).
 */
public class GBImageResponse {

	private final GBImageData mImageData;

	public GBImageResponse(GBImageData imageData) {
		mImageData = imageData;
	}

	public GBImageData getImageData() {
		return mImageData;
	}
}
