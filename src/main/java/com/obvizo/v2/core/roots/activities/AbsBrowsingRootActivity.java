package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

/**
 * Navigation root of a browsing mode with a menu: its main screen is the section of the menu
 * element chosen last (at first, the first one of the root's elements); a section element opens
 * its section in place of the one shown, a web link opens the page, the login element the login
 * screen.
 */
public abstract class AbsBrowsingRootActivity extends RootActivity implements GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener {

    public static final int REQUEST_LOGIN = 2002;

    protected abstract BrowsingSettings.GBBrowsingModeType getBrowsingModeType();

    /**
     * Told which element's section the main screen shows.
     */
    protected abstract void onElementShown(GBBaseBrowsingElementItem element);

    @Override
    protected void initRoot(Bundle savedInstanceState) {
        // A new root reads the menu of the settings as they are now
        ElementsFactoryManager.getInstance().resetElements(getBrowsingModeType());
        initMenu();
        // A login or a logout, from the menu's rows or elsewhere, changes the login row
        GBApiUserHelper.INSTANCE.getUserEventLiveData().observe(this, event -> refreshMenu());
        if (savedInstanceState == null) {
            for (GBBaseBrowsingElementItem element : ElementsFactoryManager.getInstance().getBodyListElements(getBrowsingModeType())) {
                if (element.getSectionId() != null && element.isValidToDisplay()) {
                    openElement(element);
                    break;
                }
            }
        }
    }

    /**
     * Builds the menu of the root, from the elements of its browsing mode.
     */
    protected abstract void initMenu();

    @Override
    public void onElementIndicatorClick(GBBaseBrowsingElementIndicator indicator) {
        openElement(indicator.getObjectData());
    }

    protected void openElement(GBBaseBrowsingElementItem element) {
        GBLinkNavigation link = element.getLinkNavigation();
        if (link == null) {
            return;
        }
        switch (link.getType()) {
            case LOGIN:
                GBLoginActivity.startActivity(this, REQUEST_LOGIN, false);
                break;
            case LOGOUT:
                GBLinkNavigationController.openLinkNavigation(this, link, true);
                break;
            case URL:
                GBLinksManager.instance().processLink(this, link.getUrl(), null);
                break;
            default:
                showSection(link.getSectionid());
                onElementShown(element);
                break;
        }
    }

    /**
     * Draws the menu's rows again, for the user's state of now.
     */
    protected void refreshMenu() {
    }

    /**
     * Shows the section as the main screen, in place of the screens shown.
     */
    protected void showSection(String sectionId) {
        // The section shown at start is no opening of the user's
        if (getSupportFragmentManager().findFragmentById(R.id.root_fragment_container) != null) {
            countSectionOpening(sectionId);
        }
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = FragmentFactory.createFragment(sectionId);
        if (fragment instanceof SimpleNavbarFragment) {
            ((SimpleNavbarFragment) fragment).showMenuButton(hasSlidingMenu());
        }
        showMainFragment(fragment);
    }

    /**
     * @return whether the root's menu slides in from the menu button of the sections' navbar
     */
    protected boolean hasSlidingMenu() {
        return false;
    }

    protected void showMainFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.root_fragment_container, fragment).commitNow();
    }
}
