/*
 * Checks under Robolectric how the bordered background view lays out its three layers: a border
 * drawable chosen by shape, a fill placed inside the stroke, and an inner shadow placed inside the
 * border. The first test styles a round view, then reads back the corner radius, stroke width and
 * colour, fill alpha and margins. The second test turns a sharp border on and then off. Each test
 * calls initBorderByType first and reads the layers back only after every setter has run.
 */
package com.obvizo.gbuikit.components.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.R;
import com.obvizo.gbuikit.borders.GBUIRoundBorder;
import com.obvizo.gbuikit.borders.GBUISquareBorder;
import com.obvizo.gbuikit.components.background.v2.GBUIBorderBackgroundViewV2;
import com.obvizo.gbuikit.styles.GBUIColor;
import com.obvizo.gbuikit.styles.GBUIShadow;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2;
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2;
import com.obvizo.gbuikit.utils.GBUiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GBUIBorderBackgroundViewV2Test {

    /**
     * Styled as a text field styles it: border by shape, half-transparent background inside the
     * stroke, inner shadow inside the border.
     */
    @Test
    public void drawsTheBorderTheBackgroundAndTheInnerShadowInsideIt() {
        // setup() takes the activity through create, start and resume, so views set as content are
        // attached to a window.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GBUIBorderBackgroundViewV2 view = new GBUIBorderBackgroundViewV2(activity);
        activity.setContentView(view);
        GBUIShape round = new GBUIShape(GBUIShape.ShapeType.ROUND, 0);
        // The border style takes 2 in dp, while the stroke and margins are read in pixels, so the
        // test converts with the same helper and compares pixel for pixel.
        int borderPx = GBUiUtils.INSTANCE.convertDpToPixel(2, activity);

        view.initBorderByType(round, new GBUIBorderStyleV2(2, new GBUIColor(Color.RED)));
        // Opacity 0.5 on blue is expected as argb(128, 0, 0, 255); 0.5 of 255 is 127.5, which
        // comes out as 128.
        view.setBackground(new GBUIBackgroundV2(new GBUIColor(Color.BLUE), 0.5f, null, null), round);
        view.setInnerShadow(new GBUIShadow(true, GBUIShadow.ShadowLevels.LEVEL2, GBUIShadow.ShadowPosition.INTERNAL,
                new GBUIColor(Color.BLACK)), round, borderPx);

        GBUIRoundBorder border = (GBUIRoundBorder) view.getBorderView().getBackground();
        // The radius is the round-corner dimension resource, not the 0 passed as the second
        // GBUIShape argument.
        assertEquals(activity.getResources().getDimension(R.dimen.gb_border_corner_radius_round), border.getCornerRadius(), 0f);
        assertEquals(borderPx, shadowOf(border).getStrokeWidth());
        assertEquals(Color.RED, shadowOf(border).getStrokeColor());

        GradientDrawable background = (GradientDrawable) ((FrameLayout) view.getBackgroundView()).getBackground();
        assertEquals(Color.argb(128, 0, 0, 255), background.getColor().getDefaultColor());
        // The fill sits half a stroke inside the border, while the shadow below sits a full stroke
        // inside. With borderPx 2 the fill margin is 1; for an odd width such as 3, integer
        // division also gives 1.
        assertEquals(borderPx / 2, ((FrameLayout.LayoutParams) view.getBackgroundView().getLayoutParams()).topMargin);
        assertEquals(borderPx, ((FrameLayout.LayoutParams) view.getInnerShadow().getLayoutParams()).topMargin);
    }

    @Test
    public void noBorderStyleRemovesTheBorderAndASharpShapeHasSquareCorners() {
        // No setContentView here, because this test reads only drawables and layout params.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GBUIBorderBackgroundViewV2 view = new GBUIBorderBackgroundViewV2(activity);
        GBUIShape sharp = new GBUIShape(GBUIShape.ShapeType.SHARP, 0);

        view.initBorderByType(sharp, new GBUIBorderStyleV2(1, new GBUIColor(Color.RED)));
        // SHARP gives a GBUISquareBorder with a zero corner radius.
        assertTrue(view.getBorderView().getBackground() instanceof GBUISquareBorder);
        assertEquals(0f, ((GBUISquareBorder) view.getBorderView().getBackground()).getCornerRadius(), 0f);

        // A null border style removes the border drawable and resets the fill margin to 0, so no
        // margin from the earlier width-1 border is left behind.
        view.initBorderByType(sharp, null);
        assertEquals(null, view.getBorderView().getBackground());
        assertEquals(0, ((FrameLayout.LayoutParams) view.getBackgroundView().getLayoutParams()).topMargin);
    }
}
