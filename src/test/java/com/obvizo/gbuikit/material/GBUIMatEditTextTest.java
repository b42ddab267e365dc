/*
 * Tests a material edit text in a form next to a focusable button. setUp sets a hint, three border
 * colours, an error message, a 20-character limit, a counter, the required flag and a not-empty
 * validator. The tests follow the state handler's current state (1 while focused, 0 after blur, 2
 * when disabled), the hint text size, the helper text, and the border stroke colour read from the
 * border drawable's shadow.
 */
package com.obvizo.gbuikit.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText;
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder;
import com.obvizo.gbuikit.styles.GBUIColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GBUIMatEditTextTest {

    private GBUIMatEditText mField;
    private Button mOtherView;

    /**
     * A required profile field: hint as label, border colours from the settings, a not-empty
     * validator and a counter.
     */
    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        mField = new GBUIMatEditText(activity);
        mOtherView = new Button(activity);
        mOtherView.setFocusableInTouchMode(true);
        form.addView(mField);
        form.addView(mOtherView);
        activity.setContentView(form);

        mField.setHint("First name");
        mField.setNormalColor(new GBUIColor(Color.DKGRAY));
        mField.setSelectedColor(new GBUIColor(Color.BLUE));
        mField.setErrorColor(new GBUIColor(Color.RED));
        mField.setErrorMessage("Required");
        mField.setMaxLength(20);
        mField.setCounterEnabled(true);
        mField.setIsRequired(true);
        mField.getInputValidators().add(new GBUIInputValidator() {
            @Override
            public String getErrorMessage() {
                return "Required";
            }

            @Override
            public boolean isInputValid(String text) {
                return !text.isEmpty();
            }
        });
        idle();
    }

    @Test
    public void focusShrinksTheLabelAndBlurOnAnEmptyFieldShowsTheError() {
        // The resting hint size is taken before any focus, so the tests can check that it shrinks
        // and then returns.
        float restingSize = mField.getHintView().getTextSize();
        // setIsRequired(true) adds "*" to the hint label.
        assertEquals("First name*", mField.getHintView().getText().toString());

        // askFocus puts the field in state 1, with a smaller hint and the blue selected stroke.
        mField.askFocus();
        idle();
        assertEquals(1, mField.getStateHandler().getCurrentState());
        assertTrue(mField.getHintView().getTextSize() < restingSize);
        assertEquals(Color.BLUE, borderColor());

        // Blurring with empty text gives state 0, turns on the error, shows "Required" in the
        // helper and turns the stroke red.
        mOtherView.requestFocus();
        idle();
        assertEquals(0, mField.getStateHandler().getCurrentState());
        assertTrue(mField.getErrorEnabled());
        assertEquals(View.VISIBLE, mField.getHelperView().getVisibility());
        assertEquals("Required", mField.getHelperView().getText().toString());
        assertEquals(Color.RED, borderColor());
        // The hint goes back to its resting size; the 0.5 tolerance allows for rounding of the
        // animated size.
        assertEquals(restingSize, mField.getHintView().getTextSize(), 0.5f);
    }

    @Test
    public void typingCountsAndClearsTheError() {
        // Focus and blur with no idle between them still leave the error on once the looper has
        // run.
        mField.askFocus();
        mOtherView.requestFocus();
        idle();
        assertTrue(mField.getErrorEnabled());

        // "Anne" passes, so the error goes off and the counter reads "4 / 20". Focus now rests on
        // the button, so the stroke is the normal DKGRAY, not the blue.
        mField.getEditText().setText("Anne");
        idle();
        assertFalse(mField.getErrorEnabled());
        assertEquals("4 / 20", counterText());
        assertEquals(Color.DKGRAY, borderColor());
    }

    @Test
    public void disabledFieldTurnsOffItsInput() {
        // Disabling turns off the inner edit text and sets state 2.
        mField.setDisabled(true);
        idle();
        assertFalse(mField.getEditText().isEnabled());
        assertEquals(2, mField.getStateHandler().getCurrentState());
    }

    private int borderColor() {
        // The border is a GBUIMatEditTextBorder in the background view's border view; shadowOf
        // reads its stroke because it is a GradientDrawable.
        GBUIMatEditTextBorder border = (GBUIMatEditTextBorder) mField.getBackgroundView().getBorderView().getBackground();
        return shadowOf(border).getStrokeColor();
    }

    private String counterText() {
        // The counter text, such as "4 / 20", is in the first child of the counter frame.
        android.widget.FrameLayout counter = mField.findViewById(R.id.viewCharCounter);
        return ((android.widget.TextView) counter.getChildAt(0)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
