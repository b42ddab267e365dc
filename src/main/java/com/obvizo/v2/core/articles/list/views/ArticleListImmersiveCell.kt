/*
 * Builds a full-width article list cell by inflating a fixed layout, caching its child views, then
 * styling them for one section. Callers construct the cell, fill an
 * ArticleListImmersiveCellUIParameters through generateParameters, then pass it to initUI. initUI
 * sets the cell's size and margins, fonts, outline clipping, shadow, avatar visibility and effect
 * overlay. It also observes the section's inset screen state, so the content container's bottom
 * margin is recomputed on every emission. The overridden setLayoutParams copies every
 * layout-params change to the external shadow view.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity
import com.obvizo.v2.data.Settings

/**
 * Immersive cell implementation
 */
class ArticleListImmersiveCell : RelativeLayout {

    /**
     * Layout inflated in the constructor; every ID looked up in findViews must exist in it with a
     * compatible view type.
     */
    private val LAYOUT_ID = R.layout.article_list_immersive_cell

    /**
     * These lateinit views are assigned by findViews during construction; reading one before that
     * throws.
     */
    lateinit var mBackgroundImage: GBImageView
    lateinit var mOverlayView: FrameLayout
    lateinit var mItemTitleView: ItemTitleView
    lateinit var mSubtitleView: GBTextView
    lateinit var mTopInfoTextView: GBTextView
    lateinit var mContentContainer: GBLinearLayout
    lateinit var mAuthorContainer: GBLinearLayout
    lateinit var mAuthorAvatar: AuthorDefaultAvatarView
    lateinit var mAuthorNameView: GBTextView
    lateinit var mShadowContainer: GBExternalShadow
    lateinit var mLayoutContainer: RelativeLayout
    lateinit var mIconContainer: ArticleListImmersiveToolbar

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here. Inflating with attachToRoot true adds the layout's views as
     * children of this cell, which is why findViews can then find them with findViewById on this.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        findViews()
    }

    fun findViews() {
        mBackgroundImage = findViewById(R.id.immersive_background)
        mOverlayView = findViewById(R.id.immersive_overlay)
        mItemTitleView = findViewById(R.id.immersive_title)
        mSubtitleView = findViewById(R.id.immersive_subtitle)
        mTopInfoTextView = findViewById(R.id.immersive_infosTop)
        mAuthorAvatar = findViewById(R.id.immersive_author_avatar)
        mAuthorNameView = findViewById(R.id.immersive_author)
        mContentContainer = findViewById(R.id.immersive_info_container)
        mAuthorContainer = findViewById(R.id.author_container)
        mShadowContainer = findViewById(R.id.immersive_shadow_container)
        mLayoutContainer = findViewById(R.id.immersive_layout_container)
        mIconContainer = findViewById(R.id.immersive_toolbar)
    }

    fun initUI(uiParams: ArticleListImmersiveCellUIParameters) {

        // Add the browsing tabbar height to the bottom margin when needed
        val defaultBottomMargin = if (GBApplication.getForegroundActivity() is TabBarRootBrowsingActivity
                && uiParams.mMarginBottom > 0) {
            uiParams.mMarginBottom + resources.getDimensionPixelSize(R.dimen.browsing_tabbar_bottom_height)
        } else {
            uiParams.mMarginBottom
        }
        // The width is the screen width minus the horizontal margins, for example 1080 - (24 + 24)
        // = 1032 px. The height fills the parent.
        val layoutParams = LayoutParams(
                UiUtils.getScreenWidth(context) - (uiParams.mMarginLeft + uiParams.mMarginRight),
                LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(
                uiParams.mMarginLeft,
                calculateTopMarginValue(
                    uiParams.mSectionId,
                    uiParams.mMarginTop
                ),
                uiParams.mMarginRight,
                defaultBottomMargin
        )
        // This assignment goes through the overridden setLayoutParams, so the shadow container
        // receives the same params.
        this.layoutParams = layoutParams

        mContentContainer.setIsRtl(uiParams.mIsRtl)
        mAuthorContainer.setIsRtl(uiParams.mIsRtl)
        mItemTitleView.initUI(uiParams.mSectionId)
        // The title is capped at four lines, with an ellipsis at the end when it is cut.
        mItemTitleView.titleView.maxLines = 4
        mItemTitleView.titleView.ellipsize = TextUtils.TruncateAt.END
        mItemTitleView.titleView.setGBSettingsFont(uiParams.mTitleFont)
        mSubtitleView.setGBSettingsFont(uiParams.mTextFont)
        mTopInfoTextView.setGBSettingsFont(uiParams.mSubtitleFont)
        mAuthorNameView.setGBSettingsFont(uiParams.mAuthorFont)
        mAuthorAvatar.setTextSize(12)

        // Outline clipping and the shadow apply only when a shape is set and the cell has
        // horizontal margins. An edge-to-edge cell keeps rectangular, unclipped bounds. The shadow
        // reuses the same shape, so its outline matches the clip.
        if (uiParams.mBackgroundShape != null && uiParams.hasHorizontalMargins()) {
            clipToOutline = true
            val shape = uiParams.mBackgroundShape
            outlineProvider = GBUiUtils.createShapeOutlineProvider(
                    context, GBUISettingsHelper.buildGBUIShape(shape))

            if (uiParams.mShadow.isEnabled) {
                mShadowContainer.setGBSettingsShadow(uiParams.mShadow, shape)
            }
        }

        //Avatar settings
        if (uiParams.mAuthorAvatarEnabled) {
            mAuthorAvatar.visibility = View.VISIBLE
        } else {
            mAuthorAvatar.visibility = View.GONE
        }

        //Effect Image
        var radius = 0
        // Without horizontal margins the radius stays 0, so the overlay corners are square.
        // Otherwise the radius follows the background shape, truncated to Int.
        if (uiParams.hasHorizontalMargins()) {
            radius = GBUiUtils.getRadiusForShape(
                    context, GBUISettingsHelper.buildGBUIShape(uiParams.mBackgroundShape)
            ).toInt()
        }
        UiUtils.buildEffectImageOverlay(uiParams.mEffectImage, mOverlayView, radius)

        // Set bottom margin for content container
        val screenState = InsetsManager.getScreenState(uiParams.mSectionId)
        // The cell's context must be a LifecycleOwner, or this cast throws. The observer ignores
        // the emitted state and reads the current inset value each time. Its second argument is
        // true only when the cell has no positive bottom margin of its own.
        screenState.observe(context as LifecycleOwner,
            Observer { state: InsetsManager.OnScreenState? ->
                val paddingBottom =
                    resources.getDimensionPixelSize(R.dimen.article_immersive_cell_content_margin_bottom) +
                            InsetsManager.getInsetValue(
                                uiParams.mSectionId,
                                defaultBottomMargin <= 0
                            )
                // The cast requires the container's params to be MarginLayoutParams. Assigning
                // them back is what makes the new bottom margin take effect.
                val contentLayoutParams = mContentContainer.layoutParams as MarginLayoutParams
                contentLayoutParams.bottomMargin = paddingBottom
                mContentContainer.layoutParams = contentLayoutParams
            }
        )
    }

    /** Keeps the external shadow in sync with the cell's layout params
     *
     *  @param params RelativeLayoutParams
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // The shadow is updated before the cell itself, so both use the same params object.
        mShadowContainer.setViewLayoutParams(params)
        super.setLayoutParams(params)
    }

    /**
     * The navbar offset is added only when the section's navbar is transparent and topMargin is
     * positive. The circle band height is added only when subsections are enabled and there are
     * more than one. For example, a 56 px navbar, a 40 px band and an 8 px margin give 104, while
     * a 0 margin returns 0.
     */
    private fun calculateTopMarginValue(sectionId: String, topMargin: Int) : Int {
        var topMarginValue = 0
        if (NavbarUtils.isNavbarTransparent(sectionId) && topMargin > 0){
            topMarginValue += NavbarUtils.getCollapsedNavbarHeight(sectionId)
            if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
                && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1){
                topMarginValue += resources.getDimensionPixelSize(R.dimen.circleband_height)
            }
        }
        topMarginValue += topMargin
        return topMarginValue
    }

    /**
     * Parameters hold their defaults until generateParameters is called. Their setters are
     * private, so only that method changes them, and it returns the same instance for chaining.
     */
    class ArticleListImmersiveCellUIParameters : CommonListCellBaseUIParameters() {
        var mShowAuthor = true
            private set           // Show author meta?
        var mShowInfosTop = true
            private set       // Show top infos?
        var mShowInfosBottom = true
            private set    // Show bottom infos?
        var mShowToolbar = true
            private set      // Show toolbar?

        // Font for text
        var mTextFont = GBSettingsFont()
            private set

        // Font for Author meta
        var mAuthorFont = GBSettingsFont()
            private set

        // Icon color
        var mIconColor = GBUIColor()
            private set

        // Selected Icon color
        var mSelectedIconColor = GBUIColor()
            private set

        // Effect image
        var mEffectImage = GBSettingsEffectImage()
            private set

        // Avatar settings
        var mAuthorAvatarEnabled = true
            private set

        override fun generateParameters(sectionId: String) : ArticleListImmersiveCellUIParameters {
            // The base call runs first so the section's common values are filled. The title font,
            // subtitle font and shadow are then overwritten with the immersive-specific settings.
            super.generateParameters(sectionId)
            mShowAuthor = Settings.getGbsettingsSectionsImmersiveshowAuthor(sectionId)
            mShowInfosTop = Settings.getGbsettingsSectionsImmersiveinfosTopenabled(sectionId)
            mShowInfosBottom = Settings.getGbsettingsSectionsImmersiveinfosBottomenabled(sectionId)
            mShowToolbar = Settings.getGbsettingsSectionsImmersiveshowToolbar(sectionId)
            mTitleFont = Settings.getGbsettingsSectionsImmersivetitleFont(sectionId)
            mSubtitleFont = Settings.getGbsettingsSectionsImmersivesubtitleFont(sectionId)
            mTextFont = Settings.getGbsettingsSectionsImmersivetextFont(sectionId)
            mAuthorFont = Settings.getGbsettingsSectionsImmersiveauthorFont(sectionId)
            // Both icon colours are wrapped in new GBUIColor instances built from the section's
            // settings values.
            mIconColor = GBUIColor(Settings.getGbsettingsSectionsImmersiveactionIconcolor(sectionId))
            mSelectedIconColor = GBUIColor(Settings.getGbsettingsSectionsImmersiveactionIconselectedColor(sectionId))
            mEffectImage = Settings.getGbsettingsSectionsImmersiveEffectImage(sectionId)
            mShadow = Settings.getGbsettingsSectionsShadow(sectionId)
            // The flag read here controls whether initUI shows or hides the author avatar.
            mAuthorAvatarEnabled = Settings.getGbsettingsSectionsImmersiveauthorAvatarEnabled(sectionId)

            return this
        }
    }

}
