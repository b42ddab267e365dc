/*
 * Wraps a JsonViewLayout from the jsonhandleview library in a RelativeLayout. A constructor
 * inflates json_viewer and finds the inner view, initUI sets its key and value colors, and
 * bindJson shows a JSON string expanded or collapsed.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dandan.jsonhandleview.library.JsonViewLayout
import com.obvizo.redux.R

class JsonViewer: RelativeLayout {

    /**
     * Set in every constructor, so initUI and bindJson can use it right after construction.
     */
    private lateinit var mJsonViewer: JsonViewLayout

    constructor(mContext: Context) : super(mContext) {
        LayoutInflater.from(context).inflate(R.layout.json_viewer, this)
        mJsonViewer = findViewById(R.id.view_json_viewer)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?) : super(mContext, mAtrs) {
        LayoutInflater.from(context).inflate(R.layout.json_viewer, this)
        mJsonViewer = findViewById(R.id.view_json_viewer)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?, int: Int) : super(mContext, mAtrs, int) {
        LayoutInflater.from(context).inflate(R.layout.json_viewer, this)
        mJsonViewer = findViewById(R.id.view_json_viewer)
    }

    /**
     * Boolean values reuse the string color; key and number colors each have their own resource.
     */
    fun initUI() {
        mJsonViewer.setKeyColor(resources.getColor(R.color.companion_json_key_color))
        mJsonViewer.setValueTextColor(resources.getColor(R.color.companion_json_string_color))
        mJsonViewer.setValueBooleanColor(resources.getColor(R.color.companion_json_string_color))
        mJsonViewer.setValueNumberColor(resources.getColor(R.color.companion_json_number_color))
    }

    /**
     * The JSON is bound first, then the whole tree is expanded or collapsed, with isExpanded
     * defaulting to true. Any exception from binding or expanding is caught and dropped, so the
     * call never throws to its caller.
     */
    fun bindJson(json: String, isExpanded: Boolean = true) {

        try {
            mJsonViewer.bindJson(json)
            if (isExpanded)
                mJsonViewer.expandAll()
            else
                mJsonViewer.collapseAll()
        } catch (e: Exception) {}
    }
}
