package com.obvizo.v2.core.data.images.models;

/**
 * The end of an image load: the URL asked for and the image shown (the default one, marked so,
 * when the load failed; null when there was none).
 */
public class GBImageResponse {

	private final String mImageUrl;
	private final GBImageData mImageData;

	public GBImageResponse(String imageUrl, GBImageData imageData) {
		mImageUrl = imageUrl;
		mImageData = imageData;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public GBImageData getImageData() {
		return mImageData;
	}
}
