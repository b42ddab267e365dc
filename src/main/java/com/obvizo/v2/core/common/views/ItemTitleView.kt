/*
 * Shows a title with an optional premium sticker icon in front of it, using a text view and an
 * icon from an inflated layout. initUI or initWidgetUI set the reading direction from section or
 * widget settings. The icon form of configureItem sizes the icon from the sticker shape, centres
 * it on the first text line and fills it from settings. For right-to-left it places the text after
 * the icon; for left-to-right it indents the first line and moves the icon onto that indent once
 * the text has been laid out.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.PremiumStickerShape

class ItemTitleView : GBRelativeLayout {
    lateinit var titleView: GBTextView
        private set
    private lateinit var stickerIcon: GBImageView

    // Set default size if not set in settings
    private var defaultIconSize = 14

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Attaching to this view is needed because the findViewById calls below search its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_title_view, this, true)

        titleView = findViewById(R.id.view_title)
        stickerIcon = findViewById(R.id.view_sticker_icon)
    }

    fun initUI(sectionId: String) {
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId))
        titleView.setWidthToFit(true)
    }

    fun initWidgetUI(widgetId: String) {
        setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId))
        titleView.setWidthToFit(true)
    }

    @JvmOverloads
    fun configureItem(title: String, fitMaxLinesAvailable: Boolean = false) {
        // The icon is only hidden; margins, rules and padding from an earlier icon call stay on
        // the views.
        stickerIcon.visibility = View.GONE
        setTitle(title, fitMaxLinesAvailable)
    }

    @JvmOverloads
    fun configureItem(iconSize: Int, title: String, fitMaxLinesAvailable: Boolean = false) {
        val shape = Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())
        val finalIconSize = calculateIconSizeForShape(iconSize, shape)
        // This centres the icon on the first line, e.g. a line height of 40px and an icon of 30px
        // give 5px; an icon taller than the line keeps its current top margin.
        val topMargin = (titleView.lineHeight - finalIconSize) / 2

        val params = (stickerIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = finalIconSize
            height = finalIconSize
            if (topMargin > 0) {
                this.topMargin = topMargin
            }
        }
        stickerIcon.layoutParams = params
        stickerIcon.visibility = VISIBLE
        // The flag chooses between a tinted icon generated from settings and a logo bitmap fetched
        // by URL.
        if (Settings.getGbsettingsRestrictedContentPremiumStickerShowIcon()) {
            var stickerBitmap = UiUtils.generateSettingsImageBitmap(Settings.getGbsettingsRestrictedContentPremiumStickerIcon().image, Settings.getGbsettingsRestrictedContentPremiumStickerIconColorGradient(), Settings.getGbsettingsRestrictedContentPremiumStickerIconColor())
            stickerIcon.setImageBitmap(stickerBitmap)
        } else {
            stickerIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsRestrictedContentPremiumStickerLogoUrl()))
        }
        // Styling comes after sizing because the ROUND shape's padding is derived from
        // finalIconSize.
        styleIconWithShape(shape, finalIconSize)


        val margin = UiUtils.convertDpToPixel(3f)
        // In right-to-left mode the text is laid out beside the icon through a RelativeLayout
        // rule, so no span or later repositioning is needed.
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            val lp = titleView.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.END_OF, stickerIcon.id)
            lp.marginStart = margin
            titleView.layoutParams = lp

            setTitle(title, fitMaxLinesAvailable)
        } else {
            val spannableString = SpannableString(title)
            val stickerAndMarginSize = finalIconSize + margin
            // The span covers the whole title and receives the icon width plus the 3dp gap, which
            // leaves room on the first line where the icon is later placed.
            spannableString.setSpan(GBLeadingMaringSpan(1, stickerAndMarginSize), 0, title.length, 0)
            setTitle(spannableString, fitMaxLinesAvailable)

            // Text offsets are only known after layout, so the icon is placed in a pre-draw pass.
            titleView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (measuredWidth > 0 && titleView.layout != null) { // after the view has been laid out in order to get correct measures
                        val firstLineXOffset = titleView.layout.getPrimaryHorizontal(0)
                        // The icon ends just before the first character, e.g. an offset of 120
                        // with icon plus gap of 40 gives x = 80; if the text starts closer to the
                        // edge than that, the icon is pinned at 0.
                        if (firstLineXOffset - stickerAndMarginSize > 0) {
                            stickerIcon.setX(firstLineXOffset - stickerAndMarginSize.toFloat())
                        } else {
                            stickerIcon.setX(0f)
                        }
                        // Truncate the title if we are limiting this to maxLines = 1
                        if (titleView.maxLines == 1) {
                            // The available width is this view's width minus the icon and gap,
                            // multiplied by maxLines, which here is 1.
                            val truncatedTitle = TextUtils.ellipsize(
                                    titleView.text,
                                    titleView.paint,
                                    (width - stickerIcon.width - margin) * titleView.maxLines.toFloat(),
                                    TextUtils.TruncateAt.END
                            )
                            titleView.text = SpannableString(truncatedTitle)
                        }
                        // The listener removes itself after its first successful pass, so the
                        // placement runs only once per call.
                        titleView.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    // Once laid out, returning false cancels this frame's draw, so the moved icon and
                    // the new text are drawn together on the next pass.
                    return measuredWidth <= 0 || titleView.layout == null
                }
            })
        }
    }

    private fun setTitle(title: String, fitMaxLinesAvailable: Boolean) {
        if (fitMaxLinesAvailable) {
            titleView.setTextWithMaxAvailableLines(title)
        } else {
            titleView.text = title
        }
    }

    private fun setTitle(title: CharSequence, fitMaxLinesAvailable: Boolean) {
        if (fitMaxLinesAvailable) {
            titleView.setTextWithMaxAvailableLines(title)
        } else {
            titleView.text = title
        }
    }

    private fun calculateIconSizeForShape(iconSize: Int, premiumStickerShape: PremiumStickerShape): Int {
        // Have the icon a bit bigger than the text line height
        var finalIconSize = UiUtils.convertDpToPixel(iconSize.toFloat() + 4)
        if (finalIconSize <= 0) {
            finalIconSize = UiUtils.convertDpToPixel(defaultIconSize.toFloat())
        }
        // We need to compensate the selected shape margin
        val compensation = when (premiumStickerShape) {
            PremiumStickerShape.SHARP -> {
                0.25f
            }
            PremiumStickerShape.ROUNDED -> {
                0.2f
            }
            PremiumStickerShape.ROUND -> {
                0.15f
            }
            else -> {
                0f
            }
        }
        // The shape's share is taken off the size, e.g. SHARP with 36px gives 36 - 9 = 27px.
        return (finalIconSize.toFloat() - (finalIconSize.toFloat() * compensation)).toInt()
    }

    private fun styleIconWithShape(shape: PremiumStickerShape, appliedIconSize: Int) {
        var iconBgGradient = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        var iconBgColor = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()
        when (shape) {
            PremiumStickerShape.SHARP -> {
                stickerIcon.background = UiUtils.generateRectangleGradientBackground(iconBgGradient, iconBgColor, 0)
            }
            PremiumStickerShape.ROUNDED -> {
                stickerIcon.background = UiUtils.generateRoundedGradientBackground(iconBgGradient, iconBgColor)
            }
            PremiumStickerShape.ROUND -> {
                // Generate Large Rectangle To allow some padding for the icon
                stickerIcon.background = UiUtils.generateRectangleGradientBackground(iconBgGradient, iconBgColor, UiUtils.convertDpToPixel(25f))
                // Twenty percent of the applied size is used on each side, e.g. 27px gives 5px of
                // padding.
                val padding = (appliedIconSize * 0.20).toInt()
                stickerIcon.setPadding(padding, padding, padding, padding)
            }
            else -> {
                // LEAVE EMPTY!
            }
        }
        // Make sure when updated our settings doesn't have a bg color set we remove any with or visual padding
        if (iconBgColor == Color.TRANSPARENT && !iconBgGradient.isEnabled) {
            stickerIcon.setPadding(0, 0, 0, 0)
        }
    }
}
