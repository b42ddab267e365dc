/*
 * Opens the push history or push settings screen for a section by handing the context and section
 * id to the matching activity's static startActivity helper; it holds no state.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context

import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3NavigationController

class GBClassicV3NavigationController : IClassicV3NavigationController {
    override fun openPushHistoryActivity(context: Context, sectionId: String) {
        PushListV3Activity.startActivity(context, sectionId)
    }

    override fun openPushSettingsActivity(context: Context, sectionId: String) {
        PushSettingsV3Activity.startActivity(context, sectionId)
    }
}
