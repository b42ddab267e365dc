/*
 * Shows a node section as a ListView of NodeListGridCell rows, each built by NodeListGridAdapter.
 * colorMode is chosen from the section's template string. The fragment is handed to the adapter as
 * the listener for tile taps, and onNodeClicked then builds the target section's fragment and
 * pushes it on the RootActivity with lateral animations.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.nodes.adapters.NodeListGridAdapter;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;

/**
 * A node section: a grid of tiles, two a row, one for each section of its targets. Its template
 * "node_list_grid" shows the sections' background images, "node_list_grid_color" their icons on
 * colours. A tile opens its section over the root.
 */
public class NodeListGridFragment extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener {

    /**
     * Only this exact template string turns on colour mode.
     */
    public static final String TEMPLATE_COLOR = "node_list_grid_color";

    public static NodeListGridFragment newInstance(String sectionId) {
        NodeListGridFragment fragment = new NodeListGridFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The list is built in code and added to the content view of the navbar fragment.
        ListView list = new ListView(getContext());
        list.setId(R.id.list);
        list.setDivider(null);
        list.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        getContentView().addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // equals is called on the constant, so a null template simply gives image mode, as does
        // any other value.
        boolean colorMode = TEMPLATE_COLOR.equals(Settings.getGbsettingsSectionsTemplateString(mSectionId));
        // The fragment is passed twice: once as the adapter's host and once as its tile listener.
        list.setAdapter(new NodeListGridAdapter(this, mSectionId, this, colorMode));
        return result;
    }

    @Override
    public void onNodeClicked(String targetSectionId) {
        // The back button is only turned on for SimpleNavbarFragment targets; any other fragment
        // is pushed as it is.
        Fragment fragment = FragmentFactory.createFragment(targetSectionId);
        if (fragment instanceof SimpleNavbarFragment) {
            ((SimpleNavbarFragment) fragment).showBackButton(true);
        }
        ((RootActivity) requireActivity()).pushFragment(targetSectionId, fragment, R.anim.activity_forward_enter_lateral_animation,
                R.anim.activity_forward_exit_lateral_animation, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
