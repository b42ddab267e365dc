package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * Receives the full version of one restricted item, or null when it could not be downloaded.
 */
public interface OnRetrieveOneFVItemListener {
	void notifyItemsRetrieved(GBItem fvItem);
}
