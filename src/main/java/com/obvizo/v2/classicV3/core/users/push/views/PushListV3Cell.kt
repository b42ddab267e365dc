/*
 * Builds the row by inflating its layout into itself and keeps the message and date text views for
 * PushListV3Indicator to fill; initUI applies the list parameters' background color and title and
 * subtitle fonts.
 */
package com.obvizo.v2.classicV3.core.users.push.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView

/**
 * A row of the push history: the push's text and when it was sent.
 */
class PushListV3Cell(context: Context) : LinearLayout(context) {

    val messageView: GBTextView
    val dateView: GBTextView

    init {
        // Attaching the inflated layout to this view makes its views children of the row, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.push_list_v3_cell, this, true)
        orientation = VERTICAL
        messageView = findViewById(R.id.push_cell_message)
        dateView = findViewById(R.id.push_cell_date)
    }

    fun initUI(parameters: CommonListCellBaseUIParameters) {
        setBackgroundColor(parameters.mCellBackgroundColor)
        messageView.setGBSettingsFont(parameters.mTitleFont)
        dateView.setGBSettingsFont(parameters.mSubtitleFont)
    }
}
