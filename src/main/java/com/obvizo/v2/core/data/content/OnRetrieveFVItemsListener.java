package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;
import java.util.Map;

/**
 * Receives the full versions of restricted items that were downloaded, by section id.
 */
public interface OnRetrieveFVItemsListener {
	void notifyItemsRetrieved(Map<String, List<GBItem>> fvItems);
}
