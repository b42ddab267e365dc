package com.obvizo.v2.classicV3.core.policy.fragments

import android.os.Bundle
import android.view.View
import com.obvizo.v2.data.Settings

/**
 * The terms of service: the title and text of the app's CLASSIC_TOS section.
 */
class TermsOfServiceV3Fragment : PolicyV3BaseFragment() {

    fun newInstance(sectionId: String, fromProfile: Boolean): TermsOfServiceV3Fragment {
        return TermsOfServiceV3Fragment().apply {
            arguments = createBundle(sectionId, -1).apply { putBoolean(FORCE_SECTION_TITLE, true) }
            // From the profile it goes back to it; from elsewhere it closes
            if (fromProfile) showBackButton(true) else showCloseButton(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(Settings.getGbsettingsSectionsTitle(mSectionId))
        setTextContent(Settings.getGbsettingsSectionsContent(mSectionId))
        refreshData()
    }
}
