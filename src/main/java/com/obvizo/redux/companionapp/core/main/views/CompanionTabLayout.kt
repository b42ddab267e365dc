/*
 * Compound view that inflates a layout containing a Material TabLayout into itself and exposes
 * that TabLayout through getTabLayout. All three constructors repeat the same inflate and lookup,
 * so the field is set whichever one is used.
 */
package com.obvizo.redux.companionapp.core.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.redux.R
import com.google.android.material.tabs.TabLayout

class CompanionTabLayout : RelativeLayout {

    /**
     * Every constructor assigns this, so getTabLayout always finds it set.
     */
    private lateinit var mTabLayout : TabLayout

    fun getTabLayout() : TabLayout = mTabLayout

    constructor(context: Context) : super(context) {
        // attachToRoot is true, so the inflated children become children of this RelativeLayout
        // before findViewById runs.
        LayoutInflater.from(context).inflate(R.layout.companion_tab_layout, this, true)
        this.mTabLayout = findViewById(R.id.tab_layout) as TabLayout
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.companion_tab_layout, this, true)
        this.mTabLayout = findViewById(R.id.tab_layout) as TabLayout
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.companion_tab_layout, this, true)

        this.mTabLayout = findViewById(R.id.tab_layout) as TabLayout
    }

}
