/*
 * Opens the action details screen: startActivity puts the action id into the launch intent as an
 * extra, and onCreate reads it back and shows an ActionDetailsFragment built for that id.
 */
package com.obvizo.redux.companionapp.core.actions.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.fragments.ActionDetailsFragment

class ActionDetailsActivity : FragmentActivity() {

    companion object {
        val EXTRA_ACTION_ID = "EXTRA_ACTION_ID"

        fun startActivity(context: Context, actionID: String) {
            val intent = Intent(context, ActionDetailsActivity::class.java)
            intent.putExtra(EXTRA_ACTION_ID, actionID)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_action_details_activity)
        // The !! throws if the activity was launched without the extra, so start it through
        // startActivity.
        val actionId = this.intent.getStringExtra(EXTRA_ACTION_ID)!!

        val fragment = ActionDetailsFragment.newInstance(actionId)

        val trans = supportFragmentManager.beginTransaction()
        // Replace removes any fragment already in the container before this one is added.
        trans.replace(R.id.action_fragment_container, fragment)
        trans.commit()
    }
}
