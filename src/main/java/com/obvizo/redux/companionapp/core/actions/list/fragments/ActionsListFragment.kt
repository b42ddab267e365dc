/*
 * Shows the store's action list in a recycler view and keeps it updated. onViewCreated finds the
 * recycler, and initializeRecyclerView builds the adapter, sets a reversed linear layout manager
 * and loads the current snapshot from CompanionAppStore. The selector's action list is then
 * observed for the life of the view, and each value is passed to the adapter.
 */
package com.obvizo.redux.companionapp.core.actions.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionsListFragment : Fragment() {

    lateinit var actionListAdapter: ActionListAdapter
    lateinit var recyclerView: GBRecyclerView

    companion object {
        fun newInstance(): ActionsListFragment = ActionsListFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.companion_action_list_fragment,
            null
        )
        return view
    }


    //   ------- RecyclerView Configuration
    // ----------------------------------------
    fun initializeRecyclerView() = with(recyclerView) {


        val adapterConfigsBuilder = GBBaseAdapterConfigs.Builder()

        // Set the recycler view layout orientation
        adapterConfigsBuilder.setLayoutManagerOrientation(RecyclerView.VERTICAL)
        val configs = adapterConfigsBuilder.build()


        // The fragment's context is passed explicitly because inside with(recyclerView) a bare
        // context would mean the recycler's.
        actionListAdapter = ActionListAdapter(this@ActionsListFragment.context, configs, "-1")

        setGBAdapter(actionListAdapter)

        val linearLayoutManager = LinearLayoutManager(this@ActionsListFragment.context)
        // Vertical reverseLayout draws item 0 at the bottom, with later items stacked above it.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        layoutManager = linearLayoutManager

        // If stateData is null, actionList is null and the adapter receives an empty list.
        val actionList = CompanionAppStore.stateData?.actionList
        actionListAdapter.addListData(actionList, true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.main_screen_recyclerview_container)


        // The adapter has to exist before the observer below is registered, because the observer
        // calls it.
        initializeRecyclerView()


        val selectorActionList =
            CompanionAppStore.selectorStore.selectorActionList()



        // The observer is tied to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's. Each emitted value is handed to addListData.
        selectorActionList.observe(
            viewLifecycleOwner
        ) { value ->

            actionListAdapter.addListData(value, true)

        }


    }


}
