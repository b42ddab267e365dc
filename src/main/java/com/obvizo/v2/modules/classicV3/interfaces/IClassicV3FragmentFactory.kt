package com.obvizo.v2.modules.classicV3.interfaces

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.SettingsConstants

/**
 * The screens of the sections that the classic V3 module shows (advanced profile, terms, privacy).
 */
interface IClassicV3FragmentFactory {

    /**
     * @return the section's screen, or null for a type that the module does not show
     */
    fun buildFragment(moduleType: SettingsConstants.ModuleType, sectionId: String, template: SettingsConstants.TemplateType): SimpleNavbarFragment?
}
