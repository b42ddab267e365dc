/*
 * Builds the screen of a section from the module type and template that the settings give it.
 * createFragment serves sections defined in the settings, and createSimpleNavbarFragmentWithParams
 * serves sections created by a plugin page from a type name. In createFragment the type checks run
 * in order, and the first one that matches returns. A type with no branch, or a bridge that
 * returns no screen, ends on NotFoundFragment.
 */
package com.obvizo.v2.core.common.routes;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.live.fragments.LiveClassicFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListGridFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.html.fragments.CustomClassicFragment;
import com.obvizo.v2.core.html.fragments.CustomShopUrlClassicFragment;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsBottomSheetPagerFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListMinimalFragment;

import java.util.Properties;

/**
 * Creates the screen of a section from its type and template in the settings.
 */
public class FragmentFactory {

    /**
     * Tag of the warning logged when a section ends on NotFoundFragment.
     */
    private static final String TAG = FragmentFactory.class.getSimpleName();

    /**
     * @return the section's screen, on its first subsection, or a NotFoundFragment for a section
     * whose type has no screen
     */
    public static Fragment createFragment(String sectionId) {
        // Both values are read before any branch, but only the video, article, couponing, map,
        // twitter, sound and bridge screens use the template.
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType templateType = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (moduleType == SettingsConstants.ModuleType.VIDEO) {
            // The two minimal templates share one screen and differ only in its mode:
            // VIDEO_LIST_MINIMAL_COLOR gives MinimalMode.COLOR, and VIDEO_LIST_MINIMAL_PHOTOS
            // gives MinimalMode.PICTURE.
            if (templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_PHOTOS || templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR) {
                return VideosListMinimalFragment.newInstance(sectionId, 0, templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR ? CommonConstants.MinimalMode.COLOR : CommonConstants.MinimalMode.PICTURE);
            }
            // Every other video template goes to the pager, which receives the template itself.
            return VideoListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.ARTICLE) {
            return ArticleListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.COUPONING) {
            return CouponingListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.LOYALTY) {
            return LoyaltyGiftsListFragment.newInstance(sectionId, false);
        }
        if (moduleType == SettingsConstants.ModuleType.BOOKMARK) {
            return BookmarkListClassicFragment.newInstance(sectionId, 0);
        }
        if (moduleType == SettingsConstants.ModuleType.SEARCH) {
            return SearchFragment.newInstance(sectionId);
        }
        if (moduleType == SettingsConstants.ModuleType.MAP) {
            // Only MAP_BOTTOM_SHEET gets the bottom sheet pager, reached through its Kotlin
            // companion object; any other map template gets the list pager.
            if (templateType == SettingsConstants.TemplateType.MAP_BOTTOM_SHEET) {
                return MapsBottomSheetPagerFragment.Companion.newInstance(sectionId, 0, templateType);
            }
            return MapsListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.TWITTER) {
            return TwitterListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.HOME) {
            return HomeListFragment.newInstance(sectionId);
        }
        if (moduleType == SettingsConstants.ModuleType.NODE) {
            return NodeListGridFragment.newInstance(sectionId);
        }
        if (moduleType == SettingsConstants.ModuleType.SOUND) {
            return SoundListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        // PLUGIN and CUSTOM share one screen, so the module type is passed along for it to tell
        // them apart.
        if (moduleType == SettingsConstants.ModuleType.PLUGIN || moduleType == SettingsConstants.ModuleType.CUSTOM) {
            return CustomClassicFragment.newInstance(sectionId, 0, moduleType);
        }
        if (moduleType == SettingsConstants.ModuleType.URL) {
            return CustomShopUrlClassicFragment.newInstance(sectionId, 0);
        }
        if (moduleType == SettingsConstants.ModuleType.LIVE) {
            return LiveClassicFragment.newInstance(sectionId);
        }
        // These two types have a screen only while the classic V3 module is activated. Otherwise,
        // or when the bridge's factory returns null, control falls through to NotFoundFragment.
        if ((moduleType == SettingsConstants.ModuleType.PROFILE_ADVANCED || moduleType == SettingsConstants.ModuleType.TOS) && GBClassicV3ModuleManager.INSTANCE.isModuleActivated()) {
            SimpleNavbarFragment fragment = GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getFragmentFactory().buildFragment(moduleType, sectionId, templateType);
            if (fragment != null) {
                return fragment;
            }
        }
        // A null module type also reaches this line, because every == check above fails, and the
        // log then shows "null".
        GBLog.w(TAG, "No screen for section " + sectionId + " of type " + moduleType);
        return NotFoundFragment.newInstance(sectionId);
    }

    /**
     * The screen of a section that a plugin page creates ("createsection"): a section of its type
     * (its name in the settings), shown on the plugin page that its params give ("page"), with the
     * plugin's rights.
     */
    public static SimpleNavbarFragment createSimpleNavbarFragmentWithParams(String sectionId, String type, String template, Properties params) {
        // The type name is compared without case, so "URL" and "Url" also give the URL screen. The
        // template and params play no part in this case.
        if ("url".equalsIgnoreCase(type)) {
            return CustomShopUrlClassicFragment.newInstance(sectionId, 0);
        }
        // Only "custom", in any case, gives CUSTOM. Any other name, null included, gives PLUGIN,
        // since equalsIgnoreCase returns false for null.
        SettingsConstants.ModuleType moduleType = "custom".equalsIgnoreCase(type) ? SettingsConstants.ModuleType.CUSTOM : SettingsConstants.ModuleType.PLUGIN;
        // params must not be null. A missing "page" key gives null as the page. The template
        // argument is not passed on here.
        return CustomClassicFragment.newInstance(sectionId, 0, moduleType, new PluginParams(), params.getProperty("page"), null);
    }
}
