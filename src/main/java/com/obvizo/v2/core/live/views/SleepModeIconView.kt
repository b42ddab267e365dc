package com.obvizo.v2.core.live.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.content.DataManager

/**
 * This class is responsible for manage the sleep mode icon view
 */
class SleepModeIconView : RelativeLayout {
    /*
    * VIEWS
    */
    private lateinit var mTvIconDescription:GBTextView
    private lateinit var mIconImage:GBImageView

    /*
    * VARIABLES
    */
    private var mTintColor = 0


    /**
     * The constructor of the class to initiate the view
     * @param context : The current context
     */
    constructor(context: Context?) : super(context) {
        // Inflating with attachToRoot true makes this view the parent of the layout's children, so
        // the lookups below search this view's own hierarchy.
        LayoutInflater.from(getContext()).inflate(R.layout.sleep_mode_icon_view, this, true)

        // These lateinit fields are set only here, so any method called before construction ends
        // would throw; every constructor must repeat these lookups.
        mTvIconDescription = findViewById(R.id.sleep_mode_icon_description)
        mIconImage = findViewById(R.id.sleep_mode_icon_image)
    }

    /**
     * The constructor of the class to initiate the view
     * @param context : The current context
     * @param attrs : The XML attributes
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.sleep_mode_icon_view, this, true)

        mTvIconDescription = findViewById(R.id.sleep_mode_icon_description)
        mIconImage = findViewById(R.id.sleep_mode_icon_image)
    }

    /**
     * The constructor of the class to initiate the view
     * @param context : The current context
     * @param attrs : The XML attributes
     * @param defStyleAttr : The style used
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.sleep_mode_icon_view, this, true)

        mTvIconDescription = findViewById(R.id.sleep_mode_icon_description)
        mIconImage = findViewById(R.id.sleep_mode_icon_image)
    }


    /**
     * Method used to set the view style
     * @param tintColor : The color of tint to set to the view
     */
    fun initUI(tintColor: Int) {
        // The tint is stored so that every later call to setIconState colours the icon with it;
        // calling setIconState before initUI uses the default tint of 0.
        mTintColor = tintColor
        mTvIconDescription.setTextColor(tintColor)
        // The icon always starts in the off state after styling.
        setIconState(false)
    }

    /**
     * Method used to change the icon state to on or off
     * @param isOnState : The value used to choose between the on and off icon
     */
    fun setIconState(isOnState: Boolean) {
        val drawable: Drawable?
        if (isOnState) {
            // The drawable is rebuilt on each call, so a tint changed through initUI applies the
            // next time the state is set.
            drawable = UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_gbicongeneric_sleep_mode_on), mTintColor)
        }else{
            drawable = UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_gbicongeneric_sleep_mode_off), mTintColor)
        }
        // A null drawable from the helpers clears the image instead of keeping the previous icon.
        mIconImage.setImageDrawable(drawable)

        
    }

    /**
     * Method used to change the icon's description
     * @param text : The text to display in the icon's description
     */
    fun setText(text : String) {
        mTvIconDescription.setText(text)
    }
}
