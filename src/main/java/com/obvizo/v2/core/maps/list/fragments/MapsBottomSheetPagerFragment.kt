/*
 * Shows a map above a draggable bottom sheet that holds a pager of item lists, one page per
 * subsection. onViewCreated adds a MapListFragment to the map container and builds the ViewPager.
 * The pager adapter's callback caches each subsection's items and pushes the current subsection's
 * items to the map. A toggle button expands or collapses the sheet. An optional refresh button
 * asks DataManager for items near the location the map is showing. Those items come back through
 * itemsRetrieved and go to the matching page. Inset changes recompute the sheet's collapsed height
 * and the map's padding.
 */
package com.obvizo.v2.core.maps.list.fragments

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.viewmodels.BrowsingModeViewModel
import com.obvizo.v2.core.common.views.bottomsheet.GBBottomSheet
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.maps.list.adapters.MapBottomSheetPagerAdapter
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ButtonStyle
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate
import com.obvizo.v2.data.SettingsConstants.TemplateType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

class MapsBottomSheetPagerFragment : SimpleNavbarPagerFragment(), IDataManager.ItemsListener {

    private val TAG = MapsBottomSheetPagerFragment::class.java.simpleName

    private lateinit var bottomSheet : GBBottomSheet
    /**
     * Taken from the activity's ViewModelProvider in onCreateView, so every fragment of that
     * activity shares the same instance.
     */
    lateinit var mBrowsingModeViewModel : BrowsingModeViewModel

    /**
     * Read from the "templateType" argument and passed to the pager adapter; stays null when the
     * argument is absent or cannot be cast.
     */
    private var mTemplateType: TemplateType? = null

    /**
     * Keyed by subsection index, with -1 stored under 0. A page whose items have not arrived yet
     * reads back as null.
     */
    private val mMapsListItemsBySubsection = SparseArray<List<GBItem>>()
    private lateinit var mapButton: GBButtonIcon
    private lateinit var mapContainer: FrameLayout
    /**
     * Only created when null, so later view creations in the same fragment instance reuse the
     * adapter.
     */
    private var pagerAdapter: MapBottomSheetPagerAdapter? = null

    override fun recoverBundle(bundle: Bundle) {
        super.recoverBundle(bundle)
        bundle?.let {
            try {
                // A failed cast is only logged, leaving mTemplateType null.
                mTemplateType = it.getSerializable("templateType") as TemplateType?
            } catch (e: Exception) {
                GBLog.d(TAG, "Failed to recover bundle")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into contentView with attachToRoot true, so it must run after
        // super.onCreateView has created that container.
        inflater.inflate(R.layout.map_bottom_sheet_pager_fragment,  contentView,true)
        mBrowsingModeViewModel = ViewModelProvider(requireActivity()).get(BrowsingModeViewModel::class.java)
        return view
    }

    override fun isNavbarCollapsed(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        mapContainer = view.findViewById(R.id.map_container)

        // A category template applies only when subsections are enabled and there are more than
        // one. For example, a subsection count of 1 gives CategoryTemplate.NONE.
        mCategoryTemplate =
            if(Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) &&
                Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
                Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId)
            }else{
                CategoryTemplate.NONE
            }

        // Must follow the mapContainer lookup it uses. It must also come before the adapter and
        // page listener are set up, because both call mapListFragment.
        initMapFragment()

        val viewPager = ViewPager(requireContext())
        // A view built in code has no id, so it gets a fixed one each time the view is created.
        viewPager.id = R.id.viewPagerId

        if (pagerAdapter == null) {
            // Example: items for subsection -1 are cached under key 0. They reach the map only if
            // mSubsectionIndex is also -1, because the comparison uses the raw index.
            pagerAdapter = MapBottomSheetPagerAdapter(childFragmentManager, mSectionId, mTemplateType) { items, subsectionIndex ->
                val key = if(subsectionIndex != -1 ) subsectionIndex else 0
                mMapsListItemsBySubsection.put(key, items)
                if (mSubsectionIndex == subsectionIndex) {
                    mapListFragment.refreshMapPoints(items, subsectionIndex)
                }
            }
        }

        viewPager.adapter = pagerAdapter

        // The superclass field must be set before initPagerBehaviour, which attaches a listener to
        // it.
        pager = viewPager
        initPagerBehaviour()

        // Init bottom sheet
        bottomSheet = view.findViewById(R.id.maps_bottomsheet)
        bottomSheet.apply {
            init(mSectionId)
            setContent(pager)
            val drawable = DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsSectionsBackgroundimageImageurl(
                    mSectionId
                )
            )
            setBottomSheetBackgroundImage(drawable)
            setBottomSheetBackground(UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)
            ))
            setExpandedOffset(mUnderNavbarHeight, !NavbarUtils.isNavbarTransparent(mSectionId))

            // Manage collapse & expand state
            onStateChange {
                // Only the two settled states change the button. A collapsed sheet offers the
                // list, an expanded one offers the map, and dragging or settling leaves the button
                // as it was.
                if(it == BottomSheetBehavior.STATE_COLLAPSED || it == BottomSheetBehavior.STATE_EXPANDED)
                    updateMapButton(it == BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheet.bottomSheetGrapple.isInvisible = it == BottomSheetBehavior.STATE_EXPANDED
                bottomSheet.content.isGone = it == BottomSheetBehavior.STATE_COLLAPSED
            }
            isFadeEffectEnabled = true
            // Starts hidden to match the expanded state the sheet is put into below.
            bottomSheet.bottomSheetGrapple.isInvisible = true
        }
        // Posted so the expand runs after the sheet has been laid out.
        bottomSheet.post { bottomSheet.expand() }

        // Init map button
        mapButton = view.findViewById(R.id.display_map_or_list_btn)
        // False matches the sheet's initial expanded state, so the button starts by offering the
        // map.
        updateMapButton(false)
        mapButton.setOnClickListener { bottomSheet.toggleState() }
        // Waits for the first pass in which the button has a measured height. It registers that
        // height plus twice the bottom margin as extra inset for the section, then removes itself;
        // for example, 48 px plus 2 × 16 px gives 80. Returning true lets each draw go ahead.
        mapButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (mapButton.measuredHeight > 0) {
                    val marginBottom = resources.getDimensionPixelSize(R.dimen.maps_visual_button_margin_bottom)
                    InsetsManager.setAdditionalHeight(mSectionId, mapButton.measuredHeight + (marginBottom * 2))
                    mapButton.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        // Init refresh button
        mapRefreshButton = view.findViewById(R.id.refresh_map_button)
        // Without the setting the button keeps its layout visibility and gets no click handler.
        if(Settings.getGbsettingsSectionsMapRefreshButtonEnabled(mSectionId)) {
            mapRefreshButton.visibility = View.VISIBLE
            customizeRefreshFloatingButton()
            mapRefreshButton.setOnClickListener {
                // Hidden until the request answers: itemsRetrieved shows it again, and
                // itemsNotRetrieved keeps it gone.
                mapRefreshButton.visibility = View.GONE
                DataManager.instance().getItemsByGeolocWithLocation(
                    this@MapsBottomSheetPagerFragment,
                    mSectionId,
                    mSubsectionIndex,
                    mapListFragment.displayedLocation
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and starts again when it returns to
            // STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collects element selections for as long as the view is started.
                mBrowsingModeViewModel.elementSelectedSharedFlow.collect(ElementSelectedCollector(this@MapsBottomSheetPagerFragment))
            }
        }
    }

    /** The section and subsection, for ElementSelectedCollector. */
    val sectionId: String get() = mSectionId
    /**
     * Public read access to the inherited section and subsection fields.
     */
    val subsectionIndex: Int get() = mSubsectionIndex

    private lateinit var mapListFragment: MapListFragment
    private lateinit var mapRefreshButton: GBButtonIcon

    private fun initMapFragment() {
        // A new map fragment is created each time the view is created. Insets handling is switched
        // off because updateViewInsets sets the map's padding itself.
        mapListFragment = MapListFragment(mSectionId)
        mapListFragment.disableInsetsManagment()
        val transaction = childFragmentManager.beginTransaction()
        // A recreated view replaces the map fragment that the child manager kept for the old one.
        transaction.replace(mapContainer.id, mapListFragment, "map" + transaction.hashCode())
        // commit is asynchronous, so the fragment is not attached yet when this method returns.
        transaction.commit()
    }

    override fun initPagerBehaviour() {
        super.initPagerBehaviour()

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Posted so the scrolling child is updated after the selection change has been
                // handled. The bottom sheet's drag then follows the new page's scroll view.
                pager.post {
                    pagerAdapter?.let {
                        // Update bottom sheet with newly selected child scrol view
                        bottomSheet.bottomSheetBehavior.updateScrollingChild(it.getItem(position).view)
                    }
                }
                // Uses the cached items for this position, which are null if the page has not
                // delivered any yet.
                mapListFragment.refreshMapPoints(mMapsListItemsBySubsection[position], position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun updateMapButton(isSheetCollapsed: Boolean) {
        val iconSize = resources.getDimensionPixelSize(R.dimen.map_detail_lv1button_icon_w)
        val buttonInfo = Settings.getGbsettingsSectionsShowMapButton(mSectionId)

        val helper = GBButtonGlobalStyleHelper.startHelperButton(mapButton)
        // Collapsed shows the list label with the "list" icon; expanded shows the map label with
        // the "map_button" icon.
        val text = if(isSheetCollapsed) Languages.getMapShowList() else Languages.getMapShowMap()
        val iconName = if(isSheetCollapsed) "list" else "map_button"
        mapButton.text = text
        helper.styleButtonWithLevelAndIcon(1, buttonInfo, iconName, iconSize)
    }

    private fun customizeRefreshFloatingButton() {
        val btnPadding = requireContext().resources.getDimensionPixelSize(R.dimen.gbbutton_padding)
        val backgroundColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId)
        val gradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId)

        mapRefreshButton.background = UiUtils.createStyledBackground(
            mapRefreshButton.context,
            backgroundColor,
            gradient,
            true,
            ButtonStyle.ROUNDED_NORMAL
        )
        mapRefreshButton.textView.setTextColor(Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))
        mapRefreshButton.textView.text = Languages.getMapRefreshButton()
        (mapRefreshButton.layoutParams as MarginLayoutParams).let {
            // Shifts the button down by the area under the navbar so it sits below it.
            it.topMargin = it.topMargin + mUnderNavbarHeight
            mapRefreshButton.layoutParams = it
        }
        mapRefreshButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding)
    }

    private fun updateViewInsets() {
        val marginHeight = resources.getDimensionPixelSize(R.dimen.maps_visual_button_margin_bottom)
        // includeAdditional = false leaves out the extra height the map button registered, since
        // the button height is added explicitly below.
        val bottomInset = InsetsManager.getInsetValue(mSectionId, includeAdditional = false)
        // Add bottom inset in margin
        (mapButton.layoutParams as MarginLayoutParams).let {
            it.bottomMargin = marginHeight + bottomInset
        }

        // Add view height and bottom inset to collapsed height of bottom sheet
        val newCollapsedInset = marginHeight + mapButton.measuredHeight + 8.getPx() +
                bottomSheet.getGrappleViewHeight() + bottomInset
        bottomSheet.setCollapsedHeight(newCollapsedInset)
        mapListFragment.setMapPaddingBottom(newCollapsedInset)
        mapListFragment.setMapPaddingTop(mUnderNavbarHeight)
    }

    /**
     * Runs on every screen state change, so the margin, collapsed height and map padding follow
     * the current insets.
     */
    override fun onScreenStateChanged(state: InsetsManager.OnScreenState?) {
        super.onScreenStateChanged(state)
        updateViewInsets()
    }

    override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer?) {
        // Indexes above the page count are dropped. A null container throws here.
        if(itemsContainer!!.subsectionIndex > pagerAdapter?.count!!) return
        pagerAdapter?.let {
            // Only pages that are AbsBaseListFragment instances receive the items; any other page
            // type ignores them.
            if(it.getItem(itemsContainer.subsectionIndex) is AbsBaseListFragment) {
                (it.getItem(itemsContainer.subsectionIndex) as AbsBaseListFragment).itemsRetrieved(itemsContainer)
            }
        }
       mapRefreshButton.visibility = View.VISIBLE
    }

    override fun itemsNotRetrieved() {
        mapRefreshButton.visibility = View.GONE
    }

    companion object {
        /**
         * createBundle fills the common section arguments. The template type is added under the
         * key that recoverBundle reads.
         */
        fun newInstance(
            sectionId: String?,
            subsectionIndex: Int,
            templateType: TemplateType
        ): MapsBottomSheetPagerFragment {
            val frag = MapsBottomSheetPagerFragment()
            val args = frag.createBundle(sectionId, subsectionIndex)
            args.putSerializable("templateType", templateType)
            frag.arguments = args
            return frag
        }
    }
}
