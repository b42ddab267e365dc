/*
 * Copies an item's id, title, address, thumbnail and date, plus the section id passed in, once at
 * construction. It then keeps counters of views, sharings, favorites and comments, which callers
 * raise with the add methods. Being Serializable, it can be stored or passed around as a whole.
 */
package com.obvizo.v2.core.data.models.content;

import java.io.Serializable;

/**
 * What the stats keep of an item the user saw, with the counts of what the user did with it.
 */
public class GBItemForStats implements Serializable {

	private final String mItemId;
	private final String mSectionId;
	private final String mTitle;
	private final String mUrl;
	private final String mThumbUrl;
	private final String mDate;
	/**
	 * Starts at 1 because building the record counts the view that created it; for example, two
	 * later addItemNbViews calls give 3.
	 */
	private int mNbViews = 1;
	private int mNbSharings = 0;
	private int mNbFavorites = 0;
	private int mNbComments = 0;

	public GBItemForStats(GBItem item, String sectionId, String sectionTitle) {
		mItemId = item.getId();
		mSectionId = sectionId;
		mTitle = item.getTitle();
		mUrl = item.getUrl();
		mThumbUrl = item.getThumbnailUrl();
		mDate = item.getDate();
	}

	public String getGBItemId() {
		return mItemId;
	}

	public String getItemSectionId() {
		return mSectionId;
	}

	public String getGBItemTitle() {
		return mTitle;
	}

	public String getGBItemUrl() {
		return mUrl;
	}

	public String getGBItemThumbUrl() {
		return mThumbUrl;
	}

	public String getGBItemDate() {
		return mDate;
	}

	public int getItemNbViews() {
		return mNbViews;
	}

	public int getItemNbSharings() {
		return mNbSharings;
	}

	public int getItemNbFavorites() {
		return mNbFavorites;
	}

	public int getItemNbComments() {
		return mNbComments;
	}

	public void addItemNbViews() {
		mNbViews++;
	}

	public void addItemNbSharings() {
		mNbSharings++;
	}

	public void addItemNbFavorites() {
		mNbFavorites++;
	}

	public void addItemNbComments() {
		mNbComments++;
	}
}
