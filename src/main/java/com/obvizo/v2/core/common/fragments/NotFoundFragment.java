package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;

/**
 * Shown in place of a screen whose section the settings don't have.
 */
public class NotFoundFragment extends Fragment {

    /**
     * @param sectionId the section whose screen is missing
     */
    public static NotFoundFragment newInstance(String sectionId) {
        NotFoundFragment fragment = new NotFoundFragment();
        Bundle args = new Bundle();
        args.putString(SimpleNavbarFragment.EXTRA_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.not_found_fragment, container, false);
    }
}
