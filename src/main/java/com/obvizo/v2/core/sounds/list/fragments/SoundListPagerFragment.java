/*
 * Hosts a sound section's pages in a ViewPager under the simple navbar. newInstance stores the
 * section id, start index and template type in the arguments, and recoverBundle reads the template
 * type back. onCreateView inflates the pager layout, builds a SoundListPagerAdapter from the
 * section id and template type, and reports each page the adapter creates to the navbar.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.sounds.list.adapters.SoundListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = SoundListPagerFragment.class.getSimpleName();

    private SoundListPagerAdapter mSoundListPagerAdapter;
    private SettingsConstants.TemplateType mTemplateType;

    /**
     * @param sectionId must match one of the sectionId from the settings
     */
    public static SoundListPagerFragment newInstance(@NonNull String sectionId, int videoIndex, @NonNull SettingsConstants.TemplateType templateType) {
        Bundle extras;
        SoundListPagerFragment f = new SoundListPagerFragment();

        extras = f.createBundle(sectionId, videoIndex);
        // The "templateType" key must match the one read in recoverBundle.
        extras.putSerializable("templateType", templateType);
        f.setArguments(extras);

        return f;
    }

    @Override
    protected void recoverBundle(@NonNull Bundle extras) {
        super.recoverBundle(extras);
        try {
            // Reads from getArguments rather than from the passed extras. On any failure the error
            // is logged at debug level and mTemplateType keeps its previous value, which is null
            // on a fresh instance.
            mTemplateType = (SettingsConstants.TemplateType) getArguments().getSerializable("templateType");
        } catch (Exception e) {
            GBLog.d(TAG, "Failed to get fragment from bundle");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The pager layout goes inside the base class's content view, so the pager is then found
        // by searching from the returned root view.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        setPager((ViewPager) view.findViewById(R.id.multicat_pager));

        //Creating SoundListPagerAdapter
        mSoundListPagerAdapter = new SoundListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(mSoundListPagerAdapter);

        //Init behaviour
        initPagerBehaviour();

        // Bound to the view's lifecycle, so the observer ends with each view. Each created page
        // index is sent to the navbar with a scroll offset of 0.
        mSoundListPagerAdapter.getCreatedFragmentIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {
                mNavbar.updateSubsectionScrolledY(index, 0);
            }
        });

        return view;
    }

}
