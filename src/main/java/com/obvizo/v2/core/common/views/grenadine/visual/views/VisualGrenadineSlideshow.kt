/*
 * Compound view that inflates its own layout and exposes a slideshow, its shadow, a content
 * container, a bottom-right info text and a top-right action icon. The two shorter constructors
 * chain into the three-argument one, which inflates, binds each child and fixes the slideshow's
 * direction. Each apply-shape method turns shape settings into an outline and clips one child to
 * it. setPicturesInSlideshow turns photo URLs into indicators, capped by a limit, and hands them
 * to the slideshow cell.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.grenadine.visual.indicators.VisualGrenadineSlideshowIndicator
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.content.GBItemPhoto
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

class VisualGrenadineSlideshow : RelativeLayout {

    /**
     * Layout resource inflated into this view by the constructor.
     */
    private val ID = R.layout.visual_grenadine_slideshow

    val mSlideshowShadow: GBExternalShadow
    val mSlideshowContent: RelativeLayout
    val mSlideshow: CommonListSlideshowCell
    val mBottomRightInfo: GBTextView
    val mTopRightActionContent: RelativeLayout
    val mTopRightActionIcon: GBImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(ID, this, true)

        mSlideshowShadow = findViewById(R.id.visual_grenadine_slideshow_shadow)
        mSlideshowContent = findViewById(R.id.visual_grenadine_slideshow_content)
        mSlideshow = findViewById(R.id.visual_grenadine_slideshow)
        mBottomRightInfo = findViewById(R.id.visual_grenadine_slideshow_bottomInfo_text)
        mTopRightActionContent = findViewById(R.id.visual_grenadine_slideshow_topRight_content)
        mTopRightActionIcon = findViewById(R.id.visual_grenadine_slideshow_topRight_icon)

        // Keeps the slideshow laid out left-to-right even when the app runs in a right-to-left
        // locale.
        mSlideshow.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    fun applyShapeOnSlideshow(shapeSettings: GBSettingsShape) {
        val gbUIShape = GBUISettingsHelper.buildGBUIShape(shapeSettings)
        // Clipping must be on for the outline to cut the drawn content to the built shape.
        mSlideshowContent.setClipToOutline(true)
        mSlideshowContent.outlineProvider = GBUiUtils.createShapeOutlineProvider(context, gbUIShape)
    }

    fun applyShapeOnTopRightComponent(shapeSettings: GBSettingsShape, @ColorInt defaultColor: Int) {
        val gbUIShape = GBUISettingsHelper.buildGBUIShape(shapeSettings)
        mTopRightActionContent.setClipToOutline(true)
        mTopRightActionContent.outlineProvider = GBUiUtils.createShapeOutlineProvider(context, gbUIShape)
        // Clipping is on, so the background color fills only the shaped outline.
        mTopRightActionContent.setBackgroundColor(defaultColor)
    }

    fun applyShapeOnBottomRightComponent(shapeSettings: GBSettingsShape, @ColorInt defaultColor: Int) {
        val gbUIShape = GBUISettingsHelper.buildGBUIShape(shapeSettings)
        mBottomRightInfo.setClipToOutline(true)
        mBottomRightInfo.outlineProvider = GBUiUtils.createShapeOutlineProvider(context, gbUIShape)
        // Same steps as the top-right component, applied directly to the text view.
        mBottomRightInfo.setBackgroundColor(defaultColor)
    }

    fun setPicturesInSlideshow(listPictures: MutableList<out GBItemPhoto>, limit: Int) {

        val recyclerViewSlideshowIndicators = mutableListOf<GBRecyclerViewIndicator>()
        // Defaults to every picture and is narrowed only by a usable limit.
        var finalLimit = listPictures.size

        // A limit of 0 or at least the list size means show all, and anything else caps the count.
        // With 5 pictures, a limit of 3 gives 3, while a limit of 0 or 8 gives 5.
        if (!(limit == 0 || limit >= listPictures.size)) {
            finalLimit = limit
        }

        // Takes pictures from the front of the list, so a cap keeps the first finalLimit of them.
        for (idx in 0 until finalLimit) {
            recyclerViewSlideshowIndicators.add(VisualGrenadineSlideshowIndicator(listPictures[idx].url))
        }

        if (recyclerViewSlideshowIndicators.isEmpty()) { // in case if no picture in slideshow, 1 default empty image must exist
            recyclerViewSlideshowIndicators.add(VisualGrenadineSlideshowIndicator(""))
        }

        mSlideshow.addIndicators(recyclerViewSlideshowIndicators)
    }
}
