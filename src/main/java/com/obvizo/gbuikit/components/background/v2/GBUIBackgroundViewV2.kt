/*
 * Shows a GBUIBackgroundV2 spec within a GBUIShape. setBackground builds a colour or gradient
 * drawable whose corner radius depends on the shape type and makes it the view background. When
 * the spec has a valid image, setBackgroundImage loads it through Glide into mDrawable. onDraw
 * then clips to a rounded rectangle taken from the same stored shape and paints that bitmap over
 * the background. imageTarget holds the pending Glide request, so each new load first clears the
 * previous one.
 */
package com.obvizo.gbuikit.components.background.v2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils

/**
 * A view that can display a background generated with the specification of a GBUIBackground.
 */
class GBUIBackgroundViewV2 : FrameLayout {

    /**
     * Set by the Glide callbacks once a bitmap arrives. It is null when there is no image, when a
     * load was cleared, or when onDraw finds the spec has no valid image.
     */
    var mDrawable: BitmapDrawable? = null

    /**
     * The current Glide target, kept so that the next setBackgroundImage call can cancel it.
     */
    private var imageTarget: CustomTarget<Bitmap>? = null

    /**
     * Returns the current  [GBUIBackgroundV2] of the [GBUIBackgroundViewV2].
     */
    var background: GBUIBackgroundV2? = null
        /**
         * Only setBackground changes it, and onDraw reads it to decide whether to paint the image.
         */
        private set
    /**
     * Shared by setBackground, setBackgroundImage and onDraw. onDraw takes its clip radius from
     * this value.
     */
    private var shape: GBUIShape? = null

    /**
     * The [GBUIShape] set with the [GBUIBackgroundViewV2].
     * This shape mustn't be updated.
     */
    fun getShape(): GBUIShape? {
        // Returns the stored reference, not a copy. Any change to it would alter the clip radius
        // on the next draw.
        return shape
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        super.setBackground(ContextCompat.getDrawable(context, R.drawable.gb_background_default))
    }

    /**
     * The background drawable is drawn before onDraw runs, so the bitmap painted here sits on top
     * of the colour or gradient.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (background != null
            && background!!.image != null
            && background!!.image?.isValid() == true
        ) {
            mDrawable?.let {
                val path = Path()
                val cornerRadius = getRadiusForShape(shape)
                val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())

                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
                // Clipping keeps the image inside the rounded corners. SHARP or a missing shape
                // gives a radius of 0, which is a plain rectangle.
                canvas.clipPath(path)

                // Scale the image to the view width while keeping its aspect ratio
                val newImageHeight = it.bitmap?.height?.toFloat()?.times(width.toFloat() / it.bitmap!!.width)
                // Example: a 400x200 bitmap in an 800-pixel-wide view gives 200 × 800/400 = 400,
                // so the bounds are 0,0,800,400. A taller result is cut at the view bottom, and a
                // shorter one leaves the background visible below it.
                val rectangle = Rect(0, 0, width, newImageHeight!!.toInt())
                mDrawable?.bounds = rectangle
                mDrawable?.draw(canvas)
            }
        } else {
            // Dropping the bitmap keeps a stale image from being drawn after the spec loses its
            // image.
            mDrawable = null
        }
    }

    /**
     * Method to set a background (image, solid color, gradient) with possibility to round the corners.
     */
    fun setBackground(background: GBUIBackgroundV2, shape: GBUIShape) {
        this.background = background
        this.shape = shape

        if (background.image != null && background.image?.isValid() == true) {
            // Loading is asynchronous, so the colour drawable below is shown first and the image
            // appears once Glide delivers it.
            setBackgroundImage(background.image!!, shape)
        }

        // Merges the spec's opacity into its colour before that colour is handed to the drawable
        // builders.
        val colorWithOpacity = GBUiUtils.addOpacityOnColor(background.color, background.opacity)

        if (background.gradient == null) {
            // Writes a default gradient into the caller's spec object, so the `!!` uses below
            // cannot fail.
            background.gradient = GBUIGradient()
        }

        val drawable: Drawable = when (shape.shapeType) {
            // SHARP gets a radius of 0, so the corners are square.
            GBUIShape.ShapeType.SHARP -> GBUiUtils.generateRectangleGradientBackground(
                background.gradient!!,
                colorWithOpacity.toInt(),
                0
            )
            // ROUNDED uses a separate builder that takes the context in place of an explicit
            // radius.
            GBUIShape.ShapeType.ROUNDED -> GBUiUtils.generateRoundedGradientBackground(
                context,
                background.gradient!!,
                colorWithOpacity.toInt()
            )
            GBUIShape.ShapeType.ROUND -> GBUiUtils.generateRectangleGradientBackground(
                background.gradient!!,
                colorWithOpacity.toInt(),
                resources.getDimension(R.dimen.gb_border_corner_radius_round).toInt()
            )
            // customRadius is treated as dp and converted to pixels before the drawable is built.
            GBUIShape.ShapeType.CUSTOM -> GBUiUtils.generateRectangleGradientBackground(
                background.gradient!!,
                colorWithOpacity.toInt(),
                GBUiUtils.convertDpToPixel(shape.customRadius, context)
            )
        }
        // Calls View's Drawable overload. This class's own setBackground takes a spec and a shape.
        super.setBackground(drawable)
    }

    /**
     * Loads the background image and keeps the shape used to clip it.
     */
    fun setBackgroundImage(gbuiImage: GBUIImage, shape: GBUIShape) {
        // Stores the shape even when this method is called directly, so onDraw clips the image
        // with it.
        this.shape = shape

        // When the context check fails, nothing is cleared or loaded, and any earlier target and
        // bitmap stay in place.
        if (GBUiUtils.isContextValid(this.context)) {
            // Clearing the old target runs its onLoadCleared, which drops mDrawable before the new
            // load starts.
            imageTarget?.let { Glide.with(this).clear(it) }
            imageTarget = null
            when {
                // A local bitmap takes priority over a URL when both are set.
                gbuiImage.bitmap != null ->
                    //Use Glide to both manage the cache and load the local image
                    imageTarget = Glide.with(this)
                        .asBitmap()
                        .load(gbuiImage.bitmap)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                mDrawable = BitmapDrawable(context.resources, resource)
                                // Requests a redraw so that onDraw paints the newly arrived
                                // bitmap.
                                invalidate()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // The bitmap belongs to Glide again once the load is cleared
                                mDrawable = null
                            }
                        })
                // If there is neither a bitmap nor a valid URL, no load starts and the image stays
                // absent.
                Utils.isStringValid(gbuiImage.imageUrl) ->
                    //Use Glide to both manage the cache and load the image from an external Url
                    imageTarget = Glide.with(this)
                        .asBitmap()
                        .load(gbuiImage.imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                mDrawable = BitmapDrawable(context.resources, resource)
                                invalidate()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // The bitmap belongs to Glide again once the load is cleared
                                mDrawable = null
                            }
                        })
            }
        }
    }

    /**
     * Returns a radius in pixels that matches the shape type. A null shape, or SHARP, gives 0.
     */
    private fun getRadiusForShape(shape: GBUIShape?): Float {
        var radiusToSet = 0f
        when (shape?.shapeType) {
            // ROUNDED reads the squarerounded dimension here.
            GBUIShape.ShapeType.ROUNDED -> radiusToSet = resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
            GBUIShape.ShapeType.ROUND -> radiusToSet = resources.getDimension(R.dimen.gb_border_corner_radius_round)
            GBUIShape.ShapeType.CUSTOM -> radiusToSet = GBUiUtils.convertDpToPixel(shape.customRadius.toFloat(), context).toFloat()
            else -> {}
        }
        return radiusToSet
    }

}
