/*
 * Shows a small indicator that displays either a text label or an icon, switching the two child
 * views of an inflated layout between visible and gone. Assigning currentIndicatorType drives that
 * visibility, and each setter assigns it after updating its view. A GBUIIcon is loaded through
 * Glide on an IO coroutine and applied on the main thread. The running load is tracked in mIconJob
 * and the unfinished icon in mPendingIcon, so a newer call or a detach can cancel the load and a
 * reattach can restart it.
 */
package com.obvizo.gbuikit.components.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.imageview.GBUIImageView
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class GBUIIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0  ) : FrameLayout(context, attrs, defStyleAttr) {

    private val LAYOUT_ID = R.layout.gb_indicator

    enum class IndicatorType {
        TEXT, ICON, NONE
    }

    private var mViewTextIndicator   : GBUITextView
    private var mViewIconIndicator   : GBUIImageView
    /**
     * The icon load in flight, kept so that a later setIcon call or a detach can cancel it.
     */
    private var mIconJob             : Job? = null
    /**
     * Set when a GBUIIcon load starts and cleared once its result reaches the main thread or a
     * Drawable icon is set; onAttachedToWindow restarts a load for any icon still held here.
     */
    private var mPendingIcon         : GBUIIcon? = null

    /**
     * Every assignment reruns the visibility switch, even when the value is unchanged.
     */
    var currentIndicatorType : IndicatorType = IndicatorType.NONE
        set(value){
            field = value
            when(value){
                IndicatorType.TEXT -> showText()
                IndicatorType.ICON -> showIcon()
                IndicatorType.NONE -> hide()
            }
        }

    init {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)

        mViewTextIndicator = findViewById(R.id.viewTextIndicator)
        mViewIconIndicator = findViewById(R.id.viewIconIndicator)
    }

    /**
     * Sets the indicator text and set the [IndicatorType] to [IndicatorType.TEXT]
     */
    fun setText(text:String){
        mViewTextIndicator.text = text
        currentIndicatorType = IndicatorType.TEXT
    }

    /**
     * Sets the indicator icon and set the [IndicatorType] to [IndicatorType.ICON]
     */
    fun setIcon(icon : Drawable){
        // Cancels any GBUIIcon load and drops the pending icon, so neither a running load nor a
        // later reattach can replace this drawable.
        mIconJob?.cancel()
        mPendingIcon = null
        mViewIconIndicator.setImageDrawable(icon)
        currentIndicatorType = IndicatorType.ICON
    }

    /**
     * Sets the indicator icon and set the [IndicatorType] to [IndicatorType.ICON]
     */
    fun setIcon(icon : GBUIIcon){
        val context = context
        // With an invalid context the call does nothing: the earlier job keeps running and the
        // type stays unchanged.
        if(!GBUiUtils.isContextValid(context))
            return
        mIconJob?.cancel()
        mPendingIcon = icon

        // A bitmap source takes precedence over imageUrl; if neither is usable, no job starts, yet
        // the type still becomes ICON and mPendingIcon keeps the icon.
        if(icon.image.bitmap != null)
            mIconJob = CoroutineScope(Dispatchers.IO).launch {
                // Glide's get() blocks the IO thread until the load finishes, and runCatching
                // turns any failure into null, which setIconBitmap ignores.
                val bitmap = runCatching { Glide.with(context)
                    .asBitmap()
                    .load(icon.image.bitmap)
                    .centerInside()
                    .submit()
                    .get() }.getOrNull()
                // A later setIcon call cancels this job, so a stale load never replaces a newer
                // icon.
                withContext(Dispatchers.Main){
                    setIconBitmap(bitmap, icon)
                    mPendingIcon = null
                }
            }
        else if(Utils.isStringValid(icon.image.imageUrl))
            mIconJob = CoroutineScope(Dispatchers.IO).launch {
                val bitmap = runCatching { Glide.with(context)
                    .asBitmap()
                    .load(icon.image.imageUrl)
                    .centerInside()
                    .submit()
                    .get() }.getOrNull()
                // Views are touched only on the main thread, and the pending icon is cleared even
                // when the bitmap is null, so a failed load is not retried on reattach.
                withContext(Dispatchers.Main){
                    setIconBitmap(bitmap, icon)
                    mPendingIcon = null
                }
            }

        currentIndicatorType = IndicatorType.ICON
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The type is saved and restored because setIcon forces ICON; for example, after
        // setIcon(GBUIIcon), then setText, then a detach before the load ends, reattaching reloads
        // the icon while the text stays shown.
        mPendingIcon?.let { val type = currentIndicatorType; setIcon(it); currentIndicatorType = type }
    }

    override fun onDetachedFromWindow() {
        // The job is cancelled but mPendingIcon is kept, so the load resumes in
        // onAttachedToWindow.
        mIconJob?.cancel()
        super.onDetachedFromWindow()
    }

    private fun setIconBitmap(bitmap: Bitmap?, icon: GBUIIcon) {
        // A failed load leaves whatever image is already shown.
        if(bitmap == null) return
        mViewIconIndicator.setImageDrawable(null)
        if (icon.color != null) {
            // The bitmap goes into the background, while setIcon(Drawable) uses the image
            // drawable, so the image drawable is cleared here; a later setIcon(Drawable) still
            // draws over this background.
            val drawable = BitmapDrawable(bitmap)
            mViewIconIndicator.background =
                GBUiUtils.createColoredDrawable(drawable, icon.color!!.toInt())
        } else {
            mViewIconIndicator.background = BitmapDrawable(bitmap)
        }
    }

    /**
     * Returns the [GBUIImageView] that is used by the [GBUIIndicator] to display its image
     */
    val imageView : GBUIImageView get() {
        return mViewIconIndicator
    }

    /**
     * Returns the [GBUITextView] that is used by the [GBUIIndicator] to display its text
     */
    val textView : GBUITextView get() {
        return mViewTextIndicator
    }

    /**
     * Each helper leaves at most one of the two children visible.
     */
    private fun showText() {
        mViewTextIndicator.visibility = View.VISIBLE
        mViewIconIndicator.visibility = View.GONE
    }

    private fun showIcon() {
        mViewTextIndicator.visibility = View.GONE
        mViewIconIndicator.visibility = View.VISIBLE
    }

    private fun hide() {
        mViewTextIndicator.visibility = View.GONE
        mViewIconIndicator.visibility = View.GONE
    }

}
