package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemFactory;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsContentSource;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
	private final Map<String, ItemsContainer> mPagesCache = new ConcurrentHashMap<>();
	private static final String FAVORITES_PREFERENCES = "favorites";
	private static final String FAVORITES_KEY = "favorites";
	private Map<String, GBItem> mFavorites;
	private final Map<String, String> mFavoritesSections = new ConcurrentHashMap<>();
	private DiskCache mPluginDataCache;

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
				final boolean hasSucceeded = loadSettings() && downloadSettingsFiles(listener) && PluginFilesManager.getInstance().downloadPluginsFiles();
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
	 * The files of the settings are the images ("imageUrl" of any object), the HTML of the custom
	 * sections ("sectionUrl") and the fonts ("url" of an object whose key ends with "font").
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
				if (field.getValue().isTextual() && (field.getKey().equals("imageUrl") || field.getKey().equals("sectionUrl") || (isFont && field.getKey().equals("url")))) {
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
	public static String getAbsoluteUrl(String url) {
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

	/* ------------------------------------------------------------------------------------------
	 * Settings images
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the image of a settings URL as a drawable, or null when it was not downloaded
	 */
	public Drawable getSettingsDrawable(String url) {
		Bitmap bitmap = getSettingsBitmap(url);
		return bitmap != null ? new BitmapDrawable(GBApplication.getAppResources(), bitmap) : null;
	}

	/**
	 * @return a drawable of the app, vector or not
	 */
	public static Drawable getVectorDrawableFromResource(int resId) {
		return AppCompatResources.getDrawable(GBApplication.getAppContext(), resId);
	}

	/**
	 * @return a drawable of the app drawn in a bitmap of its size
	 */
	public Bitmap getBitmapFromResources(int resId) {
		Drawable drawable = getVectorDrawableFromResource(resId);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/* ------------------------------------------------------------------------------------------
	 * Content of the sections
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * Loads the first page of a section, or of one of its subsections.
	 *
	 * @param useCache true to be given the page loaded before in this run of the app, when there
	 *                 is one, without a request; false to load it again (refresh)
	 */
	public void getItems(ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
		getItems(listener, null, sectionId, subsectionIndex, null, useCache, false, true, false, false);
	}

	/**
	 * Loads a page of the items of a section, or of one of its subsections when the section has
	 * them enabled (subsectionIndex from 0, -1 for none), from the backend's list that the
	 * settings name (its contentSource). The result is given to the listener on the main thread.
	 * isGeolocated marks the requests of the map screens: they give the device's location, when the
	 * app may use it, for the backend to give each place its distance. isSearch marks those of the
	 * search screens, which change nothing here.
	 *
	 * @param nextPage    with isNextPage, the address of the page to load: the nextPage of the
	 *                    page before
	 * @param sortingName the field the backend sorts the items by, or null for its own order
	 * @param useCache    true to be given the page loaded before in this run of the app, when
	 *                    there is one, without a request
	 * @param saveInCache true to keep the items for getItemByIdInCache and the detail screens
	 */
	public void getItems(final ItemsListener listener, String nextPage, final String sectionId, final int subsectionIndex, String sortingName,
						 boolean useCache, boolean isNextPage, final boolean saveInCache, boolean isGeolocated, boolean isSearch) {
		final String url = isNextPage ? (nextPage != null ? getAbsoluteUrl(nextPage) : null)
				: addLocation(getItemsUrl(sectionId, subsectionIndex, sortingName), isGeolocated ? getDeviceLocation() : null);
		loadItems(listener, url, subsectionIndex, useCache, saveInCache);
	}

	/**
	 * Loads the first page of the places of a map section around a location (the place the map
	 * shows), with their distance to it, nearest first.
	 */
	public void getItemsByGeolocWithLocation(ItemsListener listener, String sectionId, int subsectionIndex, Location location) {
		loadItems(listener, addLocation(getItemsUrl(sectionId, subsectionIndex, null), location), subsectionIndex, false, true);
	}

	private static String addLocation(String url, Location location) {
		if (url == null || location == null) {
			return url;
		}
		return Uri.parse(url).buildUpon().appendQueryParameter("lat", String.valueOf(location.getLatitude()))
				.appendQueryParameter("lng", String.valueOf(location.getLongitude())).build().toString();
	}

	/**
	 * @return the device's last known location, or null when the app may not use it or has none
	 */
	private static Location getDeviceLocation() {
		if (!GBGeolocModuleManager.getInstance().isModuleActivated() || !GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
			return null;
		}
		LocationManager locationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	private void loadItems(final ItemsListener listener, final String url, final int subsectionIndex, boolean useCache, final boolean saveInCache) {
		ItemsContainer cachedPage = url != null ? mPagesCache.get(url) : null;
		if (url == null || (useCache && cachedPage != null)) {
			deliverItems(listener, cachedPage);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ItemsContainer container = requestItems(url, subsectionIndex);
				if (container != null) {
					mPagesCache.put(url, container);
					if (saveInCache) {
						for (GBItem item : container.items) {
							mItemsCache.put(item.getId(), item);
						}
					}
				}
				deliverItems(listener, container);
			}
		});
	}

	/**
	 * Loads the items of a search section that match a keyword: its list (its contentSource) asked
	 * with the keyword ("q"). The items are kept for the detail screens.
	 */
	public void searchItems(ItemsListener listener, String sectionId, String keyword) {
		String url = getItemsUrl(sectionId, -1, null);
		getItems(listener, url != null ? Uri.parse(url).buildUpon().appendQueryParameter("q", keyword).build().toString() : null,
				sectionId, -1, null, false, true, true, false, true);
	}

	/**
	 * The address of the list of a section: its subsection's content source when the section has
	 * subsections enabled and subsectionIndex names one, else its own; with the source's
	 * parameters and the sorting.
	 *
	 * @return the address, or null when the settings give none
	 */
	private String getItemsUrl(String sectionId, int subsectionIndex, String sortingName) {
		boolean isSubsection = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
				&& subsectionIndex >= 0 && subsectionIndex < Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		GBSettingsContentSource contentSource = isSubsection ? Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, subsectionIndex)
				: Settings.getGbsettingsSectionsContentsourceObject(sectionId);
		Uri.Builder builder = getContentSourceUri(sectionId, contentSource);
		if (builder == null) {
			return null;
		}
		if (Utils.isStringValid(sortingName)) {
			builder.appendQueryParameter("sort", sortingName);
		}
		return builder.build().toString();
	}

	/**
	 * @return the address of a section's content source with the source's parameters, or null
	 * when the settings give none
	 */
	public static Uri.Builder getContentSourceUri(String sectionId, GBSettingsContentSource contentSource) {
		if (!Utils.isStringValid(contentSource.getUrl())) {
			GBLog.e(TAG, "No content source for section " + sectionId);
			return null;
		}
		Uri.Builder builder = Uri.parse(getAbsoluteUrl(contentSource.getUrl())).buildUpon();
		for (Map.Entry<String, Object> param : contentSource.getParams().entrySet()) {
			builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
		}
		return builder;
	}

	/**
	 * A page of the backend: {"stat": "ok", "items": [...], "nextPage": address or null,
	 * "infos": {...} or absent}. Each item is built by its "type"; items of other types are left
	 * out; restricted items come in their full version when the user may read them. The infos
	 * of a SoundCloud account head the items, those of a Twitter account are the
	 * page's infos.
	 *
	 * @return the page, or null when it could not be loaded
	 */
	private ItemsContainer requestItems(String url, int subsectionIndex) {
		HttpResult result = GBNetworkManager.instance().get(url, null);
		if (!result.is2XX()) {
			GBLog.e(TAG, "Can't load " + url + ": " + result.getHTTPCode());
			return null;
		}
		try {
			JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
			if (!"ok".equals(json.optString("stat"))) {
				GBLog.e(TAG, "Can't load " + url + ": " + json);
				return null;
			}
			ItemsContainer container = new ItemsContainer();
			container.items = new ArrayList<>();
			container.subsectionIndex = subsectionIndex;
			container.nextPage = json.isNull("nextPage") ? null : json.optString("nextPage", null);
			JSONObject infos = json.optJSONObject("infos");
			if (infos != null && "twitter".equals(infos.optString("type"))) {
				container.infos = new GBTwitterPageInfos(infos);
			} else if (infos != null && "soundcloud".equals(infos.optString("type"))) {
				container.items.add(new GBSoundCloudPageinfo(infos));
			}
			JSONArray items = json.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				GBItem item = GBItemFactory.createItem(items.getJSONObject(i));
				if (item != null) {
					container.items.add(item);
				}
			}
			if (GBClassicV3ModuleManager.INSTANCE.isModuleActivated()) {
				// The restricted items that the user may read come in their full version
				container.items = new ArrayList<>(GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getContentManager().getAccessibleItems(container.items));
			}
			return container;
		} catch (JSONException | RuntimeException e) {
			GBLog.e(TAG, "Invalid items from " + url, e);
			return null;
		}
	}

	/**
	 * Loads the items of widgets: {"stat": "ok", "widgets": {widgetId: [items]}}; each item is built
	 * by its "type".
	 */
	public void getWidgetsItems(final String url, final ItemsAggregatListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ItemsAggregatedContainer container = null;
				HttpResult result = GBNetworkManager.instance().get(url, null);
				try {
					JSONObject json = result.is2XX() ? new JSONObject(Utils.getTextFromStream(result.getDownloadStream())) : null;
					if (json != null && "ok".equals(json.optString("stat"))) {
						container = new ItemsAggregatedContainer();
						container.itemsByIdMap = new HashMap<>();
						JSONObject widgets = json.optJSONObject("widgets");
						for (Iterator<String> ids = widgets != null ? widgets.keys() : Collections.<String>emptyIterator(); ids.hasNext(); ) {
							String widgetId = ids.next();
							List<GBItem> items = new ArrayList<>();
							JSONArray array = widgets.getJSONArray(widgetId);
							for (int i = 0; i < array.length(); i++) {
								GBItem item = GBItemFactory.createItem(array.getJSONObject(i));
								if (item != null) {
									items.add(item);
									mItemsCache.put(item.getId(), item);
								}
							}
							container.itemsByIdMap.put(widgetId, items);
						}
					}
				} catch (JSONException | RuntimeException e) {
					GBLog.e(TAG, "Invalid widgets items from " + url, e);
				}
				final ItemsAggregatedContainer answer = container;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (answer != null) {
							listener.itemsRetrieved(answer);
						} else {
							listener.itemsNotRetrieved();
						}
					}
				});
			}
		});
	}

	private void deliverItems(final ItemsListener listener, final ItemsContainer container) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (container != null) {
					listener.itemsRetrieved(container);
				} else {
					listener.itemsNotRetrieved();
				}
			}
		});
	}

	/**
	 * @return the item of a detail screen: one of the loaded lists, or a favourite
	 */
	public GBItem getItemFromCacheForDetails(String itemId) {
		GBItem item = getItemByIdInCache(itemId);
		return item != null ? item : getFavoriteItemByIdInCache(itemId);
	}

	/* ------------------------------------------------------------------------------------------
	 * Images of the items
	 * ---------------------------------------------------------------------------------------- */

	public interface OnLoadItemImageListener {
		void onImageLoadedSuccess();

		void onImageLoadedFailed();
	}

	/**
	 * Shows the image of an item in a view, from the cache or downloaded, with the default bitmap
	 * until it comes and when it fails.
	 */
	public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap) {
		loadItemImage(url, imageView, defaultBitmap, true, true, false, null);
	}

	/**
	 * @param useCache        keep the image in the caches and take it from them
	 * @param doResize        decode the image at the size of the view
	 * @param hideViewIfFails hide the view when the image can't be loaded
	 * @param listener        told how the load ended, or null
	 */
	public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap, boolean useCache, boolean doResize, boolean hideViewIfFails,
							  final OnLoadItemImageListener listener) {
		GBImageLoader loader = GBImageLoader.init().url(url).displayInto(imageView).defaultBitmap(defaultBitmap);
		if (useCache) {
			loader.useCache();
		}
		if (!doResize) {
			loader.noResize();
		}
		if (hideViewIfFails) {
			loader.hideViewIfFails();
		}
		if (listener != null) {
			loader.listener(new ImageFileListener() {
				@Override
				public void onImageFileLoadStarted() {
				}

				@Override
				public void onImageFileLoadFailed(GBImageResponse response) {
					listener.onImageLoadedFailed();
				}

				@Override
				public void onImageFileLoadSuccess(GBImageResponse response) {
					listener.onImageLoadedSuccess();
				}
			});
		}
		loader.loadImage();
	}

	/* ------------------------------------------------------------------------------------------
	 * Favourites: items kept by the user, with their section, saved on the device
	 * ---------------------------------------------------------------------------------------- */

	public interface FavoritesDownloadListener {
		void onDownloadFinished();
	}

	/**
	 * @return the favourites, each with the id of its section, in the order they were added
	 */
	public Map<GBItem, String> getFavorites() {
		Map<GBItem, String> favorites = new LinkedHashMap<>();
		for (Map.Entry<String, GBItem> favorite : getFavoriteItems().entrySet()) {
			favorites.put(favorite.getValue(), mFavoritesSections.get(favorite.getKey()));
		}
		return favorites;
	}

	public boolean isFavorite(GBItem item) {
		return item != null && getFavoriteItems().containsKey(item.getId());
	}

	public void addFavorite(GBItem item, String sectionId) {
		getFavoriteItems().put(item.getId(), item);
		mFavoritesSections.put(item.getId(), sectionId);
		saveFavorites();
	}

	public void deleteFavorite(GBItem item) {
		getFavoriteItems().remove(item.getId());
		mFavoritesSections.remove(item.getId());
		saveFavorites();
	}

	public GBItem getFavoriteItemByIdInCache(String itemId) {
		return getFavoriteItems().get(itemId);
	}

	/**
	 * Loads each favourite again from the list of its section (asking for its id), so they show
	 * what the backend now gives for them; a favourite that can't be loaded stays as it was. The
	 * listener is told on the main thread.
	 */
	public void getFavoritesFromNetwork(final FavoritesDownloadListener listener) {
		final Map<GBItem, String> favorites = getFavorites();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<GBItem, String> favorite : favorites.entrySet()) {
					String url = getItemsUrl(favorite.getValue(), -1, null);
					ItemsContainer container = url != null ? requestItems(Uri.parse(url).buildUpon()
							.appendQueryParameter("id", favorite.getKey().getId()).build().toString(), -1) : null;
					if (container != null && !container.items.isEmpty()) {
						Map<String, GBItem> items = getFavoriteItems();
						synchronized (items) {
							if (items.containsKey(favorite.getKey().getId())) {
								items.put(favorite.getKey().getId(), container.items.get(container.items.size() - 1));
							}
						}
					}
				}
				saveFavorites();
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadFinished();
					}
				});
			}
		});
	}

	/**
	 * The favourites are read from the preferences once: each is its section and the item written
	 * in a Parcel, in Base64.
	 */
	private synchronized Map<String, GBItem> getFavoriteItems() {
		if (mFavorites == null) {
			mFavorites = Collections.synchronizedMap(new LinkedHashMap<String, GBItem>());
			try {
				JSONArray saved = new JSONArray(getFavoritesPreferences().getString(FAVORITES_KEY, "[]"));
				for (int i = 0; i < saved.length(); i++) {
					try {
						byte[] bytes = Base64.decode(saved.getJSONObject(i).getString("item"), Base64.DEFAULT);
						Parcel parcel = Parcel.obtain();
						parcel.unmarshall(bytes, 0, bytes.length);
						parcel.setDataPosition(0);
						GBItem item = parcel.readParcelable(GBItem.class.getClassLoader());
						parcel.recycle();
						if (item == null) {
							continue;
						}
						mFavorites.put(item.getId(), item);
						mFavoritesSections.put(item.getId(), saved.getJSONObject(i).getString("sectionId"));
					} catch (JSONException | RuntimeException e) {
						GBLog.e(TAG, "Can't read a favorite", e);
					}
				}
			} catch (JSONException | RuntimeException e) {
				GBLog.e(TAG, "Can't read the favorites", e);
			}
		}
		return mFavorites;
	}

	private void saveFavorites() {
		Map<String, GBItem> items = getFavoriteItems();
		synchronized (items) {
			JSONArray saved = new JSONArray();
			try {
				for (GBItem item : items.values()) {
					Parcel parcel = Parcel.obtain();
					parcel.writeParcelable(item, 0);
					saved.put(new JSONObject().put("sectionId", mFavoritesSections.get(item.getId()))
							.put("item", Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)));
					parcel.recycle();
				}
			} catch (JSONException e) {
				GBLog.e(TAG, "Can't save the favorites", e);
			}
			getFavoritesPreferences().edit().putString(FAVORITES_KEY, saved.toString()).apply();
		}
	}

	private SharedPreferences getFavoritesPreferences() {
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + FAVORITES_PREFERENCES, Context.MODE_PRIVATE);
	}

	/* ------------------------------------------------------------------------------------------
	 * Data of the plugin sections: their files, the answers of their requests, their media
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the folder of the files of a plugin section
	 */
	public String getPluginsBasePathWithSectionId(String sectionId) {
		return new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + "plugins/" + sectionId).getAbsolutePath();
	}

	public void savePluginDataRequest(String response, String url) {
		getPluginDataCache().saveText(response, CryptoHelper.md5(url));
	}

	/**
	 * @return the answer saved for a request of a plugin, or null when there is none
	 */
	public String getPluginDataRequest(String url) {
		return getPluginDataCache().getText(CryptoHelper.md5(url));
	}

	/**
	 * Saves a photo or video that a plugin asked for, under its file name.
	 */
	public void savePluginDataMedia(InputStream in, String fileName) {
		try (InputStream media = in; FileOutputStream out = new FileOutputStream(getPluginAbsoluteMediaPath(fileName))) {
			out.write(Utils.getBinaryFromStream(media));
		} catch (IOException e) {
			GBLog.e(TAG, "Can't save plugin media " + fileName, e);
		}
	}

	public String getPluginAbsoluteMediaPath(String fileName) {
		return getPluginDataCache().getFile("media/" + fileName, true).getAbsolutePath();
	}

	private synchronized DiskCache getPluginDataCache() {
		if (mPluginDataCache == null) {
			mPluginDataCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "plugins_data");
		}
		return mPluginDataCache;
	}

	/**
	 * @return the text of a file of the settings (the HTML of a custom section), downloaded when
	 * it is not kept yet, or null
	 */
	public String getHTML(String url) {
		if (!Utils.isStringValid(url)) {
			return null;
		}
		File file = getSettingsFile(url);
		if (!file.exists() && !downloadFile(url, file)) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			return Utils.getTextFromStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/* ------------------------------------------------------------------------------------------
	 * Push history and push settings (the push service of the backend)
	 * ---------------------------------------------------------------------------------------- */

	private final Map<String, PushsContainer> mPushsCache = new ConcurrentHashMap<>();

	/**
	 * Loads a page of the pushes the app sent (GET /pushapi/history/), newest first.
	 *
	 * @param page       the page, from 1
	 * @param isLoadMore true when the page goes after those shown
	 * @param useCache   true to be given the page loaded before in this run of the app, when there
	 *                   is one, without a request
	 */
	public void getPushs(final PushsListener listener, String sectionId, final int page, final boolean isLoadMore, boolean useCache,
						 boolean showLoader, boolean saveInCache) {
		final String key = page + "/" + GBAppUser.instance().getUserId();
		final PushsContainer cached = mPushsCache.get(key);
		if (useCache && cached != null) {
			cached.isLoadMore = isLoadMore;
			mMainHandler.post(() -> listener.pushsRetrieved(cached));
			return;
		}
		mExecutor.execute(() -> {
			Map<String, String> params = new HashMap<>();
			params.put("webzine_id", CommonConstants.APP_ID);
			params.put("udid", StatsManager.getDeviceUdid());
			params.put("user_id", GBAppUser.instance().getUserId());
			params.put("page", String.valueOf(page));
			PushsContainer container = null;
			HttpResult result = GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/pushapi/history/", params, PushAPIUtils.getAuthHeaders(), 10000);
			try {
				JSONObject json = result.is2XX() ? new JSONObject(Utils.getTextFromStream(result.getDownloadStream())) : null;
				if (json != null && "ok".equals(json.optString("stat"))) {
					container = new PushsContainer();
					container.pushs = new ArrayList<>();
					container.nextPage = json.optInt("next_page", -1);
					container.isLoadMore = isLoadMore;
					JSONArray pushs = json.optJSONArray("pushs");
					for (int i = 0; pushs != null && i < pushs.length(); i++) {
						container.pushs.add(new GBPush(pushs.getJSONObject(i)));
					}
					if (saveInCache) {
						mPushsCache.put(key, container);
					}
				}
			} catch (JSONException | RuntimeException e) {
				GBLog.e(TAG, "Invalid push history", e);
			}
			final PushsContainer loaded = container;
			mMainHandler.post(() -> {
				if (loaded != null) {
					listener.pushsRetrieved(loaded);
				} else {
					listener.pushsNotRetrieved();
				}
			});
		});
	}

	/**
	 * Loads the automatic pushes the device may subscribe to, by section, with whether it gets
	 * each (GET /pushapi/settings/, by the device's push token).
	 */
	public void loadProfilePushSettings(final PushSettingsCallback callback) {
		final String token = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
				.getString("deviceToken", "");
		if (!Utils.isStringValid(token)) {
			// Without a push token the device gets no push
			callback.onError(Languages.getErrorTitle());
			return;
		}
		mExecutor.execute(() -> {
			Map<String, String> params = new HashMap<>();
			params.put("webzine_id", CommonConstants.APP_ID);
			params.put("token", token);
			Map<String, List<GBPushSetting>> settings = null;
			HttpResult result = GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/pushapi/settings/", params, PushAPIUtils.getAuthHeaders(), 10000);
			try {
				JSONObject json = result.is2XX() ? new JSONObject(Utils.getTextFromStream(result.getDownloadStream())) : null;
				JSONObject sections = json != null ? json.optJSONObject("settings") : null;
				if (sections != null) {
					settings = new LinkedHashMap<>();
					for (Iterator<String> it = sections.keys(); it.hasNext(); ) {
						String sectionId = it.next();
						JSONArray pushs = sections.getJSONArray(sectionId);
						List<GBPushSetting> sectionSettings = new ArrayList<>();
						for (int i = 0; i < pushs.length(); i++) {
							sectionSettings.add(new GBPushSetting(pushs.getJSONObject(i)));
						}
						settings.put(sectionId, sectionSettings);
					}
				}
			} catch (JSONException | RuntimeException e) {
				GBLog.e(TAG, "Invalid push settings", e);
			}
			final Map<String, List<GBPushSetting>> loaded = settings;
			mMainHandler.post(() -> {
				if (loaded != null) {
					callback.onSettingsLoaded(loaded);
				} else {
					callback.onError(Languages.getErrorTitle());
				}
			});
		});
	}
}
