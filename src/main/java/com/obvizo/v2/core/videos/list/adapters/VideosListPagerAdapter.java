/*
 * Supplies one video list fragment per enabled subsection of a section, choosing the fragment
 * class from the template type. The page count and whether subsections are used are read from
 * section settings once, in the constructor. getItem keeps created fragments in a weak cache and
 * publishes each requested position through a LiveData that the hosting fragment observes.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.routes.PrivateFragmentFactory;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListSlideshowFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListVisuelsFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

public class VideosListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = VideosListPagerAdapter.class.getSimpleName();

    private String mSectionId;
    private int mSubsectionsCount;
    /**
     * Keyed by page position, or by -1 when the section has no subsections. Weak references let
     * the system reclaim fragments even while they are listed here.
     */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();
    private SettingsConstants.TemplateType mTemplateType;
    private boolean hasSubsections = false;
    /**
     * Receives the raw position of every getItem call, before any remapping to -1.
     */
    protected MutableLiveData<Integer> mCreatedFragmentIndexLiveData;

    // CONSTRUCTORS
    public VideosListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm);

        mTemplateType = templateType;
        mSectionId = sectionId;
        // Examples: a count of 0 gives 1 page; enabled with a count of 3 gives 3 pages; disabled
        // with a count of 3 gives 1 page.
        mSubsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId) == 0 ?
                1 : Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) ?
                Settings.getGbsettingsSectionsSubsectionsCount(sectionId) : 1;
        // True only when subsections are enabled and the count is nonzero; with subsections
        // enabled but a count of 0 there is one page and no subsections.
        hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0;
        mCreatedFragmentIndexLiveData = new MutableLiveData<>();
    }

    //ADAPTER IMPLEMENTATION
    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @Override
    public Fragment getItem(int position) {
        // LiveData.setValue must run on the main thread, which is where the pager calls getItem.
        mCreatedFragmentIndexLiveData.setValue(position);
        if (!hasSubsections) {
            // With no subsections, the single page asks its fragment for subsection index -1.
            position = -1;
        }
        // A cached fragment is reused only while its weak reference still holds it; otherwise a
        // new one is built and cached under the same key.
        if (mFragList.get(position) != null && (mFragList.get(position) != null && mFragList.get(position).get() != null)) {
            return mFragList.get(position).get();
        }

        Fragment fragment = createVideoFragment(mSectionId, position, mTemplateType);
        PrivateFragmentFactory.createFinalFragment(mSectionId, position, SettingsConstants.ModuleType.VIDEO, mTemplateType, fragment);
        mFragList.put(position, new WeakReference(fragment));

        return fragment;
    }


    /**
     * Each VIDEO and ARTICLE template pair maps to the same video list fragment. Any other type
     * logs a warning and yields a NotFoundFragment for the section.
     */
    private Fragment createVideoFragment(String sectionId, int subSectionIndex, SettingsConstants.TemplateType templateType) {

        Fragment fragment;

        switch (templateType) {
            case VIDEO_LIST_CLASSIC:
            case ARTICLE_LIST_CLASSIC:
                fragment = VideosListClassicFragment.newInstance(mSectionId, subSectionIndex);
                break;
            case VIDEO_LIST_CLASSIC_UNE:
            case ARTICLE_LIST_CLASSIC_UNE:
                fragment = VideosListClassicUneFragment.newInstance(mSectionId, subSectionIndex);
                break;
            case VIDEO_LIST_GRID_CLASSIC:
            case ARTICLE_LIST_GRID_CLASSIC:
                fragment = VideosListGridFragment.newInstance(mSectionId, subSectionIndex);
                break;
            case VIDEO_LIST_VISUELS:
            case ARTICLE_LIST_VISUELS:
                fragment = VideosListVisuelsFragment.newInstance(mSectionId, subSectionIndex);
                break;
            case VIDEO_LIST_SLIDESHOW:
            case ARTICLE_LIST_SLIDESHOW:
                fragment = VideosListSlideshowFragment.newInstance(mSectionId, subSectionIndex);
                break;
            case VIDEO_LIST_UNEGRID:
            case ARTICLE_LIST_UNEGRID:
                fragment = VideosListGridUneFragment.newInstance(mSectionId, subSectionIndex);
                break;
            default:
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = NotFoundFragment.newInstance(mSectionId);
                break;
        }

        return fragment;
    }

    public LiveData<Integer> getCreatedFragmentIndexLiveData() {
        return mCreatedFragmentIndexLiveData;
    }
}
