/*
 * Picks the page fragment that a Twitter list pager shows for a section's template type, and
 * passes the section id and category index through to it. The constructor gives the superclass the
 * section, the template type and the Twitter module type. createFragmentTemplate then builds the
 * fragment for a single category index.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListClassicFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerAdapter extends GBFragmentStatePagerAdapter{

    private static final String TAG = TwitterListPagerAdapter.class.getSimpleName();

    /**************************************************************
     ************************** PUBLIC ****************************
     **************************************************************/

    public TwitterListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType type) {
        super(fm, sectionId, type, SettingsConstants.ModuleType.TWITTER);
    }


    @Override
    public Fragment createFragmentTemplate(String sectionId, int categoryIndex, SettingsConstants.TemplateType type, final int position) {
        Fragment fragment;
        GBLog.i(TAG, "template " + type.toString());

        // Three template types have their own fragment: TWITTER_LIST_CLASSIC builds the classic
        // list, TWITTER_LIST_BANNER builds the photo fragment and TWITTER_LIST_PROFILE builds the
        // banner fragment. Every other type falls to the default, which logs a warning and returns
        // a not-found page, so a fragment is always returned.
        switch (type) {

            case TWITTER_LIST_CLASSIC:
                fragment = TwitterListClassicFragment.newInstance(sectionId, categoryIndex);
                break;

            case TWITTER_LIST_BANNER:
                fragment = TwitterListPhotoFragment.newInstance(sectionId, categoryIndex);
                break;
            case TWITTER_LIST_PROFILE:
                fragment = TwitterListBannerFragment.newInstance(sectionId, categoryIndex);
                break;
            default:
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = NotFoundFragment.newInstance(sectionId);
                break;

        }

        return fragment;
    }

}
