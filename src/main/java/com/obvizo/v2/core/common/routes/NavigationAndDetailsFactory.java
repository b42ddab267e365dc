package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the screens of the app are reached from: the navigation root, and the path of each
 * section in the tree that the root starts ("root/news/sports").
 */
public class NavigationAndDetailsFactory {

	private static final String TAG = NavigationAndDetailsFactory.class.getSimpleName();
	private static final String ROOT = "root";

	private static NavigationAndDetailsFactory mInstance;

	private final Map<String, String> mSectionPaths = new HashMap<>();

	public static synchronized NavigationAndDetailsFactory instance() {
		if (mInstance == null) {
			mInstance = new NavigationAndDetailsFactory();
		}
		return mInstance;
	}

	/**
	 * Walks the section tree from the root, level by level, through each section's targets. A
	 * section reached twice keeps its first, shortest, path.
	 */
	public void createNavigationPathForEachSection() {
		mSectionPaths.clear();
		mSectionPaths.put(ROOT, ROOT);
		ArrayDeque<String> toWalk = new ArrayDeque<>();
		toWalk.add(ROOT);
		while (!toWalk.isEmpty()) {
			String parentId = toWalk.poll();
			String[] targets = ROOT.equals(parentId) ? BrowsingSettings.getRootSectionIds() : Settings.getGbsettingsSectionsTargets(parentId);
			for (String sectionId : targets) {
				if (!mSectionPaths.containsKey(sectionId)) {
					mSectionPaths.put(sectionId, mSectionPaths.get(parentId) + "/" + sectionId);
					toWalk.add(sectionId);
				}
			}
		}
	}

	/**
	 * @return the path of a section from the root, or null for a section out of the tree
	 */
	public String getPathToSection(String sectionId) {
		return mSectionPaths.get(sectionId);
	}

	/**
	 * @return the intent of the video detail screen on the video at position, with the ids of the
	 * list's videos to swipe through
	 */
	public static Intent createVideoDetailIntent(String sectionId, List<GBItem> items, int position, android.app.Activity activity) {
		ArrayList<String> itemsIds = new ArrayList<>();
		for (GBItem item : items) {
			itemsIds.add(item.getId());
		}
		Intent intent = new Intent(activity, com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity.class);
		intent.putStringArrayListExtra("items_ids", itemsIds);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		return intent;
	}

	/**
	 * @return the podcast detail of the section's detail template, on the sound at position of
	 * items (the service and section position are the widgets' and not needed here)
	 */
	public static Intent createSoundDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context, SettingsConstants.Service service, int sectionPosition) {
		ArrayList<String> itemsIds = new ArrayList<>();
		for (GBItem item : items) {
			itemsIds.add(item.getId());
		}
		Intent intent = new Intent(context, Settings.getGbsettingsSectionsDetailTemplate(sectionId) == SettingsConstants.TemplateType.SOUND_DETAIL_TOOLBARUP_BANNER
				? com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpBannerActivity.class
				: com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity.class);
		intent.putStringArrayListExtra("items_ids", itemsIds);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		return intent;
	}

	/**
	 * @return the screen of the item at position: a live has no detail of its own, the root
	 * opens its section (the live screen, with its play button)
	 */
	public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, int position) {
		Intent intent = getNavigationIntent(context, null);
		if (intent != null) {
			intent.putExtra("sectionId", sectionId);
		}
		return intent;
	}

	/**
	 * @param extras extras for the root screen, or null
	 * @return the intent of the navigation root that the settings choose, or null when that
	 * browsing mode has no root screen
	 */
	public static Intent getNavigationIntent(Context context, Bundle extras) {
		BrowsingSettings.GBBrowsingModeType rootType = Settings.getGbsettingsRootType();
		Intent intent;
		switch (rootType) {
			case BROWSING_MODE_MOSAIC:
				intent = new Intent(context, MosaicRootBrowsingActivity.class);
				break;
			case BROWSING_MODE_SLATE:
				intent = new Intent(context, SlateRootBrowsingActivity.class);
				break;
			case BROWSING_MODE_SWIPE:
				intent = new Intent(context, SwipeRootBrowsingActivity.class);
				break;
			case BROWSING_MODE_LITTLE_SWIPE:
				intent = new Intent(context, LittleSwipeRootBrowsingActivity.class);
				break;
			case BROWSING_MODE_TABBAR:
				intent = new Intent(context, TabBarRootBrowsingActivity.class);
				break;
			default:
				GBLog.e(TAG, "No root screen for " + rootType);
				return null;
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	/**
	 * @return the intent of the detail screen of the section's detail template, on the item at
	 * position among the items (native ads left out of the ids it is given)
	 */
	public static Intent createArticleDetailIntent(String sectionId, List<GBItem> items, int position, Context context, int subsectionIndex) {
		Class<?> detailActivity;
		switch (Settings.getGbsettingsSectionsDetailTemplate(sectionId)) {
			case ARTICLE_DETAIL_TOOLBARUP:
				detailActivity = ArticleDetailToolbarUpActivity.class;
				break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE:
				detailActivity = ArticleDetailToolbarSwipeActivity.class;
				break;
			case ARTICLE_DETAIL_TOOLBAR_ANDROID:
				detailActivity = ArticleDetailToolbarAndroidActivity.class;
				break;
			default:
				detailActivity = ArticleDetailClassicActivity.class;
				break;
		}
		ArrayList<String> itemsIds = new ArrayList<>();
		for (GBItem item : items) {
			if (item != null && !"facebooknativead".equals(item.getType())) {
				itemsIds.add(item.getId());
			}
		}
		Intent intent = new Intent(context, detailActivity);
		intent.putStringArrayListExtra("items_ids", itemsIds);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		intent.putExtra("subsectionIndex", subsectionIndex);
		return intent;
	}

	/**
	 * @return the intent of the detail screen of the place at position in items, which can move
	 * between all these places
	 */
	public static Intent createMapDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
		ArrayList<String> itemsIds = new ArrayList<>();
		for (GBItem item : items) {
			itemsIds.add(item.getId());
		}
		Intent intent = new Intent(context, com.obvizo.v2.core.maps.detail.activities.MapDetailActivity.class);
		intent.putStringArrayListExtra("items_ids", itemsIds);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		return intent;
	}

	/**
	 * @return the page of the tweet at the position among the items of a Twitter list, in the
	 * browser
	 */
	public static Intent createTweetDetailIntent(String sectionId, List<Object> items, int position, Activity activity) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(((GBItem) items.get(position)).getUrl()));
	}
}
