/*
 * Draws the search widget's cell: a text field inflated into the base cell's content area, plus
 * the section id that the search indicator reads back. WSearchUIParameters collects the per-widget
 * settings, and initUI applies them to the field. It sets the search and close icon keys for all
 * three field states, the hint, a 35-character single line, an accessibility label and a clear
 * button. A text watcher hides that clear button while the field is empty. initUI stores the
 * section id last, and getSectionId returns it.
 */
package com.obvizo.v2.core.widgets.search.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.IconSettingsConstants;

public class WSearchCell extends WidgetCommonCell {

    private LinearLayout mSearchContainer;
    private GBTextField mSearchField;

    /**
     * Null until initUI runs, so getSectionId returns null for a cell that was never initialised.
     */
    private String mSectionId;

    public static class WSearchUIParameters extends WidgetCommonBaseUIParameters {

        public String mPlaceHolder;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String screenId, String widgetId) {
            // The base entry point delegates to the typed version, so both paths fill the same
            // fields.
            return this.generateWidgetParameters_2(screenId, widgetId);
        }

        public WSearchUIParameters generateWidgetParameters_2(String screenId, String widgetId) {
            super.generateWidgetParameters(screenId, widgetId);

            // The section id is stored in the parameters object and reaches the cell only when
            // initUI copies it.
            mSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);

            mPlaceHolder = Languages.getWidgetSearchPlaceholder();

            WidgetsSettings.getGbsettingsWidgetsFieldbordercolor(mWidgetId);
            WidgetsSettings.getGbsettingsWidgetsActionButtonColor(mWidgetId);

            return this;
        }
    }

    public WSearchCell(Context context) {
        super(context);
        // All three constructors inflate the same layout into mContent and attach it, so the base
        // constructor must already have created mContent.
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    @Override
    protected void findViews() {
     mSearchContainer = findViewById(R.id.search_field_container);
     mSearchField = findViewById(R.id.search_field);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        WSearchCell.WSearchUIParameters p = (WSearchCell.WSearchUIParameters) params;
        // The background goes on mContent, the area holding the inflated layout.
        mContent.setBackgroundColor(p.mCellBackgroundColor);

        GBSettingsField fieldSettings = WidgetsSettings.getGbsettingsWidgetsField(params.mWidgetId);

        // The same search and close icon keys are set for the default, focus and complete states,
        // so the icons do not change when the field's state does.
        fieldSettings.setIconsKey(
                IconSettingsConstants.Companion.getICON_SETTINGS_SEARCH(),
                IconSettingsConstants.Companion.getICON_SETTINGS_CLOSE()
        );
        fieldSettings.getFocus().setIconsKey(
                IconSettingsConstants.Companion.getICON_SETTINGS_SEARCH(),
                IconSettingsConstants.Companion.getICON_SETTINGS_CLOSE()
        );
        fieldSettings.getComplete().setIconsKey(
                IconSettingsConstants.Companion.getICON_SETTINGS_SEARCH(),
                IconSettingsConstants.Companion.getICON_SETTINGS_CLOSE()
        );

        mSearchField.setGBSettingsField(fieldSettings, false, true);

        mSearchField.setLayoutDirection(p.mIsRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        mSearchField.setHint(p.mPlaceHolder);
        // The keyword sent to search is therefore at most 35 characters long.
        mSearchField.setMaxLength(35);
        mSearchField.setSingleLine(true);
        mSearchField.getLeftIndicator().setContentDescription(Languages.getAccessibilityWidgetSearchButton());
        // Automatic indicator visibility is turned off so that only the watcher below and the
        // indicator's refresh decide when the clear button shows.
        mSearchField.getEditText().setDisableIndicatorsAutoVisibilitySet(true);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing "ab" and then deleting both characters leaves "" and hides
                // the button; any non-empty text shows it.
                mSearchField.getRightIndicator().setVisibility(
                        editable.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE
                );
            }
        };
        // The watcher goes into the field's own watcher queue rather than straight onto the inner
        // EditText.
        mSearchField.getTextWatcherQueue().add(watcher);

        mSearchField.getRightIndicator().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which then hides this same button.
                mSearchField.setText("");
            }
        });

        mSearchField.clearFocus();

        // Turning focusable off and then touch-mode focus back on, in this order, leaves the field
        // focusable by touch.
        mSearchField.setFocusable(false);
        mSearchField.setFocusableInTouchMode(true);

        mSectionId = p.mSectionId;
    }

    public GBTextField getSearchField() {
        return mSearchField;
    }

    public LinearLayout getSearchContainer() {
        return mSearchContainer;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
