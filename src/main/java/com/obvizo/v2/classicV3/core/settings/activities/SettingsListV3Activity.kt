/*
 * Builds a settings screen holding one cell, the distance unit. onCreate reads the section id that
 * startActivity put in the intent, then styles the navbar, list and cell from that section's
 * settings. The cell starts on the unit stored in the preferences. A tap stores whether the cell's
 * next unit is miles.
 */
package com.obvizo.v2.classicV3.core.settings.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.settings.views.SettingsListDistanceUnitCell
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/**
 * The settings of the app that the profile's Settings link opens: the unit of the distances
 * (kilometres or miles), which a tap on its cell changes.
 */
class SettingsListV3Activity : FragmentActivity() {

    companion object {
        private const val EXTRA_SECTION_ID = "sectionId"

        /**
         * The section id travels as an extra and is read back in onCreate; an intent built
         * elsewhere without it gives a null id.
         */
        fun startActivity(context: Context, sectionId: String) {
            context.startActivity(Intent(context, SettingsListV3Activity::class.java).putExtra(EXTRA_SECTION_ID, sectionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_listv3_activity)
        val sectionId = intent.getStringExtra(EXTRA_SECTION_ID)

        val navbar = NavbarUtils.generateNavbar(this, sectionId, -1, true, false, findViewById<ViewGroup>(R.id.navbar_container))
        navbar.setTitle(Languages.getProfileV3LinksSettings(), false)

        val list = findViewById<LinearLayout>(R.id.settings_list_container)
        // The top padding equals the collapsed navbar height, so the first cell is not hidden
        // under the navbar.
        list.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, 0)
        list.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId))

        val titleFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val distanceCell = SettingsListDistanceUnitCell(this)
        distanceCell.initCellUI(Settings.getGbsettingsSectionsSettingsIcon(sectionId), Languages.getProfileV3SettingsDistanceUnit(), titleFont,
            Settings.getGbsettingsSectionsListbackgroundcolor(sectionId), Settings.getGbsettingsSectionsIsrtl(sectionId))
        // The cell starts from the stored preference, so the screen shows the unit already in use.
        distanceCell.distanceUnit = if (Utils.useMilesFromPreferences()) SettingsListDistanceUnitCell.DistanceUnit.MILES else SettingsListDistanceUnitCell.DistanceUnit.KILOMETERS
        val linkColor = Settings.getGbsettingsSectionsLinkcolor(sectionId)
        // A link color of 0 counts as unset, and the title font's color is used in its place.
        distanceCell.initDistanceUnit(if (linkColor != 0) linkColor else titleFont.color) {
            // The preference is true only when nextUnitValue returns MILES; otherwise it is false.
            Utils.setUseMilesInPreferences(distanceCell.nextUnitValue() == SettingsListDistanceUnitCell.DistanceUnit.MILES)
        }
        list.addView(distanceCell, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}
