/*
 * Base fragment that inflates a shared frame holding a content area and a nav bar, and exposes
 * both through lateinit fields. Subclasses must call super.onCreateView before touching either
 * field.
 */
package com.obvizo.redux.companionapp.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.CompanionAppNavBarView

abstract class CompanionBaseNavbarFragment : Fragment() {

    companion object {
        private val LAYOUT_ID = R.layout.companion_navbar_base_fragment
    }

    /**
     * Assigned only in onCreateView, so reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContent : RelativeLayout
    lateinit var mNavbarView : CompanionAppNavBarView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
        mContent = view.findViewById(R.id.main_content)
        mNavbarView = view.findViewById(R.id.navbar_container)
        return view
    }
}
