/*
 * Builds the row view for an action list by inflating one layout into itself, looking up its child
 * views and exposing them read-only so a binder can fill them. initUI sets the text colors: the
 * timestamp takes its color from the passed UIParams, and the other text rows use a fixed color
 * resource. initUI also prepares the JSON viewer. UIParams carries two ARGB colors and defines
 * value equality over both, so two parameter objects with the same colors are equal and hash
 * alike.
 */
package com.obvizo.redux.companionapp.core.actions.list.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class ActionListCell : RelativeLayout {

    /**
     * Each child reference is assigned in every constructor right after inflation. Callers can
     * read these references but cannot reassign them.
     */
    lateinit var actionCellContainer: RelativeLayout
        private set
    lateinit var actionTitleView: TextView
        private set
    lateinit var storeTitleView: TextView
        private set
    lateinit var actionTimestampView: TextView
        private set
    lateinit var requestTypeView: TextView
        private set
    lateinit var requestUrlView: TextView
        private set
    lateinit var payloadTextView: TextView
        private set
    lateinit var jsonViewer: JsonViewer
        private set

    /**
     * Used when code creates the cell directly. All three constructors repeat the same inflation
     * and lookups, so a new child view or a changed ID must be updated in all three.
     */
    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's views under this RelativeLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)

        actionCellContainer = findViewById(R.id.view_action_cell_container)
        actionTitleView = findViewById(R.id.view_action_title)
        storeTitleView = findViewById(R.id.view_store_title)
        actionTimestampView = findViewById(R.id.view_action_timestamp)
        requestTypeView = findViewById(R.id.view_store_request_type)
        requestUrlView = findViewById(R.id.view_store_request_url)
        payloadTextView = findViewById(R.id.action_payload_text)
        jsonViewer = findViewById(R.id.action_payload_json_viewer)
    }

    /**
     * Used when the cell is inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)

        actionCellContainer = findViewById(R.id.view_action_cell_container)
        actionTitleView = findViewById(R.id.view_action_title)
        storeTitleView = findViewById(R.id.view_store_title)
        actionTimestampView = findViewById(R.id.view_action_timestamp)
        requestTypeView = findViewById(R.id.view_store_request_type)
        requestUrlView = findViewById(R.id.view_store_request_url)
        payloadTextView = findViewById(R.id.action_payload_text)
        jsonViewer = findViewById(R.id.action_payload_json_viewer)
    }

    /**
     * Used when the cell is inflated from XML with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)

        actionCellContainer = findViewById(R.id.view_action_cell_container)
        actionTitleView = findViewById(R.id.view_action_title)
        storeTitleView = findViewById(R.id.view_store_title)
        actionTimestampView = findViewById(R.id.view_action_timestamp)
        requestTypeView = findViewById(R.id.view_store_request_type)
        requestUrlView = findViewById(R.id.view_store_request_url)
        payloadTextView = findViewById(R.id.action_payload_text)
        jsonViewer = findViewById(R.id.action_payload_json_viewer)
    }


    /**
     * Expects a constructor to have bound every child. The timestamp is the only text colored from
     * uiParams; the title, store, request type and URL rows use companion_list_text_color.
     */
    fun initUI(uiParams: ActionListCell.UIParams) {

        this.actionTitleView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))
        this.storeTitleView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))
        this.actionTimestampView.setTextColor(uiParams.textColor)

        this.requestTypeView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))
        this.requestUrlView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))

        this.jsonViewer.initUI()
    }

    /**
     * As ARGB ints, the defaults are -0x1 = 0xFFFFFFFF (opaque white) and -0x1000000 = 0xFF000000
     * (opaque black).
     */
    class UIParams(private val backgroundColor: Int = -0x1, val textColor: Int = -0x1000000) : BaseUIParameters() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Only another UIParams can be equal, and only when both backgroundColor and textColor
            // match.
            if (other !is ActionListCell.UIParams) return false

            if (backgroundColor != other.backgroundColor) return false
            return if (textColor != other.textColor) false else true

        }

        override fun hashCode(): Int {
            // Combines the same two fields that equals compares, so equal objects share a hash.
            // With the defaults, the result is 31 * -1 + -16777216 = -16777247, and Int overflow
            // wraps silently.
            return 31 * backgroundColor + textColor
        }

        override fun toString(): String {
            // Lists both colors as signed decimal ints, so the defaults print as -1 and -16777216.
            return "UIParams(backgroundColor=$backgroundColor, textColor=$textColor)"
        }


    }
}
