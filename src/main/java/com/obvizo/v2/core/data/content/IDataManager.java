package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;
import java.util.Map;

/**
 * Listeners of the DataManager.
 */
public interface IDataManager {

	/**
	 * Follows DataManager.init: the progress of the download of the settings' files, in percent,
	 * then whether the app has what it needs to start.
	 */
	interface InitListener {
		void onInitDone(boolean hasSucceeded);

		void onInitProgress(int percentage);
	}

	/**
	 * Receives a page of the items of a section, on the main thread.
	 */
	interface ItemsListener {
		void itemsRetrieved(ItemsContainer itemsContainer);

		void itemsNotRetrieved();
	}

	/**
	 * A page of the items of a section: the items, the address of the next page (null on the last
	 * page), the infos of the page (the account of a Twitter section, else null) and the
	 * subsection it was asked for.
	 */
	class ItemsContainer {
		public List<GBItem> items;
		public String nextPage;
		public Object infos;
		public int subsectionIndex;
	}

	/**
	 * Receives the items of widgets, by widget id, on the main thread.
	 */
	interface ItemsAggregatListener {
		void itemsRetrieved(ItemsAggregatedContainer container);

		void itemsNotRetrieved();
	}

	class ItemsAggregatedContainer {
		public Map<String, List<GBItem>> itemsByIdMap;
	}

	/**
	 * Receives a page of the push history, on the main thread.
	 */
	interface PushsListener {
		void pushsRetrieved(PushsContainer container);

		void pushsNotRetrieved();
	}

	/**
	 * A page of the push history: its pushes, the next page (-1 on the last) and whether it was
	 * asked as the next page of a list.
	 */
	class PushsContainer {
		public List<GBPush> pushs;
		public int nextPage;
		public boolean isLoadMore;
	}

	/**
	 * Receives the device's push settings (by section id) once loaded, or whether a change was
	 * taken, on the main thread.
	 */
	interface PushSettingsCallback {
		void onSucess();

		void onError(String message);

		void onSettingsLoaded(Map<String, List<GBPushSetting>> settings);
	}
}
