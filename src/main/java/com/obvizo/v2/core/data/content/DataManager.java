package com.obvizo.v2.core.data.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's data. At start it loads the settings document, which ships with the app as the asset
 * SETTINGS_ASSET, and downloads the files it names (the images and fonts of the settings) into a
 * disk cache, so the screens can use them at once.
 */
public class DataManager implements IDataManager {

	private static final String TAG = DataManager.class.getSimpleName();
	public static final String SETTINGS_ASSET = "gbsettings.json";

	private static DataManager mInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private DiskCache mSettingsFilesCache;
	private final Map<String, GBItem> mItemsCache = new ConcurrentHashMap<>();

	public static synchronized DataManager instance() {
		if (mInstance == null) {
			mInstance = new DataManager();
		}
		return mInstance;
	}

	/**
	 * Loads the settings and downloads their files in the background. A file already in the cache
	 * from an earlier launch is not downloaded again, so only a first launch needs the network.
	 * The result is given on the main thread.
	 */
	public void init(final InitListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final boolean hasSucceeded = loadSettings() && downloadSettingsFiles(listener);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInitDone(hasSucceeded);
					}
				});
			}
		});
	}

	private boolean loadSettings() {
		try (InputStream in = GBApplication.getAppContext().getAssets().open(SETTINGS_ASSET)) {
			Settings.initSettings(new ObjectMapper().readTree(in));
			mSettingsFilesCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "settings");
			return true;
		} catch (IOException e) {
			GBLog.e(TAG, "Can't read the settings", e);
			return false;
		}
	}

	private boolean downloadSettingsFiles(InitListener listener) {
		Set<String> urls = new LinkedHashSet<>();
		collectSettingsFiles(Settings.getDocument(), null, urls);
		int done = 0;
		boolean hasAllFiles = true;
		for (String url : urls) {
			File file = getSettingsFile(url);
			if (!file.exists()) {
				hasAllFiles &= downloadFile(url, file);
			}
			done++;
			listener.onInitProgress(done * 100 / urls.size());
		}
		return hasAllFiles;
	}

	/**
	 * The files of the settings are the images ("imageUrl" of any object) and the fonts ("url" of
	 * an object whose key ends with "font").
	 */
	private void collectSettingsFiles(JsonNode node, String key, Set<String> urls) {
		if (node == null) {
			return;
		}
		if (node.isArray()) {
			for (JsonNode child : node) {
				collectSettingsFiles(child, null, urls);
			}
		} else if (node.isObject()) {
			boolean isFont = key != null && key.toLowerCase().endsWith("font");
			Iterator<Map.Entry<String, JsonNode>> it = node.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> field = it.next();
				if (field.getValue().isTextual() && (field.getKey().equals("imageUrl") || (isFont && field.getKey().equals("url")))) {
					if (Utils.isStringValid(field.getValue().asText())) {
						urls.add(field.getValue().asText());
					}
				} else {
					collectSettingsFiles(field.getValue(), field.getKey(), urls);
				}
			}
		}
	}

	private boolean downloadFile(String url, File file) {
		HttpResult result = GBNetworkManager.instance().get(getAbsoluteUrl(url), null);
		if (!result.is2XX()) {
			GBLog.e(TAG, "Can't download " + url + ": " + result.getHTTPCode());
			return false;
		}
		File partFile = new File(file.getPath() + ".part");
		try (FileOutputStream out = new FileOutputStream(partFile)) {
			out.write(Utils.getBinaryFromStream(result.getDownloadStream()));
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save " + url, e);
			return false;
		}
		return partFile.renameTo(file);
	}

	/**
	 * @return the URL itself when absolute, else the URL on the app's backend
	 */
	private String getAbsoluteUrl(String url) {
		return url.startsWith("/") ? Settings.getBaseUrl() + url : url;
	}

	private File getSettingsFile(String url) {
		return mSettingsFilesCache.getFile(CryptoHelper.md5(url));
	}

	/**
	 * @return the timestamp (version) of the settings document
	 */
	public long getSettingsTimestamp() {
		return Settings.getTimestamp();
	}

	/**
	 * @return the absolute path of the downloaded file of a settings URL, or "" when there is none
	 */
	public String getItemsAbsoluteUrl(String url) {
		if (!Utils.isStringValid(url) || mSettingsFilesCache == null) {
			return "";
		}
		File file = getSettingsFile(url);
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/**
	 * @return the image of a settings URL, or null when it was not downloaded
	 */
	public Bitmap getSettingsBitmap(String url) {
		String path = getItemsAbsoluteUrl(url);
		return Utils.isStringValid(path) ? BitmapFactory.decodeFile(path) : null;
	}

	/**
	 * @return the font of a settings URL, or null when it was not downloaded
	 */
	public Typeface getTypeface(String url) {
		String path = getItemsAbsoluteUrl(url);
		try {
			return Utils.isStringValid(path) ? Typeface.createFromFile(path) : null;
		} catch (RuntimeException e) {
			GBLog.e(TAG, "Invalid font " + url, e);
			return null;
		}
	}

	/**
	 * The app's icon set is not part of this build: each icon is a plain square of its colour.
	 *
	 * @return the image of a settings icon
	 */
	public Bitmap getSettingsIcon(GBIcon icon) {
		int size = Math.round(24 * GBApplication.getAppResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(icon.getColor());
		return bitmap;
	}

	/**
	 * @return the content item of this id among those loaded by the app, or null
	 */
	public GBItem getItemByIdInCache(String itemId) {
		return itemId != null ? mItemsCache.get(itemId) : null;
	}

	/**
	 * @return the text of a raw resource
	 */
	public String getStringFromResources(int rawId) {
		try (InputStream in = GBApplication.getAppResources().openRawResource(rawId)) {
			return Utils.getTextFromStream(in);
		} catch (IOException e) {
			GBLog.e(TAG, "Can't read raw resource " + rawId, e);
			return "";
		}
	}
}
