package com.obvizo.v2.core.data.content;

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
}
