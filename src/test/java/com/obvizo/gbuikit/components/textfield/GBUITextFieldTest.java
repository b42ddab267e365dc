/*
 * Exercises a title-in text field set in a vertical form next to a focusable button, so moving
 * focus to the button blurs the field and runs its validation. setUp gives a grey inactive border,
 * a blue 2px focus border through the focus state style, a red error colour and a not-empty
 * validator. The tests follow focus changes and typing through the border colour, the helper text
 * and the error flag. The indicators are checked on their own.
 */
package com.obvizo.gbuikit.components.textfield;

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

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle;
import com.obvizo.gbuikit.styles.GBUIColor;
import com.obvizo.gbuikit.styles.GBUIFieldStyle;
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GBUITextFieldTest {

    /**
     * Plain colour ints, so borderColor() results compare against them directly.
     */
    private static final int INACTIVE_BORDER = Color.GRAY;
    private static final int FOCUS_BORDER = Color.BLUE;
    private static final int ERROR = Color.RED;

    private GBUITextField mField;
    private Button mOtherView;

    /**
     * A title-in field as the login screen builds it: a field style from settings, a title, a
     * hint and a mandatory validator, placed in a form next to another focusable view.
     */
    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        mField = new GBUITextField(activity);
        mOtherView = new Button(activity);
        // In touch mode, requestFocus succeeds only on views focusable in touch mode; without this
        // the field could never lose focus to the button.
        mOtherView.setFocusableInTouchMode(true);
        form.addView(mField);
        form.addView(mOtherView);
        activity.setContentView(form);

        GBUIFieldStyle fieldStyle = new GBUIFieldStyle();
        fieldStyle.setBorderStyle(new GBUIBorderStyleV2(1, new GBUIColor(INACTIVE_BORDER)));
        // Only the border-style slot of the focus state style is filled; the other arguments are
        // null.
        fieldStyle.setFocusStyle(new GBUITextFieldStateStyle(null, new GBUIBorderStyleV2(2, new GBUIColor(FOCUS_BORDER)),
                null, null, null, null, null, null));
        fieldStyle.setErrorColor(new GBUIColor(ERROR));
        mField.setViewStyle(new GBUITextFieldTitleInStyle(mField, fieldStyle));
        mField.setTitle("Email");
        mField.setHint("name@example.com");
        mField.setHelperText("We never share it");
        // The validator fails only on empty text, and its message replaces the helper text when it
        // does.
        mField.getInputValidators().add(new GBUIInputValidator() {
            @Override
            public String getErrorMessage() {
                return "Mandatory field";
            }

            @Override
            public boolean isInputValid(String text) {
                return !text.isEmpty();
            }
        });
        idle();
    }

    @Test
    public void focusThenLeavingEmptyShowsTheValidationError() {
        assertEquals(View.VISIBLE, mField.getAnimatedHint().getVisibility());
        assertEquals("Email", mField.getTitleInText());
        assertEquals("We never share it", mField.getHelperView().getText().toString());
        // Before any focus, the border takes the grey from the field style.
        assertEquals(INACTIVE_BORDER, borderColor());

        mField.getSimpleEditText().requestFocus();
        idle();
        assertTrue(mField.hasFocus());
        assertEquals(FOCUS_BORDER, borderColor());
        // Gaining focus alone raises no error, even though the text is empty.
        assertFalse(mField.isError());

        // Moving focus to the button blurs the field. The empty text then fails validation, the
        // helper shows the validator message and the border turns red.
        mOtherView.requestFocus();
        idle();
        assertTrue(mField.isError());
        assertEquals("Mandatory field", mField.getHelperView().getText().toString());
        assertEquals(View.VISIBLE, mField.getHelperView().getVisibility());
        assertEquals(ERROR, borderColor());
    }

    @Test
    public void typingClearsTheErrorAndCountsCharacters() {
        mField.setCharCounterEnabled(true);
        mField.setMaxLength(10);
        mField.getSimpleEditText().requestFocus();
        // Focus and blur happen with no idle between them, yet the error still shows once the
        // looper has run.
        mOtherView.requestFocus();
        idle();
        assertTrue(mField.isError());

        mField.getSimpleEditText().requestFocus();
        // Text that passes, typed while focused, clears the error and brings back the original
        // helper text.
        mField.getSimpleEditText().setText("abc");
        idle();
        assertFalse(mField.isError());
        assertEquals("We never share it", mField.getHelperView().getText().toString());
        // Three characters out of a maximum of 10.
        assertEquals(3, mField.getCharCounterView().getCharCount());
        assertEquals(10, mField.getCharCounterView().getMaxChar());

        // A failing text while typing does not bring the error back before focus leaves
        mField.getSimpleEditText().setText("");
        idle();
        assertFalse(mField.isError());
    }

    @Test
    public void leftIndicatorShowsItsText() {
        // The left text is set on the inner edit text, yet the field's left indicator shows it;
        // the right indicator stays GONE because nothing set it.
        mField.getEditText().setLeftText("+33");
        assertEquals(View.VISIBLE, mField.getLeftIndicator().getVisibility());
        assertEquals("+33", mField.getLeftIndicator().getTextView().getText().toString());
        assertEquals(View.GONE, mField.getRightIndicator().getVisibility());
    }

    private int borderColor() {
        // Reads the colour held in the border view's style, not a colour drawn on a drawable.
        return mField.getBorderView().getBorderStyle().getColor().toInt();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
