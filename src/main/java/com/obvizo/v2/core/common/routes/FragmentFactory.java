package com.obvizo.v2.core.common.routes;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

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
        if (moduleType == SettingsConstants.ModuleType.ARTICLE) {
            return ArticleListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        if (moduleType == SettingsConstants.ModuleType.SOUND) {
            return SoundListPagerFragment.newInstance(sectionId, 0, templateType);
        }
        GBLog.w(TAG, "No screen for section " + sectionId + " of type " + moduleType);
        return NotFoundFragment.newInstance(sectionId);
    }
}
