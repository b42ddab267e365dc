package com.obvizo.gbuikit.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIShape
import kotlin.math.roundToInt

/**
 *	@brief A class that provides methods to generate UI elements
 */
object GBUiUtils {

    /**
     * Reading simpleName here has no effect on the object's state.
     */
    init {
        javaClass.simpleName
    }

    /**
     *	@brief Sets every parent of a view as clipped or not
     *	@param view The view
     *	@param clipped Set to true if the parents should be clipped
     */
    fun setAllParentsClips(view: View, clipped: Boolean) {
        // Stops at the view tree root; each ViewGroup on the way up gets both clipChildren and
        // clipToPadding set, while plain views are only passed through.
        if (view.parent == null) {
            return
        }

        if (view is ViewGroup) {
            view.clipChildren = clipped
            view.clipToPadding = clipped
            if (view.parent is View) {
                setAllParentsClips(view.parent as View, clipped)
            }
        } else {
            if (view.parent is View) {
                setAllParentsClips(view.parent as View, clipped)
            }
        }
    }

    /**
     *	@brief Convert a value in pixel to sp (fonts)
     *	@param context The context
     *	@param px The px value
     *	@return The sp value
     */
    fun convertPxToSp(context: Context, px: Int): Float {
        // Uses scaledDensity so the result follows the user's font scale, e.g. 30px at scale 1.5
        // gives 20sp.
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        return px.toFloat() / scaledDensity
    }

    /**
     *	@brief Convert a value in pixel to sp (fonts)
     *	@param context The context
     *	@param px The px value
     *	@return The sp value
     */
    fun convertPxToSp(context: Context, px: Float): Float {
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        return px / scaledDensity
    }

    /**
     *	@brief Convert a value in dp to pixel
     *	@param dp The dp value
     *	@param context The context
     *	@return The px value
     */
    fun convertDpToPixel(dp: Float, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Rounds up rather than to nearest, so 1.5dp at 240dpi (factor 1.5) gives 2.25 and becomes
        // 3px; any positive dp yields at least 1px.
        return Math.ceil((dp * (metrics.densityDpi / 160f)).toDouble()).toInt()
    }

    /**
     *	@brief Convert a value in dp to pixel
     *	@param dp The dp value
     *	@param context The context
     *	@return The px value
     */
    fun convertDpToPixel(dp: Int, context: Context): Int {
        return convertDpToPixel(dp.toFloat(), context)
    }

    /**
     *	@brief Get a vector drawable from a resource id
     *	@param context The context
     *	@param resourceId The resource id
     *	@return The vector drawable
     */
    fun getVectorDrawableFromResource(context: Context, resourceId: Int): Drawable? {
        // On API 24 and above the compat vector loader is used; older versions go through
        // AppCompatResources.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VectorDrawableCompat.create(context.resources, resourceId, null)
        } else {
            AppCompatResources.getDrawable(context, resourceId)
        }
    }

    /**
     *	@brief Create a shape in order to create filled shapes for background
     *	@param shape The shape
     *	@return A filled shape
     */

    @Suppress("NestedBlockDepth")
    fun generateButtonShape(context: Context?, shape: ShapeType): GradientDrawable {
        // SQUARE and CUSTOM leave the corner radius unset, and ROUNDED or SQUAREROUNDED also stay
        // square when context is null.
        val rectangle = GradientDrawable()
        rectangle.shape = GradientDrawable.RECTANGLE
        var radiusSize: Float? = null
        when (shape) {
            ShapeType.SQUARE -> {
            }
            ShapeType.ROUNDED -> {
                context?.resources?.let { radiusSize = it.getDimensionPixelSize(R.dimen.gb_border_corner_radius_rounded).toFloat() }
            }
            ShapeType.SQUAREROUNDED -> {
                context?.resources?.let { radiusSize = it.getDimensionPixelSize(R.dimen.gb_border_corner_radius_squarerounded).toFloat() }
            }
            ShapeType.CUSTOM -> {}
        }
        radiusSize?.let { rectangle.cornerRadius = it }
        return rectangle
    }

    /**
     *	@brief Prevents the parents from intercepting every touch event, authorize the recycler view to handle the horizontal scrolls
     *	@param view The view
     *	@param shouldLet Passed along to the parents
     */
    fun preventParentTouchEventFocus(view: View, shouldLet: Boolean) {
        if (view.parent == null) {
            return
        }

        if (view is ViewGroup) {
            // Every ViewGroup ancestor is told to disallow interception unconditionally; shouldLet
            // is only forwarded and never changes that value.
            view.requestDisallowInterceptTouchEvent(true)
            if (view.parent is View) {
                preventParentTouchEventFocus(view.parent as View, shouldLet)
            }
        } else {
            if (view.parent is View) {
                preventParentTouchEventFocus(view.parent as View, shouldLet)
            }
        }
    }

    /**
     *	@brief Add a given opacity value to the alpha of a given color and return a new color
     *	@param color The color
     *	@param opacity The opacity between 0 and 1
     *	@return The new color
     */
    fun addOpacityOnColor(color: GBUIColor, opacity: Float): GBUIColor {
        val baseColorInt = color.toInt()
        // Scales the existing alpha instead of replacing it, so alpha 128 with opacity 0.5 gives
        // 64; opacity outside 0..1 can push alpha past the valid range.
        val alpha = (Color.alpha(baseColorInt) * opacity).roundToInt()
        val red = Color.red(baseColorInt)
        val blue = Color.blue(baseColorInt)
        val green = Color.green(baseColorInt)
        // Color.argb takes red, green, blue in that order, so the blue and green reads above are
        // swapped back here.
        return GBUIColor(Color.argb(alpha, red, green, blue))
    }

    /**
     *	@brief Create a rectangle only shape background
     *	@param backgroundColor the background color expected
     *	@param borderRadius The size we want in pixels for the shape radius
     *	@return the drawable
     */
    fun createRectangleBackground(backgroundColor: Int, borderRadius: Int): GradientDrawable {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.setColor(backgroundColor)
        shapeDrawable.cornerRadius = borderRadius.toFloat()
        return shapeDrawable
    }

    /**
     *	@brief Create a rounded background
     *	@param context the current context
     *	@param backgroundColor the background color expected
     *	@param isSquareRounded True for square rounded, False for no rounded corners
     *	@return the drawable
     */
    fun createRoundedBackground(context: Context, backgroundColor: Int,
        isSquareRounded: Boolean): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        if (isSquareRounded) {
            // Without square rounding the shape keeps sharp corners; there is no fully rounded
            // option in this method.
            shape.cornerRadius = context.resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
        }
        shape.setColor(backgroundColor)
        return shape
    }

    /**
     *	@brief Create a rectangle shape background with a gradient
     *	@param gbSettingsGradient the GBUIGradient expected
     *	@param borderRadius the corner radius expected
     *	@return the drawable
     */
    fun generateGradientBackground(gbSettingsGradient: GBUIGradient, borderRadius: Int): Drawable {
        val colorDrawable = PaintDrawable()
        // With no shader factory the drawable paints with PaintDrawable's default paint instead of
        // a gradient.
        gbSettingsGradient.getShaderFactory()?.let {
            colorDrawable.setShaderFactory(it)
        }
        colorDrawable.shape = RectShape()
        // Zero or negative radius leaves corners square instead of applying it.
        if (borderRadius > 0) {
            colorDrawable.setCornerRadius(borderRadius.toFloat())
        }
        return colorDrawable
    }

    /**
     *	@brief Create a square rounded shape background with a gradient
     *	@param gbSettingsGradient the GBUIGradient expected
     *	@param context the current context
     *	@return the drawable
     */
    fun generateGradientRoundedBackground(gbSettingsGradient: GBUIGradient, context: Context): Drawable {
        val colorDrawable = PaintDrawable()
        gbSettingsGradient.getShaderFactory()?.let {
            colorDrawable.setShaderFactory(it)
        }
        colorDrawable.shape = RectShape()
        colorDrawable.setCornerRadius(context.resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded))
        return colorDrawable
    }

    /**
     *	@brief Create a background with state pressed
     *	@param pressedColor the color of the state pressed
     *	@param normalColor the color of the background
     *	@param isSquareRounded True for square rounded, False for no rounded corners
     *	@return the state list drawable
     */
    fun createBackgroundWithPressedState(pressedColor: Int, normalColor: Int,
        isSquareRounded: Boolean, context: Context): StateListDrawable {
        val pressedOpacity = GradientDrawable()
        pressedOpacity.shape = GradientDrawable.RECTANGLE
        if (isSquareRounded) {
            // Uses a fixed 3dp radius here, not the square-rounded dimension resource used by the
            // other helpers.
            pressedOpacity.cornerRadius = convertDpToPixel(3.0f, context).toFloat()
        }
        pressedOpacity.setColor(pressedColor)
        val normalBackground = GradientDrawable()
        normalBackground.shape = GradientDrawable.RECTANGLE
        if (isSquareRounded) {
            normalBackground.cornerRadius = convertDpToPixel(3.0f, context).toFloat()
        }
        normalBackground.setColor(normalColor)
        // Create the drawable
        val drawable = StateListDrawable()
        // Fades for 100 ms when leaving the pressed state.
        drawable.setExitFadeDuration(100)
        // State order matters: the empty state set matches everything, so the pressed entry must
        // be added first or it would never be chosen.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedOpacity)
        drawable.addState(intArrayOf(), normalBackground)
        return drawable
    }

    /**
     *	@brief Create a rectangle shape background with a gradient or color
     *	@param gbSettingsGradient the GBUIGradient expected
     *	@param backgroundColor the color expected
     *	@param borderRadius the corner radius expected
     *	@return the drawable
     */
    fun generateRectangleGradientBackground(gbSettingsGradient: GBUIGradient, backgroundColor: Int,
        borderRadius: Int): Drawable {
        // A disabled gradient falls back to a plain color with the same radius.
        return if (gbSettingsGradient.isEnabled) {
            generateGradientBackground(gbSettingsGradient, borderRadius)
        } else {
            createRectangleBackground(backgroundColor, borderRadius)
        }
    }

    /**
     *	@brief Create a square rounded shape background with a gradient or color
     *	@param gbSettingsGradient the GBUIGradient expected
     *	@param context the current context
     *	@param backgroundColor the color expected
     *	@return the drawable
     */
    fun generateRoundedGradientBackground(context: Context, gbSettingsGradient: GBUIGradient?,
        backgroundColor: Int): Drawable {
        // A null gradient is treated like a disabled one and gives a square-rounded color
        // background.
        return if (gbSettingsGradient != null && gbSettingsGradient.isEnabled) {
            generateGradientRoundedBackground(gbSettingsGradient, context)
        } else createRoundedBackground(context, backgroundColor, true)
    }

    fun drawableToBitmap(drawable: Drawable?): Bitmap? {

        // Check if it's TransitionDrawable first
        if (drawable is TransitionDrawable) {
            // For a TransitionDrawable, only the second layer's bitmap is returned; if that layer
            // is not a BitmapDrawable it is rendered like any other drawable below.
            if (drawable.getDrawable(1) is BitmapDrawable) {
                return (drawable.getDrawable(1) as BitmapDrawable).bitmap
            }
        }

        if (drawable is BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so changes to it show in the
            // drawable.
            return drawable.bitmap
        }

        var bitmap: Bitmap? = null
        // Drawables without a positive intrinsic size, such as plain color or shape drawables, and
        // null input give null.
        if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return bitmap
    }

    fun createColoredDrawable(drawable: Drawable, color: Int): Drawable {
        // Mutating first keeps the tint from spreading to other drawables that share the same
        // constant state.
        val mutableDrawable = drawable.mutate()
        DrawableCompat.setTint(mutableDrawable, color)
        return mutableDrawable
    }

    /**
     *	@brief Get the dimensions for a text and use the expected font. This method is written to avoid the create of a permanent TextView.
     *	@brief And optim the memory consumption
     *	@param context activity context
     *	@param text the text
     *	@param font the GBUITextView font
     *	@param maxWidth the maxsize of the text width
     *	@return a gbDimension which contains width and height for the computing GBUITextView
     */
    fun getTextDimensions(
        context: Context,
        text: String,
        font: GBUIFont,
        maxWidth: Int = -1
    ): GBUIDimension {
        // A throwaway view is built per call; with a positive maxWidth the text is forced to one
        // line and cut with an ellipsis.
        val textView = GBUITextView(context)
        textView.setFont(font)
        textView.text = text
        textView.includeFontPadding = false
        if (maxWidth > 0) {
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.maxWidth = maxWidth
        }

        // Width is capped at the screen width and height is unconstrained, so the result is the
        // natural wrapped height of the text.
        textView
            .measure(
                MeasureSpec.makeMeasureSpec(
                    context.resources.displayMetrics.widthPixels,
                    MeasureSpec.AT_MOST
                ),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

        return GBUIDimension(textView.measuredWidth, textView.measuredHeight)
    }

    /**
     *	@brief Generate a TextView and set its properties
     *	@param context activity context
     *	@param font the GBUITextView font
     *	@param maxWidth maximum width to set
     *	@param minLines minimum number of lines
     *	@param maxLines maximum number of lines
     *	@param ellipsizeEnd true to add ellipsize to the end
     *	@return the generated GBUITextView
     */

    @Suppress("ComplexMethod")
    fun generateTextView(
        context: Context,
        font: GBUIFont,
        maxWidth: Int? = null,
        minLines: Int? = null,
        maxLines: Int? = null,
        ellipsizeEnd: Boolean? = null
    ): GBUITextView {
        val param = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val textView = GBUITextView(context).apply {
            setFont(font)
            includeFontPadding = false
            maxWidth?.let { this.maxWidth = it }
            minLines?.let { this.minLines = it }
            maxLines?.let { this.maxLines = it }
            // Ellipsizing is only applied when maxLines is also given, since there would otherwise
            // be no limit to truncate at.
            if (ellipsizeEnd != null && ellipsizeEnd && maxLines != null) {
                ellipsize = TextUtils.TruncateAt.END
            }
            layoutParams = param
        }
        return textView
    }

    /**
     *	@brief Get the dimensions for a textview
     *	@param textView the textview that needs a size
     *	@return a gbDimension which contains width and height for the computing GBUITextView
     */
    fun getTextViewDimension(textView: GBUITextView): GBUIDimension {
        textView
            .measure(
                MeasureSpec.makeMeasureSpec(
                    textView.context.resources.displayMetrics.widthPixels,
                    MeasureSpec.AT_MOST
                ),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        return GBUIDimension(textView.measuredWidth, textView.measuredHeight)
    }

    /**
     *	@brief Check if the context, if it's an activity, is not finishing or destroyed
     *	@param context the context to tests
     *	@return true if the context is valid, false otherwise
     */
    fun isContextValid(context: Context): Boolean {
        // Non-Activity contexts, such as the application context, always count as valid.
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return false
            }
        }
        return true
    }

    /**
     *	@brief Get the real screen height
     */
    fun getRealScreenHeight(context: Context): Int {
        var realHeight = 0
        var height = 0
        try {
            height = getScreenDimensions(context).y
            realHeight = getRealScreenDimensions(context).y
        } catch (e: Exception) {
            // If either lookup throws, the matching value stays 0 and the result falls back to
            // whichever one succeeded.
            GBUILog.d("Error Utils", e.message, e)
        }

        // Subtracts the system nav bar height even when no nav bar is shown, then keeps the larger
        // of that and the app-usable height.
        realHeight -= getAndroidNavBarHeight(context)

        if (realHeight > height) {
            return realHeight
        }

        return height
    }

    /**
     *	@brief Get screen dimensions
     */
    fun getScreenDimensions(c: Context): Point {
        val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val screenWidth = Point()
        d.getSize(screenWidth)

        return screenWidth
    }

    /**
     *	@brief Get real size of the screen
     */
    fun getRealScreenDimensions(c: Context): Point {
        val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val screenRealSize = Point()

        d.getRealSize(screenRealSize)

        return screenRealSize
    }

    /**
     *	@brief Get android nav bar height
     */
    fun getAndroidNavBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform dimen by name; when it is missing the height is 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     *	@brief Get status bar height
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            // Falls back to the kit's own statusbar_height dimen when the platform one is missing.
            context.resources.getDimensionPixelSize(resourceId)
        } else context.resources.getDimensionPixelOffset(R.dimen.statusbar_height)
    }

    /**
     *	@brief Hide the soft keyboard
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus
        // Does nothing when no view has focus, because a window token is needed to hide the
        // keyboard.
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     *	@brief Get the corner radius in pixels of a shape
     *	@param context The context
     *	@param shape The shape
     *	@return The radius, 0 for a SHARP shape
     */
    fun getRadiusForShape(context: Context, shape: GBUIShape): Float {
        return when (shape.shapeType) {
            GBUIShape.ShapeType.SHARP -> 0f
            GBUIShape.ShapeType.ROUNDED -> context.resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
            GBUIShape.ShapeType.ROUND -> context.resources.getDimension(R.dimen.gb_border_corner_radius_round)
            GBUIShape.ShapeType.CUSTOM -> convertDpToPixel(shape.customRadius, context).toFloat()
        }
    }

    /**
     *	@brief Create an outline provider that clips a view to a shape
     *	@param context The context
     *	@param shape The shape
     *	@param isTop, isStart, isEnd, isBottom The sides whose corners are rounded; a corner is
     *	rounded only when both its sides are
     *	@return The outline provider
     */
    fun createShapeOutlineProvider(
        context: Context,
        shape: GBUIShape,
        isTop: Boolean = true,
        isStart: Boolean = true,
        isEnd: Boolean = true,
        isBottom: Boolean = true
    ): ViewOutlineProvider {
        val radius = getRadiusForShape(context, shape)
        return object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // An outline rounds all its corners alike, so a side left square is pushed out of
                // the view by the radius
                val offset = Math.ceil(radius.toDouble()).toInt()
                val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val isLeft = if (isRtl) isEnd else isStart
                val isRight = if (isRtl) isStart else isEnd
                outline.setRoundRect(
                    if (isLeft) 0 else -offset,
                    if (isTop) 0 else -offset,
                    view.width + if (isRight) 0 else offset,
                    view.height + if (isBottom) 0 else offset,
                    radius
                )
            }
        }
    }

    enum class ShapeType {
        SQUARE,
        ROUNDED,
        SQUAREROUNDED,
        CUSTOM
    }
}
