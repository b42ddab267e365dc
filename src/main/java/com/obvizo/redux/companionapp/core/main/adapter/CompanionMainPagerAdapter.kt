/*
 * Backs a ViewPager with fragments and titles kept in two parallel lists. addFragment appends to
 * both, so a position indexes the same page in each.
 */
package com.obvizo.redux.companionapp.core.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The companion app's pages, in the order they are added, titled for the tab layout.
 */
class CompanionMainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragments = arrayListOf<Fragment>()
    private val mTitles = arrayListOf<String>()

    /**
     * Pages added after the pager is showing need notifyDataSetChanged, because getCount grows.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragments.add(fragment)
        mTitles.add(title)
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
