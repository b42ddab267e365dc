/*
 * Builds a LinearLayout row from a layout and holds four of its children: a title, an extra-info
 * line, a JSON viewer and a content line. Each constructor inflates the layout and looks up the
 * four children. Callers then style the row through initUI with a UIParams and fill the children
 * through the read-only getters. initUI only restyles the row, so content is set separately
 * through the getters.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class ActionDetailsRowCell : LinearLayout {

    /**
     * Layout id inflated by every constructor, held as a public field on each instance.
     */
    val ID: Int = com.obvizo.redux.R.layout.action_details_row_cell
    private var mActionTitleView: TextView
    private var mActionExtraInfoView: TextView
    private var mActionJsonView: JsonViewer
    private var mActionContentView: TextView

    /**
     *  Constructor using context directly.
     */
    constructor(context: Context?) : super(context) {
        // With a root and no attachToRoot flag, inflate attaches the children to this row, so the
        // lookups below search them.
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }
    /**
     *  Constructor using context, attributes and default style directly.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(ID, this)
        mActionTitleView = findViewById(R.id.action_details_row_title)
        mActionExtraInfoView = findViewById(R.id.action_details_row_extra_info)
        mActionJsonView = findViewById(R.id.action_detail_json_viewer)
        mActionContentView = findViewById(R.id.action_details_content)
    }


    /**
     * Initialize UI of the view
     *
     * @param uiParams params
     */
     fun initUI(uiParams: UIParams) {
        // The title color comes from a color resource, not from uiParams; only the extra-info view
        // takes uiParams.textColor.
        mActionTitleView.setTextColor(context.resources.getColor(R.color.companion_list_text_color))
        mActionExtraInfoView.setTextColor(uiParams.textColor)
        // The JSON viewer is initialised with no arguments, so uiParams.jsonUiParams does not
        // reach it here.
        mActionJsonView.initUI()
        // Replaces any existing background with a new drawable carrying only the frame stroke.
        // With the UIParams defaults the stroke color is transparent, so no frame shows.
        background = GradientDrawable().apply { setStroke(uiParams.frameBorderWidth, uiParams.frameColor) }
    }

    /**
     * This getter and the three below return the children found in the constructor, so callers set
     * text and JSON on them directly.
     */
    val titleTextView: TextView
        get() = mActionTitleView

    val extraInfosTextView: TextView
        get() = mActionExtraInfoView

    val jsonViewer: JsonViewer
        get() = mActionJsonView

    val contentTextView: TextView
        get() = mActionContentView

    /**
     * initUI reads textColor and the frame; backgroundColor is private and never read here.
     * jsonUiParams is null for the JSON viewer's default styling.
     */
    data class UIParams(
        @ColorInt private val backgroundColor: Int = Color.WHITE,
        @ColorInt val textColor: Int = Color.BLACK,
        @ColorInt val frameColor: Int = Color.TRANSPARENT,
        val frameBorderWidth: Int = 0,
        val jsonUiParams: Any? = null
    ) :
        BaseUIParameters() {

    }
}
