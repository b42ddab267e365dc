/*
 * Navigation bar view that inflates the companionapp_navbar layout into itself and exposes its
 * back button, cache button and title view for callers to wire up.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.redux.R

/**
 * Each of the three constructors repeats the same inflate-and-lookup steps, so the lateinit
 * widgets are set whichever constructor is used; a change to one must be made in all three.
 */
class CompanionAppNavBarView : LinearLayout {

    /**
     * Inflated with this view as root, so the layout's children become children of this
     * LinearLayout and findViewById finds them.
     */
    val ID = R.layout.companionapp_navbar
    /**
     * The private setter lets callers read each widget but not replace it.
     */
    lateinit var backButton : ImageButton
        private set
    lateinit var cacheButton : ImageButton
        private set
    lateinit var titleView : TextView
        private set

    constructor(mContext : Context) : super(mContext) {
        LayoutInflater.from(context).inflate(ID, this)
        backButton = findViewById(R.id.companionapp_back_button)
        cacheButton = findViewById(R.id.companionapp_flush_cache)
        titleView = findViewById(R.id.navbar_title)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?) : super(mContext, mAtrs) {
        LayoutInflater.from(context).inflate(ID, this)
        backButton = findViewById(R.id.companionapp_back_button)
        cacheButton = findViewById(R.id.companionapp_flush_cache)
        titleView = findViewById(R.id.navbar_title)
    }

    constructor(mContext: Context, mAtrs: AttributeSet?, int: Int) : super(mContext, mAtrs, int) {
        LayoutInflater.from(context).inflate(ID, this)
        backButton = findViewById(R.id.companionapp_back_button)
        cacheButton = findViewById(R.id.companionapp_flush_cache)
        titleView = findViewById(R.id.navbar_title)
    }
}
