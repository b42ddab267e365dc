/*
 * Main companion screen built on the nav bar base fragment. onCreateView lets the base inflate the
 * frame, puts this screen's layout into mContent, hides the back button, sets the title and wires
 * the cache button. onViewCreated then builds a two-page pager (actions and stores) and links the
 * tab strip to it. This order is required because mContent and mNavbarView exist only after
 * super.onCreateView, and the pager and tabs can only be found once that whole hierarchy is in
 * place.
 */
package com.obvizo.redux.companionapp.core.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.core.actions.list.fragments.ActionsListFragment
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.main.adapter.CompanionMainPagerAdapter
import com.obvizo.redux.companionapp.core.main.views.CompanionTabLayout
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment

class CompanionAppFragment : CompanionBaseNavbarFragment() {

    companion object {
        private val LAYOUT_ID = R.layout.companion_app_main_fragment
        fun newInstance(): CompanionAppFragment {
            return CompanionAppFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is true, so the screen layout is added inside mContent, and the base view
        // stays the fragment's root.
        val contentView = inflater.inflate(LAYOUT_ID, mContent, true) as ViewGroup

        mNavbarView.backButton.visibility = View.GONE
        mNavbarView.titleView.text = "GBeedux Companion App"

        // Each tap calls clearCompanionAppCache on the controller; nothing is kept in this
        // fragment.
        mNavbarView.cacheButton.setOnClickListener{
            CompanionAppController.clearCompanionAppCache()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPagerAdapter(view)
    }

    private fun initPagerAdapter(view: View) {
        val viewPager : ViewPager = view.findViewById(R.id.companion_view_pager)
        val tabLayout : CompanionTabLayout = view.findViewById(R.id.companion_tab_layout)
        // The pages are this fragment's children, restored with it.
        val pagerAdapter = CompanionMainPagerAdapter(childFragmentManager)
        // Pages appear in the order they are added: Actions first, then Stores.
        pagerAdapter.addFragment(ActionsListFragment.newInstance(), "Actions")
        pagerAdapter.addFragment(StoreListFragment.newInstance(), "Stores")
        viewPager.adapter = pagerAdapter
        // This creates the tabs from the adapter already set on the pager and keeps tab and page
        // selection in step, so the adapter must be assigned first.
        tabLayout.getTabLayout().setupWithViewPager(viewPager)
    }
}
