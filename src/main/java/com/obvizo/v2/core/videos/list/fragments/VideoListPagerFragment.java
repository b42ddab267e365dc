/*
 * Hosts a section's video list templates in a pager under the navbar. newInstance puts the
 * template type into the fragment bundle, and recoverBundle reads it back into mTemplateType.
 * onCreateView builds a VideosListPagerAdapter from the section id and that type, so mTemplateType
 * must be filled before the view is created.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

/**
 * VideoListPagerFragment is a fragment container holding all video list templates.
 */
public class VideoListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = VideoListPagerFragment.class.getSimpleName();

    private VideosListPagerAdapter adapter;
    private SettingsConstants.TemplateType mTemplateType;

    /**
     * newInstance Create a new instance of VideoListPagerFragment, providing mSectionId
     * as an argument.
     */
    public static VideoListPagerFragment newInstance(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType) {
        VideoListPagerFragment f = new VideoListPagerFragment();

        Bundle args = f.createBundle(sectionId, subsectionIndex);
        args.putSerializable("templateType", templateType);

        return f;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                // A failed cast is logged at debug level and leaves mTemplateType unchanged.
                mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle resState) {

        View parent = super.onCreateView(inflater, container, resState);

        // The pager layout goes into the base class content view, and the pager is then looked up
        // from the returned parent view.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((ViewPager) parent.findViewById(R.id.multicat_pager));
        // Uses the child fragment manager, so each list fragment is nested inside this one and
        // shares its lifecycle.
        adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);
        initPagerBehaviour();

        // Bound to the view lifecycle, so the observer stops when the view is destroyed. Each
        // position the adapter is asked for resets that subsection's navbar scroll offset to 0.
        adapter.getCreatedFragmentIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                mNavbar.updateSubsectionScrolledY(index, 0);
            }
        });

        return parent;
    }

}
