/*
 * Hosts the companion screen: it sets the activity layout and, on first creation only, adds a
 * CompanionAppFragment into the container.
 */
package com.obvizo.redux.companionapp.core.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment

class CompanionAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companionapp)
        // After a recreation the manager has already restored the fragment.
        if (savedInstanceState != null) return
        // commit is asynchronous, so the fragment is attached when the manager runs pending
        // transactions, not before onCreate returns.
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = CompanionAppFragment.newInstance()
        transaction.add(R.id.companionapp_fragment_container, fragment)
        transaction.commit()
    }
}
