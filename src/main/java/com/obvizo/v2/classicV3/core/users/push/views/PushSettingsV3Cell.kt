package com.obvizo.v2.classicV3.core.users.push.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils
import com.obvizo.v2.data.Settings

/**
 * A row of the push settings: the title of a section (a title row, without a switch, when the
 * section's own pushes can't be chosen) or of one of its subsections, indented, with the switch
 * of its push.
 */
class PushSettingsV3Cell(context: Context) : LinearLayout(context) {

    /**
     * The push the switch subscribes to, null for a title row.
     */
    var mPushId: String? = null

    private val mTitle: GBTextView
    private val mSwitch: SwitchCompat

    init {
        LayoutInflater.from(context).inflate(R.layout.push_settings_v3_cell, this, true)
        mTitle = findViewById(R.id.push_settings_cell_title)
        mSwitch = findViewById(R.id.push_settings_cell_switch)
    }

    fun initUI(sectionId: String, pushId: String?, pushSectionId: String, pushSubsectionId: String?, showSwitch: Boolean, switchEnabled: Boolean) {
        mPushId = pushId
        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTextfont(sectionId))
        if (pushSubsectionId == null) {
            mTitle.text = Settings.getGbsettingsSectionsTitle(pushSectionId)
            mTitle.setTypeface(mTitle.typeface, Typeface.BOLD)
        } else {
            mTitle.text = GBProfileUtils.getSubsectionTitle(pushSectionId, pushSubsectionId)
            setPadding(UiUtils.convertDpToPixel(24), paddingTop, paddingRight, paddingBottom)
        }
        mSwitch.visibility = if (showSwitch) View.VISIBLE else View.GONE
        mSwitch.isChecked = switchEnabled
    }

    fun isSwitchEnabled(): Boolean = mSwitch.isChecked
}
