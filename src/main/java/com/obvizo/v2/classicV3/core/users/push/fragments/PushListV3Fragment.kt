/*
 * Shows a paged list of pushes for one section, with pull-to-refresh, load-more and an empty
 * screen for when nothing is loaded. onCreateView inflates the layout into the base fragment's
 * content view and builds the navbar. onViewCreated binds the views, wires the swipe layout and
 * adapter, then asks DataManager for the first page with the cache allowed. DataManager answers
 * through pushsRetrieved or pushsNotRetrieved, which stop the spinner, update mPage and the
 * accumulated mPushsList, and switch between the list and the empty screen. mPage is shared
 * between requests and responses: each request sends it and each successful response replaces it.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity
import com.obvizo.v2.classicV3.core.users.push.adapter.PushListV3Adapter
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPush
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushListV3Fragment : SimpleNavbarFragment(), SwipeRefreshLayout.Callbacks, IDataManager.PushsListener {
    private val LAYOUT_ID: Int = R.layout.push_list_v3_fragment

    private lateinit var mSwipeLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: GBRecyclerView
    private lateinit var mEmptyPushScrollView: ScrollView
    private lateinit var mEmptyPushContainer: LinearLayout
    private lateinit var mEmptyPushIcon: GBImageView
    private lateinit var mEmptyPushTitle: GBTextView
    private lateinit var mPushListAdapter: PushListV3Adapter

    /**
     * Page sent with the next request. Refresh resets it to 1, and each successful response sets
     * it to container.nextPage, where -1 means there are no further pages.
     */
    private var mPage: Int = 1
    /**
     * Holds every page loaded so far. The adapter gets this whole list each time, not just the
     * newest page.
     */
    private val mPushsList: MutableList<GBPush> = mutableListOf()

    companion object {
        // The section id is stored under the "sectionId" key of the arguments bundle.
        fun newInstance(sectionId: String): PushListV3Fragment {
            val fragment = PushListV3Fragment()
            val args = Bundle()
            args.putString("sectionId", sectionId)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        arguments?.let { recoverBundle(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout goes into contentView from the base class, and the base view is returned so
        // the navbar frames this content.
        inflater.inflate(LAYOUT_ID, contentView, true)
        setupNavbar()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Init des views
         */
        mSwipeLayout = view.findViewById(R.id.swipe_layout)
        mRecyclerView = view.findViewById(R.id.push_recycler_view)
        mEmptyPushScrollView = view.findViewById(R.id.empty_push_scroll_view)
        mEmptyPushContainer = view.findViewById(R.id.empty_push_list_list)
        mEmptyPushIcon = view.findViewById(R.id.push_empty_icon)
        mEmptyPushTitle = view.findViewById(R.id.push_empty_title)

        mSwipeLayout.setBackgroundColor(Settings.getGbsettingsSectionsPushListbackgroundcolor(mSectionId))
        // Pull-to-refresh styling comes from the navbar settings, and the load-more text colour
        // comes from the global settings.
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor())

        initEmptyListView()
        mSwipeLayout.setCallbacks(this)

        val context: Context = requireContext()

        /**
         * RecyclerView config
         */
        val adaptersConfigs = GBBaseAdapterConfigs.Builder()
                .setLayoutManagerOrientation(RecyclerView.VERTICAL)
                .build()

        mPushListAdapter = PushListV3Adapter(context, adaptersConfigs, this.mSectionId)
        mPushListAdapter.adapterConfigs
        mRecyclerView.setGBAdapter(mPushListAdapter)
        attachNavbarToScroll(mRecyclerView)
        // The top padding equals the collapsed navbar height, so the first row starts below the
        // navbar, which isNavbarCollapsed keeps collapsed.
        mRecyclerView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)
        // The first load asks for page 1 and may be served from the cache.
        loadPushs(isLoadMore = false, useCache = true)
    }

    private fun setupNavbar() {
        showBackButton(false)
        showMenuButton(false)
        showHomeButton(false)

        // Clears any existing right buttons before the settings button may be added below.
        mNavbar.removeRightButtons()

        mNavbar.setTitle(Languages.getProfileV3LinksPush(), true)
        CommonNavbarButton.createBackButton(context, mSectionId).let { backButton ->
            mNavbar.addLeftButton(backButton) {
                // Back closes the whole host activity instead of popping this fragment.
                activity?.finish()
            }
        }

        // The settings entry appears only when scheduled pushes are enabled for this section.
        if (Settings.getGbsettingsSectionsDisplayscheduledpush(mSectionId)) {
            val settingsIcon = CommonNavbarButton.createSettingsFilledButton(context, mSectionId)
            settingsIcon.contentDescription = Languages.getAccessibilityProfileV3PushSettingsOpen()
            mNavbar.addRightButton(settingsIcon, {
                PushSettingsV3Activity.startActivity(requireContext(), mSectionId)
            })
        }
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    private fun initEmptyListView() {
        mEmptyPushContainer.setBackgroundColor(Settings.getGbsettingsSectionsPushEmptyScreensListBackgroundColor(mSectionId))
        mEmptyPushIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).image, Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).color))
        mEmptyPushTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTitlefont(mSectionId))
        mEmptyPushTitle.text = Languages.getProfileV3PushHistoryEmpty()
    }

    /**
     * How the result is merged depends on which action is in progress. A refresh clears the list
     * because it restarts at page 1, and a load-more appends. Otherwise the list is cleared unless
     * the container says it is a load-more. Example: page 1 returns 20 pushes with nextPage 2, so
     * mPage becomes 2 and load-more is enabled. Page 2 then returns 5 with nextPage -1, so the
     * list holds 25 and load-more is turned off.
     */
    override fun pushsRetrieved(container: IDataManager.PushsContainer) {
        if (mSwipeLayout.isRefreshing) {
            mSwipeLayout.isRefreshing = false
            mPushsList.clear()
        } else if (mSwipeLayout.isLoadingMore) {
            mSwipeLayout.isLoadingMore = false
        } else if (!container.isLoadMore) {
            mPushsList.clear()
        }

        mPage = container.nextPage
        mSwipeLayout.setLoadMoreEnabled(mPage != -1)

        mPushsList.addAll(container.pushs)
        mPushListAdapter.addListData(mPushsList, true)
        refreshListViews()
    }

    /**
     * On failure the current list and mPage stay as they are; only the spinner is stopped and the
     * visibility is re-evaluated.
     */
    override fun pushsNotRetrieved() {
        if (mSwipeLayout.isRefreshing) {
            mSwipeLayout.isRefreshing = false
        } else if (mSwipeLayout.isLoadingMore) {
            mSwipeLayout.isLoadingMore = false
        }
        refreshListViews()
    }

    /**
     * The swipe target follows whichever view is visible, so pull-to-refresh also works on the
     * empty screen.
     */
    private fun refreshListViews() {
        if (mPushsList.size == 0) {
            mEmptyPushScrollView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mSwipeLayout.setTarget(mEmptyPushScrollView)
        } else {
            mEmptyPushScrollView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            mSwipeLayout.setTarget(mRecyclerView)
        }
    }

    private fun loadPushs(isLoadMore: Boolean, useCache: Boolean) {
        DataManager.instance().getPushs(this, this.mSectionId, this.mPage, isLoadMore, useCache, true, true)
    }

    /* ----------------------------------------------------------------------------------------------------------------------------------- */
    /* ------------------------------------------------------- SwipeRefreshLayout / LoadMore Handler --------------------------------------- */
    /* ----------------------------------------------------------------------------------------------------------------------------------- */
    override fun onLoadMore() {
        // Load-more skips the cache and asks for the page stored by the last successful response.
        loadPushs(true, false)
    }

    override fun onRefresh() {
        // The refresh is recorded as a "section" event, labelled with the section title.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId))
        // The page is reset before the request so page 1 is fetched. pushsRetrieved then clears
        // the old list because the layout is refreshing.
        mPage = 1
        loadPushs(false, false)
    }
    /* ----------------------------------------------------------------------------------------------------------------------------------- */
}
