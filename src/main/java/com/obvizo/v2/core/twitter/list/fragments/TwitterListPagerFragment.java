/*
 * Hosts a ViewPager of Twitter list pages for one section, with each page built by
 * TwitterListPagerAdapter from the template type given to newInstance. The type travels in the
 * fragment arguments under "templateType", is read back in recoverBundle and is handed to the
 * adapter in onCreateView. When the adapter reports a newly created page, the navbar's scroll
 * offset for that subsection is reset.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerFragment extends SimpleNavbarPagerFragment {

    /**************************************************************
     ************************* Constants **************************
     **************************************************************/
    private static final String TAG = TwitterListPagerFragment.class.getSimpleName();


    /**
     * Template type shared by every page; stays null if the key is missing or the read fails.
     */
    private SettingsConstants.TemplateType mTemplateType;


    /**************************************************************
     ************************* PROPERTIES *************************
     **************************************************************/
    private TwitterListPagerAdapter adapter;

    /**************************************************************
     ********************** LIFECYCLE & INIT **********************
     **************************************************************/

    public static TwitterListPagerFragment newInstance(String aSectionId, int aCategoryIndex, SettingsConstants.TemplateType type) {
        TwitterListPagerFragment fragment = new TwitterListPagerFragment();

        Bundle fragmentArgs = fragment.createBundle(aSectionId, aCategoryIndex);
        // The key must match the one read in recoverBundle.
        fragmentArgs.putSerializable("templateType", type);

        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle aBundle) {
        super.recoverBundle(aBundle);

        if (aBundle != null) {
            try {
                // A failure is only logged at debug level, which leaves mTemplateType as it was.
                mTemplateType = (SettingsConstants.TemplateType) aBundle.getSerializable("templateType");
            } catch (Exception e) { GBLog.d(TAG, "Failed to recover bundle"); }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The pager layout is inflated into the base class's content view and attached, so the
        // lookup on v below can find multicat_pager inside it.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((ViewPager) v.findViewById(R.id.multicat_pager));

        // The child fragment manager keeps the page fragments nested within this fragment's
        // lifecycle.
        adapter = new TwitterListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);
        initPagerBehaviour();

        // Each time the adapter creates a page fragment, that subsection's scroll offset in the
        // navbar is reset to 0. The observer is tied to this fragment's view lifecycle.
        adapter.getCreatedFragmentIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer subsectionIndex) {
                mNavbar.updateSubsectionScrolledY(subsectionIndex,0);
            }
        });

        return v;
    }

}
