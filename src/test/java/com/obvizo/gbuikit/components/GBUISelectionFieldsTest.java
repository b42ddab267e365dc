/*
 * Robolectric tests of three form components: a button's title, icons and disabled alpha, a
 * checkbox field's selected labels and change callbacks, and a radio field's selected text.
 */
package com.obvizo.gbuikit.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.components.button.GBUIButton;
import com.obvizo.gbuikit.components.checkboxfield.GBUICheckBoxField;
import com.obvizo.gbuikit.components.radiobutton.GBUIRadioField;
import com.obvizo.gbuikit.styles.GBUIButtonStyle;
import com.obvizo.gbuikit.styles.GBUIColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Robolectric supplies the Android framework on the JVM, so real views and an activity can be
 * built without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class GBUISelectionFieldsTest {

    private AppCompatActivity mActivity;
    private LinearLayout mForm;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before the form becomes its
        // content view.
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mForm = new LinearLayout(mActivity);
        mForm.setOrientation(LinearLayout.VERTICAL);
        mActivity.setContentView(mForm);
    }

    @Test
    public void buttonShowsItsTitleAndIconAndDimsWhenDisabled() {
        GBUIButton button = new GBUIButton(mActivity);
        mForm.addView(button);
        button.setButtonStyle(new GBUIButtonStyle());
        button.setText("Subscribe");
        button.setRightIcon(new android.graphics.drawable.ColorDrawable(Color.WHITE), new GBUIColor(Color.RED));

        assertEquals("Subscribe", button.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, button.getRightIconView().getVisibility());
        assertEquals(View.GONE, button.getLeftIconView().getVisibility());
        button.setEnabled(false);
        // A delta of 0 requires the alpha to equal the style's disabled alpha exactly; re-enabling
        // must then restore full opacity.
        assertEquals(button.getButtonStyle().getDisabledAlpha(), button.getAlpha(), 0f);
        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void checkboxFieldReportsTheCheckedLabels() {
        GBUICheckBoxField field = new GBUICheckBoxField(mActivity);
        mForm.addView(field);
        ArrayList<String> changes = new ArrayList<>();
        // Each change is recorded as label=checked, so the list keeps both the order and the
        // direction of every toggle.
        field.setCheckChangeListener(checkBox -> changes.add(checkBox.getText() + "=" + checkBox.isChecked()));
        field.setCheckBoxItemList(new ArrayList<>(Arrays.asList("News", "Offers", "Events")));

        ((CheckBox) field.getCheckBoxGroupView().getChildAt(0)).performClick();
        ((CheckBox) field.getCheckBoxGroupView().getChildAt(2)).performClick();
        ((CheckBox) field.getCheckBoxGroupView().getChildAt(0)).performClick();

        // The clicks check News, check Events, then uncheck News, which leaves only Events
        // selected and three recorded changes.
        assertEquals(Arrays.asList("Events"), field.getListItemsSelected());
        assertEquals(Arrays.asList("News=true", "Events=true", "News=false"), changes);
    }

    @Test
    public void radioFieldGivesTheOneCheckedText() {
        GBUIRadioField field = new GBUIRadioField(mActivity);
        mForm.addView(field);
        field.setRadioButtonList(new ArrayList<>(Arrays.asList("Monthly", "Yearly")));
        // Before any click, no option counts as selected.
        assertEquals("", field.getSelectedRadioText());

        ((RadioButton) field.getRadioGroup().getChildAt(0)).performClick();
        ((RadioButton) field.getRadioGroup().getChildAt(1)).performClick();

        assertEquals("Yearly", field.getSelectedRadioText());
        // Clicking Yearly after Monthly unchecks Monthly, since both sit in one RadioGroup, and
        // the selected text follows the last click.
        assertEquals(false, ((RadioButton) field.getRadioGroup().getChildAt(0)).isChecked());
    }
}
