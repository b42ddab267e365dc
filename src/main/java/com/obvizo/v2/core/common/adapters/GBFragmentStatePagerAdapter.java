package com.obvizo.v2.core.common.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.routes.PrivateFragmentFactory;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

/**
 * Abstract class for adapters. Subclasses MUST implement createFragmentTemplate() which creates the Fragment depending on the templates.
 * The fragment returned by getItem() is finalized by the PrivateFragmentFactory based on the module's type.
 * If the module has subsections the subsectionsCount and fragments can be multiple.
 * The mFragList contains only weak references of fragments to avoid memory leak issues.
 */

public abstract class GBFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by adapter position; entries are weak, so a fragment the pager has dropped can be
     * collected and will be rebuilt on the next getItem().
     */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<WeakReference<Fragment>>();
    protected SettingsConstants.ModuleType mModuleType;
    protected SettingsConstants.TemplateType mTemplateType;

    protected boolean hasSubsections = false;
    protected int mSubsectionsCount;
    protected String mSectionId;
    protected MutableLiveData<Integer> mCreatedFragmentIndexLiveData;

    /**
     * Creates a Pager adapter for the specific module and its subsections if any.
     * If the section's subsections are enabled the adapter counts the number of subsections,
     * otherwise the count is set to 1.
     */
    public GBFragmentStatePagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, SettingsConstants.ModuleType moduleType) {
        super(fm);

        mModuleType = moduleType;
        mTemplateType = templateType;

        mSectionId = sectionId;

        // With subsections disabled, or enabled but zero of them, the pager still shows exactly
        // one page for the section itself.
        if (Settings.getGbsettingsSectionsSubsectionsCount(sectionId) == 0 || !Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId))
            mSubsectionsCount = 1;
        else mSubsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);

        // Same condition as the count above, kept as a flag so getItem() knows whether positions
        // map to subsection indexes.
        hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0;

        mCreatedFragmentIndexLiveData = new MutableLiveData<>();

    }

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Emits every requested position, including ones served from the cache below, so observers
        // see each getItem() call.
        mCreatedFragmentIndexLiveData.setValue(position);

        // Without subsections the section is built with index -1; with them, the pager position is
        // the subsection index.
        int index = hasSubsections ? position : -1;
        // The cache is looked up by index but stored by position, so without subsections the -1
        // lookup never matches and a new fragment is built on each call.
        WeakReference<Fragment> cachedRef = mFragList.get(index);
        Fragment cached = cachedRef != null ? cachedRef.get() : null;
        if (cached != null) {
            return cached;
        }
        final Fragment finalFragment = createFinalFragment(
                mSectionId,
                index,
                mTemplateType,
                position);
        mFragList.put(position, new WeakReference<Fragment>(finalFragment));
        return finalFragment;
    }

    /**
     * Creates the template fragment and lets the PrivateFragmentFactory finalize it, based on the module's type
     */
    protected final Fragment createFinalFragment(String sectionId, int index, SettingsConstants.TemplateType templateType, int adapterPosition) {
        // The template must exist before the factory runs, because the factory finalizes this same
        // fragment instance rather than returning a new one.
        Fragment fragment = createFragmentTemplate(sectionId, index, templateType, adapterPosition);
        PrivateFragmentFactory.createFinalFragment(sectionId, index, mModuleType, templateType, fragment);
        return fragment;
    }

    /**
     * Creates the module's fragment for the given template
     */
    public abstract Fragment createFragmentTemplate(String sectionId, int index, SettingsConstants.TemplateType templateType, int adapterPosition);

    /**
     * Exposed read-only so only the adapter can post positions.
     */
    public LiveData<Integer> getCreatedFragmentIndexLiveData() {
        return mCreatedFragmentIndexLiveData;
    }
}
