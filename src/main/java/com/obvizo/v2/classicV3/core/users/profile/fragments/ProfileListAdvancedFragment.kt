/*
 * Shows the profile screen as a scrolling list that swaps between a logged-in and a not-logged-in
 * view. onCreateView puts the profile layout inside the base fragment's content view.
 * onViewCreated then binds the scroll view, the container and both profile views, styles them for
 * the section and ties the navbar to the scroll. For the view's lifetime it observes the user
 * store's logged-in selector and sends each value to manageProfileView. Both profile views are
 * initialised with the same section id, so switching between them needs no further setup.
 */
package com.obvizo.v2.classicV3.core.users.profile.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedLoggedView
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedNotLoggedView
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.data.Settings

class ProfileListAdvancedFragment : SimpleNavbarFragment() {

    /**
     * Reported as collapsed, which matches the top padding in onViewCreated, since that padding
     * reserves only the collapsed navbar height.
     */
    override fun isNavbarCollapsed() = true

    // View
    private val ID = R.layout.profile_list_advanced
    private lateinit var mProfileContainer: LinearLayout
    private lateinit var mScrollView: ObservableScrollView

    private lateinit var mProfileNotLoggedView: ProfileListAdvancedNotLoggedView
    private lateinit var mProfileLoggedView: ProfileListAdvancedLoggedView


    init {
        /*This recovers the bundle passed when the user creates 
        the fragment*/
        arguments?.let { recoverBundle(it) }
    }

    /*Getting a section Id and creating a new fragment*/
    fun newInstance(sectionId:String):ProfileListAdvancedFragment{
    	val fragment = ProfileListAdvancedFragment()
    	
    	/*This creates a bundle with the section ID*/
    	fragment.createBundle(sectionId, -1)
    	
    	return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val view = super.onCreateView(inflater, container, savedInstanceState)

        /*We inflate our layout into the content view*/
        inflater.inflate(ID, contentView, true)

        // The profile layout is attached into contentView above rather than returned, so the root
        // built by the superclass stays the fragment's view.
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mScrollView = view.findViewById(R.id.profile_scroll_view)
        mProfileContainer = view.findViewById(R.id.profile_container)
        mProfileNotLoggedView = view.findViewById(R.id.profile_not_logged_view)
        mProfileLoggedView = view.findViewById(R.id.profile_logged_view)

        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Color.WHITE))
        // The container's top padding then gets the collapsed navbar height added to its own
        // value, so content starts below the navbar. With 16 px from the layout and a 56 px
        // navbar, the top becomes 72 px. The layout is inflated anew for each view, so the sum
        // does not grow when the view is recreated.
        attachNavbarToScroll(mScrollView)

        /* Adjust top padding */
        mProfileContainer.setPadding(mProfileContainer.paddingLeft,
            mProfileContainer.paddingTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
            mProfileContainer.paddingRight,
            mProfileContainer.paddingBottom)


        val userStore = UserV3StoreManagement.selectorStore
        // Observing with the view lifecycle owner removes the observer when the view is
        // destroyed.
        userStore.selectorIsLoggedIn().observe(viewLifecycleOwner, Observer { isUserLoggedIn -> manageProfileView(isUserLoggedIn) })

        mProfileNotLoggedView.initUI(mSectionId)
        mProfileLoggedView.initUI(mSectionId)
    }

    /**
     * Runs on every observed value, and the two branches mirror each other, so after any call
     * exactly one profile view is VISIBLE and the other GONE.
     */
    fun manageProfileView(isUserLoggedIn: Boolean) {
        if (isUserLoggedIn) {
            mProfileNotLoggedView.visibility = GONE
            mProfileLoggedView.visibility = VISIBLE
        } else {
            mProfileNotLoggedView.visibility = VISIBLE
            mProfileLoggedView.visibility = GONE
        }
    }
}
