/*
 * Inflates a card-style list cell made of a slideshow, a title, a subtitle and an icon-plus-text
 * bottom row, then styles it from a VisualGrenadineCellUIParameters object. Construction inflates
 * the layout and binds its child views. Callers then run initUI, which sizes the cell, sets fonts,
 * sets up the slideshow and ends in setCellAppearance; setCellMargins is a separate call. Each
 * styling step branches on whether the cell background colour is transparent: an opaque cell pads
 * and shadows its whole content box, while a transparent one styles the slideshow and the
 * description area separately.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.data.Settings

open class VisualGrenadineCell : RelativeLayout {
    /**
     * Declared before the init block so it already holds the layout id when inflation runs, since
     * Kotlin runs property initializers and init blocks in declaration order after the super
     * constructor call.
     */
    private val ID = R.layout.visual_grenadine_cell

    /**
     * Runs for every constructor, after the RelativeLayout super constructor, so all lateinit
     * views are bound before any other method can use them.
     */
    init {
        LayoutInflater.from(context).inflate(ID, this, true)
        findViews()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each view is assigned once in findViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCellShadow: GBExternalShadow
    lateinit var mCellContent: GBLinearLayout
    lateinit var mSlideShowCell: VisualGrenadineSlideshow
    lateinit var mCellDescriptionContent: LinearLayout
    lateinit var mTitleView: ItemTitleView
    lateinit var mSubTitle: GBTextView
    lateinit var mBottomInfoContainer: RelativeLayout
    lateinit var mBottomInfoIcon: GBImageView
    lateinit var mBottomInfoText: GBTextView

    private fun findViews() {
        mCellShadow = findViewById(R.id.visual_cell_shadow)
        mCellContent = findViewById(R.id.visual_cell_layout)
        mSlideShowCell = findViewById(R.id.visual_cell_slideshow)
        mCellDescriptionContent = findViewById(R.id.visual_cell_infos_content)
        mTitleView = findViewById(R.id.visual_cell_title)
        mSubTitle = findViewById(R.id.visual_cell_subtitle)
        mBottomInfoContainer = findViewById(R.id.visual_cell_bottomInfo_container)
        mBottomInfoIcon = findViewById(R.id.visual_cell_bottomInfo_icon)
        mBottomInfoText = findViewById(R.id.visual_cell_bottomInfo_address)
    }

    open fun initUI(uiParams: VisualGrenadineCellUIParameters) {
        // Replaces any existing params with RelativeLayout params, which are MarginLayoutParams;
        // setCellMargins depends on that cast, so initUI must run first.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Opaque cell: the inner content box gets the padding. Transparent cell: there is no
        // padding, and the slideshow uses a fixed height from resources instead.
        if (uiParams.mCellBackgroundColor != Color.TRANSPARENT) {
            mCellContent.setPadding(
                uiParams.mCellPaddings.left,
                uiParams.mCellPaddings.top,
                uiParams.mCellPaddings.right,
                uiParams.mCellPaddings.bottom
            )
        } else {
            mSlideShowCell.mSlideshowContent.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.visual_grenadine_slideshow_height_no_background)
        }

        mCellContent.setIsRtl(uiParams.mIsRtl)

        val sectionId = uiParams.mSectionId
        mTitleView.initUI(sectionId)
        // The slideshow click callback forwards to this cell's own click handling, so a tap on the
        // slideshow acts like a tap on the cell.
        slideshowView.initUI(
            { performClick() },
            CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(uiParams.mSectionId))
        // Keeps the inner RecyclerView from taking part in nested scrolling with the list that
        // holds the cell.
        slideshowView.recyclerView.isNestedScrollingEnabled = false

        mTitleView.titleView.maxLines = 3
        mTitleView.titleView.ellipsize = TextUtils.TruncateAt.END

        mTitleView.titleView.setGBSettingsFont(uiParams.mTitleFont)
        mSubTitle.setGBSettingsFont(uiParams.mSubtitleFont)
        mBottomInfoText.setGBSettingsFont(uiParams.mTextFont)

        setCellAppearance(uiParams)
    }

    /**
     * Both accessors read from the bound slideshow view, so they are valid only after construction
     * finishes.
     */
    val slideshowView: CommonListSlideshowCell
        get() = mSlideShowCell.mSlideshow

    val slideshowBottomRightInfo: GBTextView
        get() = mSlideShowCell.mBottomRightInfo

    //region margins
    open fun setCellMargins(uiParams: VisualGrenadineCellUIParameters) {
        // Opaque: the margins go on the whole cell, and its shadow is synced to those params.
        // Transparent: the slideshow takes the left, top and right margins with a bottom of 0, and
        // the description block takes the left, right and bottom margins plus a resource top
        // margin, so the two stack with that gap between them.
        if (uiParams.mCellBackgroundColor != Color.TRANSPARENT) {
            val layoutParams = getLayoutParams() as MarginLayoutParams
            layoutParams.setMargins(
                uiParams.mCellMargins.left,
                uiParams.mCellMargins.top,
                uiParams.mCellMargins.right,
                uiParams.mCellMargins.bottom
            )

            mCellShadow.setViewLayoutParams(getLayoutParams())
            mCellShadow.updateViewMargins()

        } else {
            (mSlideShowCell.getLayoutParams() as MarginLayoutParams).setMargins(
                uiParams.mCellMargins.left,
                uiParams.mCellMargins.top,
                uiParams.mCellMargins.right,
                0
            )

            (mCellDescriptionContent.getLayoutParams() as MarginLayoutParams).setMargins(
                uiParams.mCellMargins.left,
                resources.getDimensionPixelSize(R.dimen.visual_grenadine_cell_content_marginTop),
                uiParams.mCellMargins.right,
                uiParams.mCellMargins.bottom
            )

            val mSlideshowShadow: GBExternalShadow =
                mSlideShowCell.mSlideshowShadow
            // The shadow copies the slideshow's params after they change, so this must follow the
            // setMargins call above.
            mSlideshowShadow.setViewLayoutParams(mSlideShowCell.getLayoutParams())
            mSlideshowShadow.updateViewMargins()
        }
    }
    //endregion

    //region appearance
    open fun setCellAppearance(uiParams: VisualGrenadineCellUIParameters) {
        // Shape, shadow and border are applied only when the parameters report horizontal margins;
        // otherwise this method adds no clip, shadow or background.
        if (uiParams.hasHorizontalMargins()) {
            applyComponentShape(uiParams)
            applyComponentShadow(uiParams)
            applyComponentBorder(uiParams)
        }
    }

    open fun applyComponentShape(uiParams: VisualGrenadineCellUIParameters) {
        // Clipping to the outline lets the shape's corners cut off child content as well as the
        // background.
        this.clipToOutline = true
        this.outlineProvider = GBUiUtils.createShapeOutlineProvider(
            this.context,
            GBUISettingsHelper.buildGBUIShape(uiParams.mBackgroundShape)
        )
    }

    open fun applyComponentShadow(uiParams: VisualGrenadineCellUIParameters) {
        val gbSettingsShadow = uiParams.mShadow
        // A missing or disabled shadow setting leaves both shadow views untouched.
        if (gbSettingsShadow != null && gbSettingsShadow.isEnabled) {
            if (uiParams.mCellBackgroundColor != Color.TRANSPARENT) {
                mCellShadow.setGBSettingsShadow(
                    gbSettingsShadow,
                    (uiParams.mBackgroundShape))
            } else {
                val slideShowShadow: GBExternalShadow =
                    mSlideShowCell.mSlideshowShadow
                slideShowShadow.setGBSettingsShadow(
                    gbSettingsShadow,
                    (uiParams.mBackgroundShape)
                )
            }
        }
    }

    open fun applyComponentBorder(uiParams: VisualGrenadineCellUIParameters) {
        if (uiParams.mCellBackgroundColor != Color.TRANSPARENT) {
            // The corner radius comes in pixels and is converted to dp, then truncated by toInt,
            // so any fractional dp is dropped (8.7 becomes 8).
            val rCorner: Float = GBUiUtils.getRadiusForShape(
                this.context,
                GBUISettingsHelper.buildGBUIShape(uiParams.mBackgroundShape)
            )

            // Fills the content box with the cell colour and the border colour; transparent cells
            // get no background here.
            mCellContent.setBackground(
                UiUtils.createRectangleBackground(
                    uiParams.mCellBackgroundColor,
                    UiUtils.convertPixelsToDp(rCorner).toInt(),
                    uiParams.mBorderColor
                )
            )
        }
    }
    //endregion


    open class VisualGrenadineCellUIParameters : CommonListCellBaseUIParameters() {
        /**
         * Each is built from one dimension resource, read when the parameters object is created.
         */
        val mCellMargins = VisualGrenadineMargins(
            GBApplication.getAppResources()
                .getDimensionPixelSize(R.dimen.visual_grenadine_cell_margin)
        )
        val mCellPaddings = VisualGrenadineMargins(
            GBApplication.getAppResources()
                .getDimensionPixelSize(R.dimen.visual_grenadine_cell_padding)
        )

        var mTextFont: GBSettingsFont = GBSettingsFont()
            private set

        override fun generateParameters(sectionId: String): CommonListCellBaseUIParameters {
            // The base call must come first because it sets mSectionId, which the text font lookup
            // below reads.
            super.generateParameters(sectionId)

            mTextFont = Settings.getGbsettingsSectionsTextfont(mSectionId)

            // Returns this same object, so the caller gets back the instance it called on.
            return this
        }
    }
}
