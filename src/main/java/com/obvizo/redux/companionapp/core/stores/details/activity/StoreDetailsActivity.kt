/*
 * Shows the details screen for one store inside a single StoreDetailsFragment. startActivity puts
 * the store id into the launch Intent under EXTRA_STORE_ID. onCreate reads the id back and places
 * the fragment into fragment_container.
 */
package com.obvizo.redux.companionapp.core.stores.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.fragment.StoreDetailsFragment

class StoreDetailsActivity: FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.companion_store_details_activity)

        // The !! throws if the activity was started without this extra, so launch it through
        // startActivity, which always sets it.
        val storeId = intent.getStringExtra(EXTRA_STORE_ID)!!
        val storeDetailFragment = StoreDetailsFragment.newInstance(storeId)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, storeDetailFragment)
        transaction.commit()

    }

    companion object {

        val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        fun startActivity(context: Context, storeId: String) {
            val intent = Intent(context, StoreDetailsActivity::class.java)
            intent.putExtra(EXTRA_STORE_ID, storeId)
            context.startActivity(intent)
        }
    }
}
