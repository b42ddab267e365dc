package com.obvizo.v2.core.data.content;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The files of the plugin sections (the "files" of the section in the settings, HTML pages, their
 * scripts and documents), downloaded from the backend and kept in the app's files under their
 * relative path ("/plugins/<sectionId>/<page>.html").
 */
public class PluginFilesManager {

	private static final String TAG = PluginFilesManager.class.getSimpleName();

	private static PluginFilesManager mInstance;

	public static synchronized PluginFilesManager getInstance() {
		if (mInstance == null) {
			mInstance = new PluginFilesManager();
		}
		return mInstance;
	}

	private File getFile(String fileName) {
		return new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + fileName);
	}

	/**
	 * @return the "file://" address of the folder of a plugin section's files
	 */
	public String getPluginsBaseUrl(String sectionId) {
		return "file://" + DataManager.instance().getPluginsBasePathWithSectionId(sectionId);
	}

	/**
	 * Downloads the files of the plugin sections that are not kept yet.
	 *
	 * @return true when every file is kept
	 */
	public boolean downloadPluginsFiles() {
		boolean hasAllFiles = true;
		for (String sectionId : Settings.getSectionIds()) {
			if (Settings.getGbsettingsSectionsType(sectionId) != SettingsConstants.ModuleType.PLUGIN) {
				continue;
			}
			for (String url : Settings.getArrayStringValuesFromJson(Settings.getGbsettingsSections(sectionId), "files")) {
				File file = getFile(Uri.parse(url).getPath());
				if (file.isFile()) {
					continue;
				}
				HttpResult result = GBNetworkManager.instance().get(DataManager.getAbsoluteUrl(url), null);
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					if (!result.is2XX()) {
						throw new IOException("HTTP " + result.getHTTPCode());
					}
					out.write(Utils.getBinaryFromStream(result.getDownloadStream()));
				} catch (IOException e) {
					GBLog.e(TAG, "Can't download " + url, e);
					file.delete();
					hasAllFiles = false;
				}
			}
		}
		return hasAllFiles;
	}

	/**
	 * @param fileName the page's relative path
	 * @return the page's HTML, or null when the page is not kept
	 */
	public String getHTML(String fileName, boolean fromAssets) {
		File file = getFile(fileName);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream inputStream = new FileInputStream(file)) {
			return Utils.getTextFromStream(inputStream);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Keeps a page's HTML under its relative path.
	 */
	public void saveHTML(String content, String fileName) {
		File file = getFile(fileName);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save " + fileName, e);
		}
	}

	/**
	 * Opens a PDF of the plugin's files with the device's PDF viewer.
	 *
	 * @param fileName the PDF's address among the section's files
	 */
	public void openPDFFile(Fragment fragment, String fileName) {
		File file = getFile(Uri.parse(fileName).getPath());
		Uri uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".pluginfiles", file);
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (Utils.canResolveIntent(fragment.requireContext(), intent)) {
			fragment.startActivity(intent);
		}
	}

	/**
	 * The PDFs are handed on through the app's file provider, which needs no permission: nothing
	 * waits for one.
	 */
	public void onPermissionRequestResult(Fragment fragment) {
	}
}
