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
     * Setting this only switches which child view is visible; it leaves the text and image content
     * untouched.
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
        mViewIconIndicator.setImageDrawable(icon)
        currentIndicatorType = IndicatorType.ICON
    }

    /**
     * Sets the indicator icon and set the [IndicatorType] to [IndicatorType.ICON]
     */
    fun setIcon(icon : GBUIIcon){
        val context = context
        // An invalid context returns early, leaving both the indicator type and the current icon
        // unchanged.
        if(!GBUiUtils.isContextValid(context))
            return

        // A bitmap takes priority over the URL; if neither is usable, no load starts but the type
        // still becomes ICON.
        if(icon.image.bitmap != null)
            // Glide's submit().get() blocks until the load completes, so it must run off the main
            // thread, and the view is updated back on Main.
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(icon.image.bitmap)
                    .centerInside()
                    .submit()
                    .get()
                // setIconBitmap runs once the load finishes, possibly after other setIcon calls,
                // so the last load to complete wins, not the last call.
                withContext(Dispatchers.Main){
                    setIconBitmap(bitmap, icon)
                }
            }
        else if(Utils.isStringValid(icon.image.imageUrl))
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(icon.image.imageUrl)
                    .centerInside()
                    .submit()
                    .get()
                withContext(Dispatchers.Main){
                    setIconBitmap(bitmap, icon)
                }
            }

        // This runs before the asynchronous load finishes, so the icon view can be visible and
        // empty for a short time.
        currentIndicatorType = IndicatorType.ICON
    }

    private fun setIconBitmap(bitmap: Bitmap?, icon: GBUIIcon) {
        // A null result leaves the previously shown image in place.
        if(bitmap == null) return
        if (icon.color != null) {
            // The bitmap goes into the background, while setIcon(Drawable) uses the image
            // drawable, so an image set one way can be drawn together with one set the other way.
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
     * Only one of the two child views is ever visible at a time, and hide() makes both GONE.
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
