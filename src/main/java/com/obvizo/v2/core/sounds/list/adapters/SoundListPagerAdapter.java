/*
 * Supplies the pages of a sound section's pager, choosing a list fragment for each page from the
 * navbar template type and the section's configured service. The base pager adapter is set up with
 * the SOUND module type, and createFragmentTemplate builds the fragment for a given page index.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.sounds.list.fragments.SoundCloudListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerAdapter extends GBFragmentStatePagerAdapter {

    private static final String TAG = SoundListPagerAdapter.class.getSimpleName();


    public SoundListPagerAdapter(@NonNull FragmentManager fm, @NonNull String sectionId, @NonNull SettingsConstants.TemplateType navbarType) {
        super(fm, sectionId, navbarType, SettingsConstants.ModuleType.SOUND);
    }

    @Override
    public Fragment createFragmentTemplate(@NonNull String gbsectionUid, int currentPageIndex, @NonNull SettingsConstants.TemplateType navbarTemplateType, int pageCount) {
        Fragment fragment;
        switch (navbarTemplateType) {
            case SOUND_LIST_CLASSIC:
                // Only the classic list template is handled here. A section whose service is
                // SoundCloud gets the SoundCloud-specific list, and any other service gets the
                // generic sound list; both are told which page index they show.
                if (Settings.getGbsettingsSectionsService(gbsectionUid) == SettingsConstants.Service.SOUNDCLOUD)
                    fragment = SoundCloudListClassicFragment.newInstance(gbsectionUid, currentPageIndex);
                else
                    fragment = SoundListClassicFragment.newInstance(gbsectionUid, currentPageIndex);
                break;
            default:
                GBLog.w(TAG, "Cannot instanciate list template for section" + gbsectionUid);
                // Any other template falls back to a not-found page, so a fragment is always
                // returned.
                fragment = NotFoundFragment.newInstance(gbsectionUid);
        }
        return fragment;
    }
}
