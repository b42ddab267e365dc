/*
 * Checks the spinner-based material dropdown. Its selected row shows the label before any pick.
 * Opening the spinner turns the arrow 180 degrees, and regaining window focus turns it back. A
 * selection updates the row and reports once to the listener. The helpers read the text and the
 * arrow from the spinner's current selected view.
 */
package com.obvizo.gbuikit.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.components.dropdown.GBUIDropdownItem;
import com.obvizo.gbuikit.material.dropdown.GBUIMatDropdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GBUIMatDropdownTest {

    @Test
    public void showsTheLabelTurnsTheArrowAndSelectsTheItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GBUIMatDropdown dropdown = new GBUIMatDropdown(activity);
        activity.setContentView(dropdown);
        ArrayList<String> events = new ArrayList<>();
        dropdown.setDropdownItems(new ArrayList<>(Arrays.asList(
                new GBUIDropdownItem("Small"), new GBUIDropdownItem("Medium"), new GBUIDropdownItem("Large"))));
        dropdown.setLabel("Size");
        // Each selection adds "position:value" to events.
        dropdown.setDropdownEventListener((position, item) -> events.add(position + ":" + item.getValue()));
        idle();

        AppCompatSpinner spinner = dropdown.getSpinnerSelectorView();
        // Before any pick, the selected row shows the label "Size", not the first item "Small".
        assertEquals("Size", selectedText(spinner));

        // performClick opens the spinner's dropdown, which turns the arrow to 180 degrees.
        spinner.performClick();
        idle();
        assertEquals(180f, arrow(spinner).getRotation(), 0f);
        // Window focus coming back, as when the spinner's popup closes, resets the arrow to 0.
        spinner.onWindowFocusChanged(true);
        assertEquals(0f, arrow(spinner).getRotation(), 0f);

        // Picking position 1 reports "1:Medium" once and shows "Medium" in the row in place of the
        // label.
        spinner.setSelection(1);
        idle();
        assertEquals(Arrays.asList("1:Medium"), events);
        assertEquals("Medium", selectedText(spinner));
    }

    private static String selectedText(AppCompatSpinner spinner) {
        // getSelectedView returns the view for the current row, so the helpers look up the row
        // again after each change.
        return ((TextView) spinner.getSelectedView().findViewById(R.id.viewSelectedItem)).getText().toString();
    }

    private static View arrow(AppCompatSpinner spinner) {
        return spinner.getSelectedView().findViewById(R.id.viewDropdownArrow);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
