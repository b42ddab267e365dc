/*
 * Builds a premium sticker label whose font, text and background all come from Settings when the
 * view is created, then lets callers realign it. Each of the three constructors runs the same
 * steps: inflate the layout, bind the text view, apply the font and text, default the text to
 * start alignment, and pick a background by turning the stored shape value into a
 * PremiumStickerShape. setAlignment later overrides both this layout's gravity and the text
 * alignment.
 */
package com.obvizo.v2.core.restricted.premiumstickers

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.PremiumStickerShape

/**
 * This class is responsible for manage the premium sticker view
 */
class PremiumStickerView : RelativeLayout {
    /*
    * VIEWS
    */
    private lateinit var stickerTextView: GBTextView

    /*
    * CONSTRUCTORS
    */
    constructor(context: Context) : super(context){
        // Inflating with attachToRoot set to true adds the layout's views under this
        // RelativeLayout, which is what lets findViewById below find the text view; the lateinit
        // field must be set before setAlignment can use it.
        LayoutInflater.from(getContext()).inflate(R.layout.premium_sticker_view, this, true)
        stickerTextView = findViewById(R.id.view_premium_sticker_text);

        stickerTextView.setGBSettingsFont(Settings.getGbsettingsRestrictedContentPremiumStickerDetailTextFont())
        stickerTextView.text = Settings.getGbsettingsRestrictedContentPremiumStickerDetailText()
        // Start alignment stays in place until setAlignment is called.
        stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)

        // The raw stored shape value is turned into a PremiumStickerShape for the when below; the
        // gradient and colour are read once and shared by every branch.
        val shape = Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())
        val gradient = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        val backgroundColor = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()
        // Because this when is a statement with no else, a shape outside these three cases leaves
        // the text view's background unchanged.
        when(shape){
            PremiumStickerShape.SHARP -> {
                // SHARP passes a corner radius of 0, so the corners stay square.
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, 0)
            }
            PremiumStickerShape.ROUNDED -> {
                // ROUNDED uses its own helper and takes no radius argument here.
                stickerTextView.background = UiUtils.generateRoundedGradientBackground(gradient, backgroundColor)
            }
            PremiumStickerShape.ROUND -> {
                // ROUND passes 25 dp, converted to pixels by UiUtils, as the corner radius.
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, UiUtils.convertDpToPixel(25f))
            }
        }
    }

    /**
     * Repeats the one-argument constructor step for step, so a change to any constructor has to be
     * copied to all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.premium_sticker_view, this, true)
        stickerTextView = findViewById(R.id.view_premium_sticker_text);

        stickerTextView.setGBSettingsFont(Settings.getGbsettingsRestrictedContentPremiumStickerDetailTextFont())
        stickerTextView.text = Settings.getGbsettingsRestrictedContentPremiumStickerDetailText()
        stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)

        val shape = Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())
        val gradient = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        val backgroundColor = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()
        when(shape){
            PremiumStickerShape.SHARP -> {
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, 0)
            }
            PremiumStickerShape.ROUNDED -> {
                stickerTextView.background = UiUtils.generateRoundedGradientBackground(gradient, backgroundColor)
            }
            PremiumStickerShape.ROUND -> {
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, UiUtils.convertDpToPixel(25f))
            }
        }
    }

    /**
     * Same steps again, for the constructor that also takes a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.premium_sticker_view, this, true)
        stickerTextView = findViewById(R.id.view_premium_sticker_text);

        stickerTextView.setGBSettingsFont(Settings.getGbsettingsRestrictedContentPremiumStickerDetailTextFont())
        stickerTextView.text = Settings.getGbsettingsRestrictedContentPremiumStickerDetailText()
        stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)

        val shape = Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())
        val gradient = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        val backgroundColor = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()
        when(shape){
            PremiumStickerShape.SHARP -> {
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, 0)
            }
            PremiumStickerShape.ROUNDED -> {
                stickerTextView.background = UiUtils.generateRoundedGradientBackground(gradient, backgroundColor)
            }
            PremiumStickerShape.ROUND -> {
                stickerTextView.background = UiUtils.generateRectangleGradientBackground(gradient, backgroundColor, UiUtils.convertDpToPixel(25f))
            }
        }
    }

    /*
    * ALIGNMENT
    */
    /**
     * This function is used for set the alignment of the premium sticker view.
     * @param align : The alignment value. Can be   "center", "left" or "right"
     */
    fun setAlignment(align : String) {
        // Only the exact lowercase strings "center", "left" and "right" match; any other value
        // leaves both gravity and text alignment as they were.
        when(align){
            "center" -> {
                // Gravity places the child inside this layout, and text alignment places the text
                // inside the child; both are set together so they agree.
                gravity = Gravity.CENTER
                stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            }
            "left" -> {
                // "left" maps to START, which puts the sticker on the right side in right-to-left
                // layouts.
                gravity = Gravity.START
                stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
            }
            "right" -> {
                gravity = Gravity.END
                stickerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END)
            }
        }
    }

}
