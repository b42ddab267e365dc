package com.obvizo.v2.core.forms

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.forms.preview.activity.FormPreviewClassicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The form preview, opened by its startActivity for a section: it shows the form being filled,
 * and forgets it when it closes; without a form it closes at once.
 */
@RunWith(RobolectricTestRunner::class)
class FormPreviewTest {

    @Before
    fun startBackend() {
        Backend.start()
    }

    /**
     * Opens the preview from the app's first screen, once that screen has opened the root.
     */
    private fun open(): FormPreviewClassicActivity {
        val launcher = AppLauncher.launch()
        AppLauncher.nextScreen(launcher)
        FormPreviewClassicActivity.startActivity(launcher, "news")
        return Robolectric.buildActivity(FormPreviewClassicActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun previewShowsTheFormBeingFilledAndForgetsItOnClose() {
        FormFieldsDataManager.mCurrentFormData = linkedMapOf("Name" to "Sam", "Seat" to "Block 4")
        val preview = open()
        assertEquals(listOf("Name", "Sam", "Seat", "Block 4"), preview.findViewById<View>(R.id.preview_fragment_container).texts())
        preview.finish()
        assertNull(FormFieldsDataManager.mCurrentFormData)
    }

    @Test
    fun previewWithoutAFormClosesAtOnce() {
        FormFieldsDataManager.mCurrentFormData = null
        val preview = open()
        assertTrue(preview.isFinishing)
        assertTrue(preview.supportFragmentManager.fragments.isEmpty())
    }
}
