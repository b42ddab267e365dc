/*
 * Shows the details of one recorded action. newInstance stores the action id in the arguments,
 * onCreateView nests this screen's layout inside the base navbar layout, and onViewCreated looks
 * the id up in the store's action list. initUI must run first, because it binds the three lateinit
 * cells and gives them a shared frame style and their titles. Each cell then shows either a JSON
 * viewer or plain text, depending on whether its JSON string is present.
 */
package com.obvizo.redux.companionapp.core.actions.details.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsInfoView
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsRowCell
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionDetailsFragment : CompanionBaseNavbarFragment() {

    /**
     * Set by initUI from the inflated layout; reading them before that throws.
     */
    private lateinit var mActionInfoView: ActionDetailsInfoView
    private lateinit var mReducedStateCell: ActionDetailsRowCell
    private lateinit var mPreviousStateCell: ActionDetailsRowCell

    companion object {
        private val LAYOUT_ID = R.layout.companion_action_details_fragment
        val ARG_ID = "ID"

        // Creates the fragment with the action id stored in its arguments
        fun newInstance(actionID: String) = ActionDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, actionID)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI(view)

        val data = CompanionAppStore.getStateData()
        // Both !! fail if the store has no state data or no action list yet.
        val allActions = data?.actionList!!

        val actionID = this.arguments?.getString(ARG_ID)

        // Every action whose id matches is written into the views, so with duplicate ids the last
        // match wins; with no match the views keep their layout defaults.
        for (action in allActions) {
            if (action.mActionID == actionID) {
              view.findViewById<TextView>(R.id.action_details_name_text).text = action.mActionName
              mActionInfoView.storeTitleView.text = action.mStoreID
              val actionPayload = action.mPayloadJSON
              // A non-null, non-empty JSON string goes to the JSON viewer; otherwise the plain
              // text version is shown. Only the chosen view is made visible here.
              if (actionPayload != null && actionPayload != "") {
                mActionInfoView.payloadCell.jsonViewer.visibility = View.VISIBLE
                mActionInfoView.payloadCell.jsonViewer.bindJson(actionPayload)
              } else {
                mActionInfoView.payloadCell.contentTextView.visibility = View.VISIBLE
                mActionInfoView.payloadCell.contentTextView.text = action.mPayload
              }

              // The previous state cell shows when the action was created, and the reduced state
              // cell below shows when it was reduced.
              mPreviousStateCell.extraInfosTextView.text = TimeParser.timestampParser(action.mOnCreationTimestamp)

              val previousState = action.mPreviousStateJSON
              if (previousState != null && previousState != "") {
                mPreviousStateCell.jsonViewer.visibility = View.VISIBLE
                mPreviousStateCell.jsonViewer.bindJson(previousState)
              } else {
                mPreviousStateCell.contentTextView.visibility = View.VISIBLE
                mPreviousStateCell.contentTextView.text = action.mPreviousState
              }

              mReducedStateCell.extraInfosTextView.text = TimeParser.timestampParser(action.mOnReduceTimestamp)

              val reducedState = action.mReducedStateJSON
              if (reducedState != null && reducedState != "") {
                mReducedStateCell.jsonViewer.visibility = View.VISIBLE
                mReducedStateCell.jsonViewer.bindJson(reducedState)
              } else {
                mReducedStateCell.contentTextView.visibility = View.VISIBLE
                mReducedStateCell.contentTextView.text = action.mReducedState
              }
            }
        }

        // The base class handling runs only after all the views have been filled.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        // This screen's layout is inflated into mContent and attached there, so the view returned
        // is the one from super, which contains it.
        val root = inflater.inflate(LAYOUT_ID, mContent, true) as ViewGroup
        // Back finishes the whole hosting activity instead of popping the fragment.
        mNavbarView.backButton.setOnClickListener {
            activity?.finish()
        }

        return layout
    }

    fun initUI(view: View) {
        mActionInfoView = view.findViewById(R.id.action_info_view)
        mPreviousStateCell = view.findViewById(R.id.previous_state_param)
        mReducedStateCell = view.findViewById(R.id.reduced_state_param)

        // context!! throws if the fragment is not attached; all three cells get the same frame
        // color, a border width of 1 and no JSON styling.
        mActionInfoView.payloadCell.initUI(ActionDetailsRowCell.UIParams(backgroundColor = 0, frameColor = context!!.resources.getColor(R.color.companion_list_text_color), frameBorderWidth = 1, jsonUiParams = null))
        mActionInfoView.payloadCell.titleTextView.text = "Action Payload"

        mPreviousStateCell.initUI(
            ActionDetailsRowCell.UIParams(
                backgroundColor = 0,
                frameColor = context!!.resources.getColor(R.color.companion_list_text_color),
                frameBorderWidth = 1,
                jsonUiParams = null
            )
        )
        mPreviousStateCell.titleTextView.text = "Previous State"

        mReducedStateCell.initUI(
            ActionDetailsRowCell.UIParams(
                backgroundColor = 0,
                frameColor = context!!.resources.getColor(R.color.companion_list_text_color),
                frameBorderWidth = 1,
                jsonUiParams = null
            )
        )
        mReducedStateCell.titleTextView.text = "Reduced State"
    }
}
