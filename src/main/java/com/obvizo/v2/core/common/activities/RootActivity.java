package com.obvizo.v2.core.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;

/**
 * Activity that shows the sections' screens: each pushed screen goes over the previous one, in
 * the activity's root_fragment_container, and back goes to the previous one. The layout, given by
 * getLayoutId, holds that container.
 */
public abstract class RootActivity extends AppCompatActivity {

    /**
     * Told by a subsection picker which subsection the user chose.
     */
    public interface SubsectionChangeListener {
        void notifyChangeSubsection(int subsectionIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * Shows the fragment, a screen of the section, over the current screen.
     *
     * @param enter    animation of the fragment coming in
     * @param exit     animation of the screen it covers
     * @param popEnter animation of the covered screen coming back
     * @param popExit  animation of the fragment leaving on back
     */
    public void pushFragment(String sectionId, Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        // Opening a section is a user action, counted towards the ads' interstitial
        if (com.obvizo.v2.modules.ads.AdsModuleManager.getInstance().isModuleActivated()) {
            com.obvizo.v2.modules.ads.AdsModuleManager.getInstance().getBridgeImplementation().onUserAction(sectionId);
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.root_fragment_container, fragment)
                .addToBackStack(sectionId)
                .commit();
    }
}
