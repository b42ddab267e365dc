package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * UI helpers: sizes, colours for the screens and for the HTML of the content.
 */
public class UiUtils {

	/**
	 * @return the height of the status bar in pixels, 0 when the system has none
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * @return the height of the screen in pixels
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float convertPixelsToDp(float px, Context context) {
		return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * @param opacity from 0 (transparent) to 1 (opaque)
	 * @return the colour with that opacity instead of its own
	 */
	public static int addOpacity(int color, float opacity) {
		int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * @return the colour as a CSS value, e.g. "rgba(255,0,0,0.50)"
	 */
	public static String colorForCss(int color) {
		return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
	}

	/**
	 * @return the CSS border style of a separator type
	 */
	public static String borderTypeForCss(SettingsConstants.SeparatorType separatorType) {
		if (separatorType == null) {
			return "none";
		}
		switch (separatorType) {
			case SOLID:
				return "solid";
			case DASHED:
				return "dashed";
			case DOTTED:
				return "dotted";
			default:
				return "none";
		}
	}

	/**
	 * @return the size in pixels of a size in dp, on the app's screen
	 */
	public static int convertDpToPixel(int dp) {
		return convertDpToPixel((float) dp);
	}

	public static int convertDpToPixel(float dp) {
		return Math.round(dp * GBApplication.getAppResources().getDisplayMetrics().density);
	}

	/**
	 * @return a 1x1 bitmap of the colour, for an image view to stretch
	 */
	public static Bitmap generateColorBitmap(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Puts a list whose adapter was just set back on its first item, without the item
	 * decorations of its previous adapter.
	 */
	public static void reinitRecyclerView(GBRecyclerView recyclerView) {
		while (recyclerView.getItemDecorationCount() > 0) {
			recyclerView.removeItemDecorationAt(0);
		}
		recyclerView.scrollToPosition(0);
	}

	/**
	 * @return a rectangle of the gradient when it is enabled, else of the colour
	 */
	public static Drawable generateRectangleGradientBackground(GBSettingsGradient gradient, int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		if (gradient != null && gradient.isEnabled()) {
			drawable.setColors(gradient.getColors());
		} else {
			drawable.setColor(color);
		}
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * @return a rectangle with rounded corners of the gradient when it is enabled, else of the colour
	 */
	public static Drawable generateRoundedGradientBackground(GBSettingsGradient gradient, int color) {
		return generateRectangleGradientBackground(gradient, color, convertDpToPixel(4));
	}

	/**
	 * @return the downloaded image of the settings as it is when it is coloured, else its shape
	 * filled with the gradient when it is enabled or with the colour; null when not downloaded
	 */
	public static Bitmap generateSettingsImageBitmap(GBSettingsImage image, GBSettingsGradient gradient, int color) {
		Bitmap bitmap = image != null ? DataManager.instance().getSettingsBitmap(image.getImageUrl()) : null;
		if (bitmap == null || image.isColored()) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint paint = new Paint();
		if (gradient != null && gradient.isEnabled()) {
			paint.setShader(gradient.getLinearGradientForCoordinates(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		} else {
			paint.setColor(color);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
		return result;
	}

	/**
	 * @return the drawable drawn on a bitmap of its own size (1x1 when it has none)
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * @return a copy of the bitmap whose drawn pixels take the colour
	 */
	public static Bitmap createColoredBitmap(Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * @return a copy of the drawable tinted with the colour
	 */
	public static Drawable createColoredDrawable(Drawable drawable, int color) {
		Drawable result = drawable.mutate();
		result.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return result;
	}

	public static GradientDrawable createOvalBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * @param radius the radius of the corners in dp, or 0 for the default one
	 * @param allCorners false to round only the top corners
	 */
	public static GradientDrawable createRoundedBackground(int color, int radius, boolean allCorners) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		float r = convertDpToPixel(radius > 0 ? radius : 4);
		drawable.setCornerRadii(allCorners ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0});
		return drawable;
	}
}
