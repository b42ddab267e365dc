/*
 * Checks the hours and minutes wheels of the time picker with seconds turned off. place() turns
 * seconds off, then sets the minimum, maximum and current time in that order before the first
 * layout pass, and idles the looper. The tests read the selected time back as h:m:s and look at
 * the values on each wheel.
 */
package com.obvizo.gbuikit.components.pickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GBUITimePickerTest {

    /**
     * Set up like the sleep timer popup: seconds off, then the bounds and the time to show, all
     * before the first layout.
     */
    private GBUITimePicker place(int minMinutes, int maxMinutes, int currentMinutes) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GBUITimePicker picker = new GBUITimePicker(activity);
        activity.setContentView(picker);
        picker.enableSeconds(false);
        // Times are built from a minute count; 75 becomes 1 hour 15 minutes.
        picker.setMinTime(GBUITimePicker.GBUITime.Companion.newFromMinutes(minMinutes));
        picker.setMaxTime(GBUITimePicker.GBUITime.Companion.newFromMinutes(maxMinutes));
        picker.setCurrentTime(GBUITimePicker.GBUITime.Companion.newFromMinutes(currentMinutes));
        // Idling lets the picker lay out and fill its wheels from the bounds set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return picker;
    }

    /**
     * Joins the fields without padding, so one hour and fifteen minutes read "1:15:0", while the
     * wheels show zero-padded "01" and "15".
     */
    private static String hms(GBUITimePicker.GBUITime t) {
        return t.getHours() + ":" + t.getMinutes() + ":" + t.getSeconds();
    }

    @Test
    public void theWheelsGiveTheSelectedTime() {
        GBUITimePicker picker = place(0, 24 * 60, 75);

        assertEquals("1:15:0", hms(picker.getSelectedTime()));
        GBUIBasePicker hours = picker.findViewById(R.id.viewTimePickerHours);
        GBUIBasePicker minutes = picker.findViewById(R.id.viewTimePickerMinutes);
        assertEquals("01", hours.getCurrentValue());
        assertEquals("15", minutes.getCurrentValue());
        // enableSeconds(false) hides the whole seconds container, not just its wheel.
        assertEquals(View.GONE, picker.findViewById(R.id.viewTimePickerSecondsContainer).getVisibility());
    }

    @Test
    public void theSelectedTimeIsClampedToTheBounds() {
        // 150 minutes is above the maximum of 120, so it clamps to 2:00. In the next line, 10 is
        // below the minimum of 30, so it clamps to 0:30.
        assertEquals("2:0:0", hms(place(30, 120, 150).getSelectedTime()));
        assertEquals("0:30:0", hms(place(30, 120, 10).getSelectedTime()));

        GBUITimePicker picker = place(30, 120, 95);
        assertEquals("1:35:0", hms(picker.getSelectedTime()));
        GBUIBasePicker hours = picker.findViewById(R.id.viewTimePickerHours);
        // Bounds of 30 to 120 minutes span hours 0, 1 and 2, so the hours wheel offers three
        // values.
        assertEquals(3, hours.getDisplayedValues().size());

        // A bound lowered past the selected time keeps its own hour on the wheel
        picker = place(0, 24 * 60, 105);
        // Setting the maximum from 24 hours down to 210 minutes (3 h 30) after layout trims the
        // hours wheel, so its last entry is "03", the hour of the new bound.
        picker.setMaxTime(GBUITimePicker.GBUITime.Companion.newFromMinutes(210));
        hours = picker.findViewById(R.id.viewTimePickerHours);
        assertEquals("03", hours.getDisplayedValues().get(hours.getDisplayedValues().size() - 1));
    }
}
