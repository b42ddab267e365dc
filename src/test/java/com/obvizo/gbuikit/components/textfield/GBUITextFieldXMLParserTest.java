/*
 * Builds text fields from Robolectric attribute sets, as a layout inflater would pass them. It
 * checks what parsing makes of each attribute: view style, title, hint, max length, right
 * indicator, padding and border. A second test shows that a field with no viewStyle attribute gets
 * the title-out style, with the inner title hidden. A third test checks the values of the shadow
 * levels directly.
 */
package com.obvizo.gbuikit.components.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.borders.GBUICustomBorder;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyle;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle;
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle;
import com.obvizo.gbuikit.styles.GBUIColor;
import com.obvizo.gbuikit.styles.GBUIShadow;
import com.obvizo.gbuikit.utils.GBUiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GBUITextFieldXMLParserTest {

    /**
     * A field declared in a layout: its attributes become the field style.
     */
    @Test
    public void layoutAttributesBecomeTheFieldStyle() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Values are given as strings, as in XML; words such as "titleIn", "large" and "round" are
        // resolved through the attribute definitions.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.viewStyle, "titleIn")
                .addAttribute(R.attr.titleText, "Password")
                .addAttribute(android.R.attr.hint, "8 characters")
                .addAttribute(R.attr.fieldSize, "large")
                .addAttribute(R.attr.shape, "round")
                .addAttribute(R.attr.borderColor, "#ff0000")
                .addAttribute(R.attr.indicatorTextRight, "Show")
                .addAttribute(android.R.attr.maxLength, "12")
                .build();
        // The two-argument constructor reads the attribute set, so the style already exists when
        // the field is attached.
        GBUITextField field = new GBUITextField(activity, attrs);
        activity.setContentView(field);

        GBUITextFieldStyle style = field.getViewStyle();
        assertTrue(style instanceof GBUITextFieldTitleInStyle);
        assertEquals("Password", field.getTitleInText());
        assertEquals("8 characters", field.getHint());
        // The maxLength string "12" comes back as the int 12.
        assertEquals(12, field.getMaxLength());
        assertEquals("Show", field.getRightIndicator().getTextView().getText().toString());
        assertEquals(View.VISIBLE, field.getRightIndicator().getVisibility());
        // a large title-in field has 16dp of inner vertical padding
        assertEquals(GBUiUtils.INSTANCE.convertDpToPixel(16, activity), field.getEditText().getPaddingTop());
        // ROUND on a one-line field is drawn as a capsule
        assertTrue(field.getBorderView().getBackground() instanceof GBUICustomBorder);
        // "#ff0000" has no alpha digits, so it parses with full alpha to the same value as
        // Color.RED.
        assertEquals(Color.RED, field.getBorderView().getBorderStyle().getColor().toInt());
    }

    @Test
    public void withoutAViewStyleTheTitleGoesAbove() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.titleText, "Name").build();
        // This field is never attached; the asserts below pass on the style chosen in the
        // constructor.
        GBUITextField field = new GBUITextField(activity, attrs);

        assertTrue(field.getViewStyle() instanceof GBUITextFieldTitleOutStyle);
        assertEquals(View.GONE, field.getTitleInView().getVisibility());
    }

    @Test
    public void shadowLevelsGiveTheirOffsetBlurAndOpacity() {
        GBUIShadow level3 = new GBUIShadow(true, GBUIShadow.ShadowLevels.LEVEL3, GBUIShadow.ShadowPosition.EXTERNAL, new GBUIColor(Color.BLUE));
        // LEVEL3 has fixed values: a y offset of 6, a blur of 12 and an opacity of 0.2. The blue
        // passed in is kept.
        assertEquals(6, level3.getOffset().getY());
        assertEquals(12, level3.getBlur());
        assertEquals(0.2f, level3.getOpacity(), 0f);
        assertEquals(Color.BLUE, level3.getColor().toInt());

        GBUIShadow custom = new GBUIShadow(true, GBUIShadow.ShadowLevels.CUSTOM, GBUIShadow.ShadowPosition.EXTERNAL, new GBUIColor(Color.BLUE));
        // CUSTOM has no offset and reports black instead of the blue passed in.
        assertNull(custom.getOffset());
        assertEquals(Color.BLACK, custom.getColor().toInt());
    }
}
