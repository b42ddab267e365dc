package com.obvizo.v2.core.common.routes;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.live.fragments.LiveClassicFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListGridFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.searchv4.fragments.SearchFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListMinimalFragment;

/**
 * Creates the screen of a section from its type and template in the settings.
 */
public class FragmentFactory {

    private static final String TAG = FragmentFactory.class.getSimpleName();

    /**
     * @return the section's screen, on its first subsection, or a NotFoundFragment for a section
     * whose type has no screen
     */
    public static Fragment createFragment(String sectionId) {
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType templateType = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (moduleType == SettingsConstants.ModuleType.VIDEO) {
            if (templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_PHOTOS || templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR) {
                return VideosListMinimalFragment.newInstance(sectionId, 0, templateType == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR ? CommonConstants.MinimalMode.COLOR : CommonConstants.MinimalMode.PICTURE);
            }
            return VideoListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.ARTICLE) {
            return ArticleListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.BOOKMARK) {
            return BookmarkListClassicFragment.newInstance(sectionId, 0);
        }
        if (moduleType == SettingsConstants.ModuleType.SEARCH) {
            return SearchFragment.newInstance(sectionId);
        }
        if (moduleType == SettingsConstants.ModuleType.MAP) {
            return MapsListPagerFragment.newInstance(sectionId, 0, templateType);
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
        if (moduleType == SettingsConstants.ModuleType.LIVE) {
            return LiveClassicFragment.newInstance(sectionId);
        }
        GBLog.w(TAG, "No screen for section " + sectionId + " of type " + moduleType);
        return NotFoundFragment.newInstance(sectionId);
    }
}
