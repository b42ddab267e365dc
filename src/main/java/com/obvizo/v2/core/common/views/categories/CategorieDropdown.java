/*
 * Builds a Spinner of the titles of a section's subsections, read from Settings by index, and
 * reports a change of subsection through the listener. mSelectedIndex is shared by the spinner
 * callback and selectSubsection. Setting it before setSelection makes the callback that follows
 * see no change, so the listener hears only of picks made in the dropdown. initUI replaces any
 * earlier spinner, and hasBeenInitialized tells whether it has run.
 */
package com.obvizo.v2.core.common.views.categories;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Subsection picker: a dropdown of the section's subsections' titles. Choosing another
 * subsection tells the listener.
 */
public class CategorieDropdown extends FrameLayout {

    private Spinner mSpinner;
    /**
     * This is the index the listener last heard of, or the one selectSubsection set. It starts at
     * 0, so the spinner's first automatic selection of item 0 is not reported.
     */
    private int mSelectedIndex = 0;
    private boolean mHasBeenInitialized = false;

    public CategorieDropdown(Context context) {
        super(context);
    }

    public CategorieDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUI(Activity activity, String sectionId, final RootActivity.SubsectionChangeListener listener) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < Settings.getGbsettingsSectionsSubsectionsCount(sectionId); i++) {
            titles.add(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
        }
        removeAllViews();
        // Titles follow the subsection order, so a spinner position is a subsection index.
        mSpinner = new Spinner(activity, Spinner.MODE_DROPDOWN);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a choice of the user changes the subsection, not selectSubsection
                if (position != mSelectedIndex) {
                    mSelectedIndex = position;
                    listener.notifyChangeSubsection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(mSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHasBeenInitialized = true;
    }

    public void selectSubsection(int subsectionIndex) {
        // Indexes out of range, and calls made before initUI, are ignored.
        if (mSpinner != null && subsectionIndex >= 0 && subsectionIndex < mSpinner.getCount()) {
            mSelectedIndex = subsectionIndex;
            mSpinner.setSelection(subsectionIndex);
        }
    }

    public boolean hasBeenInitialized() {
        return mHasBeenInitialized;
    }
}
