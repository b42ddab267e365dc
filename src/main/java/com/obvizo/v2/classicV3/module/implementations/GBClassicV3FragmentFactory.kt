/*
 * Chooses the fragment for a section first by module type, then by its template or configured
 * service. Only profile-advanced and TOS module types produce a fragment; any other type, or a TOS
 * section whose service is neither classic TOS nor classic privacy, yields null, so callers must
 * handle a missing fragment.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.policy.fragments.PrivacyPolicyV3Fragment
import com.obvizo.v2.classicV3.core.policy.fragments.TermsOfServiceV3Fragment
import com.obvizo.v2.classicV3.core.users.profile.fragments.ProfileListAdvancedFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3FragmentFactory

class GBClassicV3FragmentFactory : IClassicV3FragmentFactory {
    override fun buildFragment(moduleType: SettingsConstants.ModuleType, sectionId: String, template: SettingsConstants.TemplateType): SimpleNavbarFragment? {
        // Looked up on every call, though only the TOS branch uses it.
        val sectionServiceType = Settings.getGbsettingsSectionsService(sectionId)
        return when (moduleType) {
            SettingsConstants.ModuleType.PROFILE_ADVANCED -> createProfileAdvancedFragment(sectionId, template)
            SettingsConstants.ModuleType.TOS -> createTOSFragment(sectionId, sectionServiceType)
            else -> null
        }
    }

    fun createProfileAdvancedFragment(sectionId: String, template: SettingsConstants.TemplateType): SimpleNavbarFragment {
        return when (template) {
            // Every template, this one included, gets the same ProfileListAdvancedFragment for the
            // section.
            SettingsConstants.TemplateType.PROFILE_ADVANCED_CLASSIC -> ProfileListAdvancedFragment().newInstance(sectionId)
            else -> ProfileListAdvancedFragment().newInstance(sectionId)
        }
    }

    /**
     * A TOS module shows either terms of service or the privacy policy, depending on the section's
     * service setting.
     */
    fun createTOSFragment(sectionId: String, service: SettingsConstants.Service): SimpleNavbarFragment? {
        return when (service) {
            SettingsConstants.Service.CLASSIC_TOS -> TermsOfServiceV3Fragment().newInstance(sectionId, false)
            SettingsConstants.Service.CLASSIC_PRIVACY -> PrivacyPolicyV3Fragment().newInstance(sectionId, false)
            else -> null
        }
    }
}
