package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers on the items of the content lists.
 */
public class ContentUtils {

	/**
	 * The restricted items of a list whose full version the list does not hold, by their section
	 * id: {sectionId: [itemId, ...]}, as the restricted content requests ask for them.
	 *
	 * @return the map, empty when no item needs its full version
	 */
	public static Map<String, List<String>> getAggregationMapFromItems(List<GBItem> items) {
		Map<String, List<String>> aggregationMap = new LinkedHashMap<>();
		for (GBItem item : items) {
			if (item.isAvailableForSubscription() && !item.isFullVersion() && Utils.isStringValid(item.getSectionId())) {
				List<String> itemIds = aggregationMap.get(item.getSectionId());
				if (itemIds == null) {
					itemIds = new ArrayList<>();
					aggregationMap.put(item.getSectionId(), itemIds);
				}
				itemIds.add(item.getId());
			}
		}
		return aggregationMap;
	}
}
