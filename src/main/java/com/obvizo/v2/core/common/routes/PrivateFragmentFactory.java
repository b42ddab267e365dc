package com.obvizo.v2.core.common.routes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Finishes the fragments that the section pagers create for their pages.
 */
public class PrivateFragmentFactory {

    /**
     * Makes the fragment a page of its section's pager: it shows the given subsection of the
     * section (-1 for the section itself), without a navbar of its own.
     *
     * @param moduleType   the type of the section
     * @param templateType the template the page was made for
     */
    public static void createFinalFragment(String sectionId, int subsectionIndex, SettingsConstants.ModuleType moduleType, SettingsConstants.TemplateType templateType, Fragment fragment) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString(SimpleNavbarFragment.EXTRA_SECTION_ID, sectionId);
        args.putInt(SimpleNavbarFragment.EXTRA_SUBSECTION_INDEX, subsectionIndex);
        args.putBoolean(SimpleNavbarFragment.EXTRA_IS_PAGER_PAGE, true);
        fragment.setArguments(args);
    }
}
