package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.walkthrough.activities.WalkthroughActivity;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinkScheme;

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
        WalkthroughActivity.showAtFirstStart(this);
        initRoot(savedInstanceState);
        // A deep link or a shortcut names the section to open over the root
        String sectionId = getIntent().getStringExtra("sectionId");
        GBLinkScheme linkScheme = (GBLinkScheme) getIntent().getSerializableExtra(GBLinkNavigationController.EXTRA_LINK_SCHEME);
        if (savedInstanceState == null && sectionId != null) {
            openSection(sectionId, getIntent().getStringExtra("cat"));
        } else if (savedInstanceState == null && linkScheme != null) {
            // An item or not-found link opens over the root
            GBLinkNavigationController.openLinkScheme(this, linkScheme);
        }
    }

    /**
     * Shows the section's screen over the root, as a tap on its tile or menu row does.
     */
    public void openSection(String sectionId) {
        openSection(sectionId, null);
    }

    /**
     * Shows the section's screen over the root, on the subsection of the index given (a link's
     * "cat") when there is one.
     */
    public void openSection(String sectionId, String categoryIndex) {
        Fragment fragment = FragmentFactory.createFragment(sectionId);
        if (Utils.isStringValid(categoryIndex) && TextUtils.isDigitsOnly(categoryIndex) && fragment.getArguments() != null) {
            fragment.getArguments().putInt(SimpleNavbarFragment.EXTRA_SUBSECTION_INDEX, Integer.parseInt(categoryIndex));
        }
        if (fragment instanceof SimpleNavbarFragment) {
            ((SimpleNavbarFragment) fragment).showBackButton(true);
        }
        pushFragment(sectionId, fragment, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation,
                R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    protected abstract int getLayoutId();

    /**
     * Sets up the root's own screen, before a section that the intent names is opened over it.
     */
    protected void initRoot(Bundle savedInstanceState) {
    }

    /**
     * Shows the fragment, a screen of the section, over the current screen.
     *
     * @param enter    animation of the fragment coming in
     * @param exit     animation of the screen it covers
     * @param popEnter animation of the covered screen coming back
     * @param popExit  animation of the fragment leaving on back
     */
    public void pushFragment(String sectionId, Fragment fragment, int enter, int exit, int popEnter, int popExit) {
        countSectionOpening(sectionId);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.root_fragment_container, fragment)
                .addToBackStack(sectionId)
                .commit();
    }

    /**
     * Opening a section is a user action, counted towards the ads' interstitial.
     */
    protected void countSectionOpening(String sectionId) {
        if (com.obvizo.v2.modules.ads.AdsModuleManager.getInstance().isModuleActivated()) {
            com.obvizo.v2.modules.ads.AdsModuleManager.getInstance().getBridgeImplementation().onUserAction(sectionId);
        }
    }

    @Override
    protected void onStart() {
        // Same stats tracking as the app's other screens: the counter counts the visible screens
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
}
