/*
 * Shows the shared form answers as a read-only list. newInstance stores the section id in the
 * arguments, and onCreateView reads FormFieldsDataManager.mCurrentFormData at that moment, so the
 * answers must be set before the view is created.
 */
package com.obvizo.v2.core.forms.preview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.forms.FormFieldsDataManager
import com.obvizo.v2.data.Settings

/**
 * The preview of the form being filled: each field's title over its answer, in the section's
 * title and text fonts.
 */
class FormsPreviewClassicFragment : Fragment() {

    companion object {
        private const val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun newInstance(sectionId: String?): FormsPreviewClassicFragment {
            val fragment = FormsPreviewClassicFragment()
            // Arguments survive fragment recreation, unlike constructor parameters, so the section
            // id is kept there.
            fragment.arguments = Bundle().apply { putString(EXTRA_SECTION_ID, sectionId) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sectionId = arguments?.getString(EXTRA_SECTION_ID)
        val fields = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val padding = UiUtils.convertDpToPixel(16)
            setPadding(padding, padding, padding, padding)
        }
        // With no form data the view is an empty scroll view; otherwise each entry adds two views,
        // title then answer, in the map's insertion order.
        FormFieldsDataManager.mCurrentFormData?.forEach { (title, answer) ->
            fields.addView(GBTextView(requireContext()).apply {
                setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(sectionId))
                text = title
            })
            fields.addView(GBTextView(requireContext()).apply {
                setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(sectionId))
                text = answer
                // A bottom padding of 12dp separates one answer from the next title.
                setPadding(0, 0, 0, UiUtils.convertDpToPixel(12))
            })
        }
        // A ScrollView takes a single child, so the fields are wrapped in one vertical layout.
        return ScrollView(requireContext()).apply { addView(fields) }
    }
}
