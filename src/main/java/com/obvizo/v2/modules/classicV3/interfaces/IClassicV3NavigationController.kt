package com.obvizo.v2.modules.classicV3.interfaces

import android.content.Context

/**
 * The V3 screens that the core app's links open: the push history and the push settings of a
 * profile section.
 */
interface IClassicV3NavigationController {

    fun openPushHistoryActivity(context: Context, sectionId: String)

    fun openPushSettingsActivity(context: Context, sectionId: String)
}
