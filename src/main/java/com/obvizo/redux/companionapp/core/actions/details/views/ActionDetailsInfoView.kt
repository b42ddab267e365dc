/*
 * Inflates one layout into this RelativeLayout and exposes two of its children: a title TextView
 * and an ActionDetailsRowCell. Every constructor inflates the same layout and looks up the same
 * two ids, so both fields are set whichever constructor builds the view.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.redux.R

class ActionDetailsInfoView : RelativeLayout {

    private var mStoreTitleView: TextView
    private var mPayloadCell: ActionDetailsRowCell

    /**
     *  Constructor using context directly.
     */
    constructor(context: Context?) : super(context) {
        // attachToRoot is true, so the inflated children are added under this view, which lets
        // findViewById on this view find them on the next lines.
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
        mStoreTitleView = findViewById(R.id.tv_store_id_title)
        mPayloadCell = findViewById(R.id.action_payload_view)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
        mStoreTitleView = findViewById(R.id.tv_store_id_title)
        mPayloadCell = findViewById(R.id.action_payload_view)

    }

    /**
     *  Constructor using context, attributes and default style directly.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.companion_action_details_infos_view, this, true)
        mStoreTitleView = findViewById(R.id.tv_store_id_title)
        mPayloadCell = findViewById(R.id.action_payload_view)

    }

    /**
     * Returns the view found during construction, so callers can fill it directly.
     */
    val storeTitleView: TextView
        get() = mStoreTitleView
    val payloadCell: ActionDetailsRowCell
        get() = mPayloadCell
}
