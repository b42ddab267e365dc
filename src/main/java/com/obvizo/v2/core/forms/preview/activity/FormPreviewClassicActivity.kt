/*
 * Shows a preview of the form data held in the shared FormFieldsDataManager.mCurrentFormData,
 * hosting a FormsPreviewClassicFragment for the section id carried in the launch intent. Callers
 * must fill that shared field before launching through startActivity. The screen closes at once
 * when it is empty, and it clears the field whenever it finishes.
 */
package com.obvizo.v2.core.forms.preview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.forms.FormFieldsDataManager
import com.obvizo.v2.core.forms.preview.fragment.FormsPreviewClassicFragment

class FormPreviewClassicActivity : FragmentActivity() {

    var mSectionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.form_preview_classic_activity)

        // Nothing to preview means closing straight away; this finish also runs the override
        // below, so the shared field stays null.
        if (FormFieldsDataManager.mCurrentFormData == null) {
            finish()
            return
        }
        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""

        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a second preview on top.
        if (savedInstanceState == null) {
            val previewFragment = FormsPreviewClassicFragment.newInstance(intent.getStringExtra(EXTRA_SECTION_ID))
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.preview_fragment_container, previewFragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Clearing here ties the shared form data to this screen, so a later preview cannot show stale
     * data.
     */
    override fun finish() {
        FormFieldsDataManager.mCurrentFormData = null
        super.finish()
    }


    companion object {

        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        /**
         * The section id is passed unchanged to the fragment; onCreate turns a missing extra into
         * an empty string only for mSectionId.
         */
        fun startActivity(context: Context, sectionId: String) {
            val intent = Intent(context, FormPreviewClassicActivity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            context.startActivity(intent)
        }
    }

}
