package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.util.DisplayMetrics;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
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
	 * @return the width of the screen in pixels
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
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

	public static int convertDpToPixel(float dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return a drawable of the gradient when it is enabled, else of the colour
	 */
	public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color) {
		return generateRectangleGradientBackground(gradient, color, 0);
	}

	/**
	 * @return the colour, half transparent while pressed or disabled
	 */
	public static ColorStateList generateColorStateList(int color) {
		int faded = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
		return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}}, new int[]{faded, faded, color});
	}

	/**
	 * @return the bitmap scaled to the given size, or null for no bitmap
	 */
	public static Bitmap resizeScaledBitmap(Bitmap bitmap, int width, int height) {
		return bitmap != null ? Bitmap.createScaledBitmap(bitmap, width, height, true) : null;
	}

	/**
	 * @return the drawable tinted with the colour, drawn half transparent while pressed, or null
	 * for no drawable
	 */
	public static Drawable createIconDrawableColorWithPressedState(Drawable drawable, int color) {
		if (drawable == null) {
			return null;
		}
		Drawable normal = drawable.mutate();
		normal.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		Drawable pressed = drawable.getConstantState().newDrawable().mutate();
		pressed.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		pressed.setAlpha(128);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, pressed);
		states.addState(new int[]{}, normal);
		return states;
	}

	/**
	 * @return the bitmap tinted with the colour, or null for no bitmap
	 */
	public static Bitmap createColoredBitmap(Bitmap bitmap, int color) {
		if (bitmap == null) {
			return null;
		}
		Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
		return tinted;
	}

	/**
	 * @return the drawable drawn on a bitmap of its size (24dp square when it has none), or null
	 * for no drawable
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : convertDpToPixel(24);
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : convertDpToPixel(24);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * @return the drawable tinted with the colour, as a bitmap, or null for no drawable
	 */
	public static Bitmap createColoredBitmap(Drawable drawable, int color) {
		if (drawable == null) {
			return null;
		}
		Drawable tinted = drawable.mutate();
		tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawableToBitmap(tinted);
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
	 * Lets the screen underneath show through the activity's window (a screen opened as a cover).
	 */
	public static void setActivityTransparent(Activity activity) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}

	/**
	 * Hides the soft keyboard of the activity's focused view (the kit's), for an activity that may
	 * be gone.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity != null) {
			com.obvizo.gbuikit.utils.GBUiUtils.INSTANCE.hideSoftKeyboard(activity);
		}
	}

	public static Bitmap generateSettingsImageBitmap(GBSettingsImage image, int color) {
		return generateSettingsImageBitmap(image, null, color);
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
	 * @return the icon's shape filled with the texture (tiled) when there is one, else with the
	 * colour; an icon that is not downloaded is a plain square
	 */
	public static Bitmap createTexturedOrColoredBitmap(Bitmap icon, Bitmap texture, int color) {
		if (icon == null) {
			icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			icon.eraseColor(Color.BLACK);
		}
		Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(icon, 0, 0, null);
		Paint paint = new Paint();
		if (texture != null) {
			paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		} else {
			paint.setColor(color);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawRect(0, 0, icon.getWidth(), icon.getHeight(), paint);
		return result;
	}

	/**
	 * @return a copy of the bitmap drawn at the given opacity (0 to 255)
	 */
	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAlpha(opacity);
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * @return a grey copy of the bitmap at half opacity
	 */
	public static Bitmap createDisabledBitmap(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(grey));
		paint.setAlpha(128);
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * @return true when the section's content starts at the top of the screen, under its
	 * transparent navbar
	 */
	public static boolean shouldContentStartUnderNavbar(String sectionId, boolean isPagerPage) {
		return NavbarUtils.isNavbarTransparent(sectionId);
	}

	/**
	 * Draws the image effect in the view laid over an image, with the image's corner radius.
	 */
	public static void buildEffectImageOverlay(GBSettingsEffectImage effect, View overlay, int radius) {
		int color = addOpacity(effect.getColor(), effect.getOpacity());
		GradientDrawable drawable;
		switch (effect.getType()) {
			case OVERLAY:
				drawable = new GradientDrawable();
				drawable.setColor(color);
				break;
			case GRADIENT:
				drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, color});
				break;
			default:
				overlay.setBackground(null);
				return;
		}
		drawable.setCornerRadius(radius);
		overlay.setBackground(drawable);
	}

	/**
	 * @return the app's icon of a name (settings' icons), white
	 */
	public static Bitmap generateSettingsIconBitmap(String iconKey) {
		return generateSettingsColoredIconBitmap(iconKey, Color.WHITE);
	}

	/**
	 * @return the settings' icon of a key (settings "icons" object, an image URL by key) in the
	 * colour; a plain square of the colour while the icon is not downloaded
	 */
	public static Bitmap generateSettingsColoredIconBitmap(String iconKey, int color) {
		String url = Settings.getString(Settings.getObject(Settings.getDocument(), "icons"), iconKey, null);
		Bitmap icon = url != null ? DataManager.instance().getSettingsBitmap(url) : null;
		return createTexturedOrColoredBitmap(icon, null, color);
	}

	private static final MutableLiveData<Integer> sSystemUIVisibility = new MutableLiveData<>(0);

	/**
	 * @return the visibility flags of the system bars, which full-screen screens change
	 */
	public static MutableLiveData<Integer> getSystemUIVisibility() {
		return sSystemUIVisibility;
	}

	/**
	 * @return a copy of the drawable tinted with the colour
	 */
	public static Drawable createColoredDrawable(Drawable drawable, int color) {
		Drawable result = drawable.mutate();
		result.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return result;
	}

	/**
	 * @return an oval of the colour, bordered with borderColor
	 */
	public static GradientDrawable createOvalBackground(int color, int borderColor) {
		GradientDrawable drawable = createOvalBackground(color);
		drawable.setStroke(convertDpToPixel(1), borderColor);
		return drawable;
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

	/**
	 * @return the line between the cells of a list, in the colour; null for none
	 */
	public static Drawable getListSeparator(Context context, SettingsConstants.SeparatorType separatorType, int color) {
		if (separatorType == null || separatorType == SettingsConstants.SeparatorType.NONE) {
			return null;
		}
		if (separatorType == SettingsConstants.SeparatorType.SOLID) {
			return new ColorDrawable(color);
		}
		GradientDrawable line = new GradientDrawable();
		line.setShape(GradientDrawable.LINE);
		int dash = convertDpToPixel(separatorType == SettingsConstants.SeparatorType.DOTTED ? 1 : 4);
		line.setStroke(convertDpToPixel(1), color, dash, convertDpToPixel(2));
		return line;
	}

	/**
	 * @return the photo turned upright as its file's orientation tag says, or the photo itself
	 */
	public static Bitmap imageFileRotationFix(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return bitmap;
		}
		try {
			int orientation = new android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
			int degrees = orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees == 0) {
				return bitmap;
			}
			android.graphics.Matrix matrix = new android.graphics.Matrix();
			matrix.postRotate(degrees);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (java.io.IOException e) {
			return bitmap;
		}
	}

	/**
	 * @return a background of the gradient when it is enabled, else of the colour: filled, or only
	 * its outline when not filled; with round ends for a rounded style
	 */
	public static Drawable createStyledBackground(Context context, int color, GBSettingsGradient gradient, boolean filled, SettingsConstants.ButtonStyle style) {
		GradientDrawable drawable = (GradientDrawable) generateRectangleGradientBackground(filled ? gradient : null, filled ? color : Color.TRANSPARENT,
				style == SettingsConstants.ButtonStyle.ROUNDED_NORMAL ? context.getResources().getDisplayMetrics().heightPixels : 0);
		if (!filled) {
			drawable.setStroke(Math.round(context.getResources().getDisplayMetrics().density), color);
		}
		return drawable;
	}

	/**
	 * @return the size of the screen, in pixels
	 */
	public static android.graphics.Point getScreenDimensions(Context context) {
		return com.obvizo.gbuikit.utils.GBUiUtils.INSTANCE.getScreenDimensions(context);
	}

	/**
	 * @return the screen's height without the status bar, and without the navbar when asked
	 */
	public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean minusNavbar, boolean isMaster, String sectionId) {
		int navbar = minusNavbar ? context.getResources().getDimensionPixelSize(com.obvizo.thisisanfield1.R.dimen.common_navbar_height) : 0;
		return getScreenHeight(context) - getStatusBarHeight(context) - navbar;
	}

	/**
	 * @return the screen's height without the status bar and the tab bar (and the navbar when asked)
	 */
	public static int getScreenDimensionsMinusTabBarAndStatusBarHeight(Context context, boolean minusNavbar, boolean isMaster, String sectionId) {
		return getScreenDimensionsMinusStatusBarHeight(context, minusNavbar, isMaster, sectionId) - context.getResources().getDimensionPixelSize(com.obvizo.thisisanfield1.R.dimen.common_navbar_height);
	}

	/**
	 * @return the pixels in dp, with the app's density
	 */
	public static float convertPixelsToDp(float px) {
		return convertPixelsToDp(px, GBApplication.getAppContext());
	}

	/**
	 * @return an oval of the gradient when it is enabled, else of the colour
	 */
	public static Drawable generateOvalGradientOrPlainBackground(GBSettingsGradient gradient, int color) {
		return gradient != null && gradient.isEnabled() ? gradient.generateOvalDrawable() : createOvalBackground(color);
	}

	/**
	 * @return a rectangle of the gradient with the corners of the field's style (square, 5dp,
	 * 25dp), as the field's border has them
	 */
	public static Drawable generateFieldStyledGradientDrawable(Context context, SettingsConstants.FieldStyle style, GBSettingsGradient gradient) {
		int radius = style == SettingsConstants.FieldStyle.ROUNDED ? 25 : style == SettingsConstants.FieldStyle.SQUARE_ROUNDED ? 5 : 0;
		return generateRectangleGradientBackground(gradient, Color.TRANSPARENT, convertDpToPixel(radius, context));
	}

	/**
	 * @return the colour darkened by a fifth, as for a pressed cell
	 */
	public static int getDarkenColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8f;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	/**
	 * Widens the touch area of the view by 12dp on each side, over its parent.
	 */
	public static void increaseTouchArea(final View view) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		parent.post(() -> {
			android.graphics.Rect rect = new android.graphics.Rect();
			view.getHitRect(rect);
			int extra = convertDpToPixel(12);
			rect.inset(-extra, -extra);
			parent.setTouchDelegate(new android.view.TouchDelegate(rect, view));
		});
	}
}
