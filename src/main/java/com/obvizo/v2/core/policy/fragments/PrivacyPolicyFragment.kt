package com.obvizo.v2.core.policy.fragments

import android.os.Bundle
import android.view.View
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.Settings

/**
 * The privacy policy: the title and text of the app's CLASSIC_PRIVACY section.
 */
class PrivacyPolicyFragment : PolicyBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(Settings.getGbsettingsSectionsTitle(mSectionId))
        setTextContent(Settings.getGbsettingsSectionsContent(mSectionId))
        refreshData()
    }

    companion object {
        /**
         * @param isFromProfile true when opened from the profile screen
         */
        fun newInstance(sectionId: String, isFromProfile: Boolean): PrivacyPolicyFragment {
            return PrivacyPolicyFragment().apply {
                arguments = Bundle().apply {
                    putString(SimpleNavbarFragment.EXTRA_SECTION_ID, sectionId)
                    putBoolean("IS_FROM_PROFILE", isFromProfile)
                }
            }
        }
    }
}
