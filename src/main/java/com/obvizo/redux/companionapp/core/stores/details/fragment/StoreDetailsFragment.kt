/*
 * Shows one store by its id: the navbar title is the id, an info panel shows the store's current
 * state, and a list shows the actions recorded for that store. newInstance stores the id in the
 * arguments. onCreateView reads the id into storeId before onViewCreated runs the two setup
 * methods, which use it as their lookup key. Both panels read from the global CompanionAppStore
 * and update through LiveData observed with the fragment as lifecycle owner.
 */
package com.obvizo.redux.companionapp.core.stores.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailActionListView
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailsInfoView
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.store.CompanionAppStore

class StoreDetailsFragment : CompanionBaseNavbarFragment() {

    private lateinit var mActionListView: StoreDetailActionListView
    private lateinit var mStoreInfoView: StoreDetailsInfoView
    lateinit var mActionListAdapter: ActionListAdapter


    /**
     * Stays empty until onCreateView fills it from the arguments; the setup methods run later and
     * depend on it being set.
     */
    private var storeId : String = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // This layout is attached under mContent, but the method returns the base class's view
        // rather than v.
        val v = inflater.inflate(LAYOUT_ID, mContent, true) as ViewGroup

        // Throws if the arguments or the id are missing; newInstance always supplies both.
        storeId = (arguments as Bundle).getString(EXTRA_STORE_ID)!!

        mNavbarView.backButton.setOnClickListener {
            activity!!.finish()
        }

        mNavbarView.titleView.text = storeId

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mActionListView = view.findViewById(R.id.action_list_view)
        mStoreInfoView = view.findViewById(R.id.store_infos_view)

        setupInfosView()
        setupStoreActionListView()
    }

    private fun setupInfosView() {
        mStoreInfoView.titleView.setText("Store State")
        mStoreInfoView.jsonViewer.initUI()

        // The lookup happens once. If the global state has no value yet, or no entry for storeId,
        // nothing is observed and the panel never updates.
        val globalstores = (CompanionAppStore.getStateLiveData().value)?.globalStores

        val storeManagement = globalstores?.mBaseStoresMap?.get(storeId)

        storeManagement?.stateLiveData?.observe(this, androidx.lifecycle.Observer {

            val json = JsonParser.converToJSON(it)
            // Non-empty JSON goes to the viewer. Otherwise the state's toString is shown with each
            // ", " turned into a line break, so "a=1, b=2" becomes two lines.
            if (json != null && json != "") {
                mStoreInfoView.jsonViewer.visibility = View.VISIBLE
                mStoreInfoView.infosView.visibility = View.GONE
                mStoreInfoView.jsonViewer.bindJson(json)
            } else {
                mStoreInfoView.infosView.visibility = View.VISIBLE
                mStoreInfoView.jsonViewer.visibility = View.GONE
            mStoreInfoView.infosView.text = it.toString().replace(", ",",\n")
            }

        })
    }

    private fun setupStoreActionListView() {

        mActionListView.titleView.text = "Store Actions"

        val context = context
        val builder = GBBaseAdapterConfigs.Builder()
        builder.setLayoutManagerOrientation(LinearLayoutManager.VERTICAL)
        val configs = builder.build()
        // adapter creation
        mActionListAdapter = ActionListAdapter(context, configs, "-1")
        mActionListView.recyclerView.setGBAdapter(mActionListAdapter)

        // recyclerView creation
        val layoutManager = LinearLayoutManager(context)
        // With reverseLayout, the adapter's first item is drawn at the bottom and later items
        // stack above it.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        mActionListView.recyclerView.layoutManager = layoutManager


        CompanionAppStore.getSelectorStore().selectorStoreActionMap()
                .observe(this, Observer { storesState ->

                    val listState = storesState[storeId]
                    // A store with no recorded actions has no entry, so the update is skipped and
                    // the adapter keeps whatever it showed before.
                    if (listState != null) {
                        mActionListAdapter.addListData(listState, true)
                    }

                })
    }

    companion object {
        private val LAYOUT_ID = R.layout.companion_store_details_fragment
        /**
         * This is the key read in onCreateView. It holds the same text as the activity's constant
         * but is a separate value, so both must change together.
         */
        private val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        fun newInstance(storeId: String): StoreDetailsFragment {
            val fragment = StoreDetailsFragment()
            val arguments = Bundle()
            arguments.putString(EXTRA_STORE_ID, storeId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
