package com.obvizo.v2.core.data.content;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The HTML pages of the plugin sections, kept in the app's files under their relative path
 * ("/plugins/<sectionId>/<page>.html").
 */
public class PluginFilesManager {

	private static PluginFilesManager mInstance;

	public static synchronized PluginFilesManager getInstance() {
		if (mInstance == null) {
			mInstance = new PluginFilesManager();
		}
		return mInstance;
	}

	/**
	 * @param fileName the page's relative path
	 * @return the page's HTML, or null when the page is not kept
	 */
	public String getHTML(String fileName, boolean fromAssets) {
		File file = new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + fileName);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream inputStream = new FileInputStream(file)) {
			return Utils.getTextFromStream(inputStream);
		} catch (IOException e) {
			return null;
		}
	}
}
