/*
 * Filter row view that inflates the filter_cell layout into itself and exposes its search button
 * and text field.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.obvizo.redux.R

/**
 * All three constructors inflate and then look up both widgets, so the lateinit fields are set
 * however the view is created. The IDs must exist in filter_cell, since findViewById searches only
 * the children just inflated.
 */
class FilterCellView: LinearLayout {

    val ID = R.layout.filter_cell
    lateinit var searchButton : Button
        private set
    lateinit var filterText : EditText
        private set

    constructor(mContext : Context) : super(mContext) {
        LayoutInflater.from(context).inflate(ID, this)
        searchButton = findViewById(R.id.filter_search_button)
        filterText = findViewById(R.id.filter_text)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?) : super(mContext, mAtrs) {
        LayoutInflater.from(context).inflate(ID, this)
        searchButton = findViewById(R.id.filter_search_button)
        filterText = findViewById(R.id.filter_text)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?, int: Int) : super(mContext, mAtrs, int) {
        LayoutInflater.from(context).inflate(ID, this)
        searchButton = findViewById(R.id.filter_search_button)
        filterText = findViewById(R.id.filter_text)
    }
}
