/*
 * Drives the title-out dropdown end to end under Robolectric. placeDropdown styles a field, fills
 * four items and records listener callbacks in mEvents. open() taps the overlay and fetches the
 * popup the application showed last. The tests then pick an item or tap outside. The gravity given
 * to placeDropdown puts the field at the top or bottom of the screen, and that decides whether the
 * popup opens downwards or upwards. After every action, idle() runs the main looper so posted work
 * finishes before the asserts.
 */
package com.obvizo.gbuikit.components.dropdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdown;
import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdownPopup;
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleOutStyle;
import com.obvizo.gbuikit.styles.GBUIColor;
import com.obvizo.gbuikit.styles.GBUIFieldStyle;
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GBUIDropdownTest {

    /**
     * Each callback adds one string, "position:item" or "nothing", so a test can check both the
     * number and the order of listener calls. JUnit makes a new test instance per test, so the
     * list starts empty each time.
     */
    private final ArrayList<String> mEvents = new ArrayList<>();

    /**
     * A title-out dropdown from a settings field, with its items, at the top or the bottom of the
     * screen.
     */
    private GBUIDropdown placeDropdown(int gravity) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        GBUIDropdown dropdown = new GBUIDropdown(activity);
        // MATCH_PARENT width with WRAP_CONTENT height and the given gravity pins the field to the
        // top or bottom edge of the screen frame.
        screen.addView(dropdown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        activity.setContentView(screen);

        GBUIFieldStyle fieldStyle = new GBUIFieldStyle();
        fieldStyle.setBorderStyle(new GBUIBorderStyleV2(1, new GBUIColor(Color.GRAY)));
        dropdown.setViewStyle(new GBUIDropdownTitleOutStyle(dropdown, fieldStyle));
        dropdown.setHint("Country");
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. Positions run
        // from 0 for France to 3 for Wales.
        dropdown.setDropdownItemList(new ArrayList<>(Arrays.asList("France", "Italy", "Spain", "Wales")));
        dropdown.setOnItemSelectionListener(new GBUIDropdown.OnItemSelectionListener() {
            @Override
            public void onItemSelected(int position, String item, View view) {
                mEvents.add(position + ":" + item);
            }

            @Override
            public void onNothingSelected() {
                mEvents.add("nothing");
            }
        });
        // Runs layout and posted work so the field is placed on screen before a test opens it.
        idle();
        return dropdown;
    }

    private GBUIDropdownPopup open(GBUIDropdown dropdown) {
        // The tap goes to the overlay view lying over the field, not to the dropdown itself.
        dropdown.getOverlayView().performClick();
        idle();
        // The test holds no reference to the popup. Robolectric's application shadow keeps the
        // PopupWindow shown most recently, which is checked for showing and then cast.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return (GBUIDropdownPopup) popup;
    }

    @Test
    public void pickingAnItemSetsTheFieldAndTellsTheListener() {
        GBUIDropdown dropdown = placeDropdown(Gravity.TOP);
        GBUIDropdownPopup popup = open(dropdown);
        // A field pinned to the top opens its popup top to bottom.
        assertEquals(GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM, popup.getDropdownPopupDirection());

        RecyclerView list = popup.getPopupRecyclerView();
        assertEquals(4, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for a row that is bound. It works
        // here because idle() in open() let the list lay out its rows.
        RecyclerView.ViewHolder italy = list.findViewHolderForAdapterPosition(1);
        assertEquals("Italy", ((android.widget.TextView) italy.itemView.findViewById(R.id.viewGBUIDropdownItemText)).getText().toString());
        // Clicking Italy at position 1 should close the popup, set the selected item and position,
        // and fire exactly one callback, "1:Italy".
        italy.itemView.performClick();
        idle();

        assertFalse(popup.isShowing());
        assertEquals("Italy", dropdown.getSelectedItem());
        assertEquals(1, dropdown.getSelectedItemPosition());
        assertEquals(Arrays.asList("1:Italy"), mEvents);
    }

    @Test
    public void aFieldAtTheBottomOpensUpwardsAndATapOutsideSelectsNothing() {
        GBUIDropdown dropdown = placeDropdown(Gravity.BOTTOM);
        GBUIDropdownPopup popup = open(dropdown);
        assertEquals(GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP, popup.getDropdownPopupDirection());

        // Clicking the popup's outer view closes it and reports onNothingSelected once; the
        // selected item stays "".
        popup.getContentView().findViewById(R.id.dropdownPopupView).performClick();
        idle();

        assertFalse(popup.isShowing());
        assertEquals("", dropdown.getSelectedItem());
        assertEquals(Arrays.asList("nothing"), mEvents);
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock ahead one second, so delayed runnables due
        // in that time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
