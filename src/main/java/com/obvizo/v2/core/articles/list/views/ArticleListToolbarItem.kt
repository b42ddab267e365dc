/*
 * Builds one article-list toolbar button. Construction inflates the item layout into this view.
 * initUI wires the inherited image button and numeric badge, paints a state-dependent icon,
 * records the item type and forwards clicks to the toolbar listener. The inherited mImageButton
 * and mNumBadge are assigned only inside initUI, so it must be called before the item is shown or
 * clicked.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.NumericBadge
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem

class ArticleListToolbarItem(context: Context, attrs: AttributeSet?, defStyle: Int) : CommonToolbarItem(context, attrs,defStyle) {
    private val ID = R.layout.classic_toolbar_item

    init {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(ID, this, true)

    }

    constructor(context: Context, attrs: AttributeSet?) :this(context, attrs,0)

    constructor(context: Context) :this(context, null)



    fun initUI(iconKey: String, t: CommonToolbarItem.ItemType, primaryColor: Int, disableColor: Int, l: AbstractToolbar.CommonToolbarListener) {

        mImageButton = this.findViewById<ImageButton>(R.id.toolbar_item)

        mNumBadge = this.findViewById<NumericBadge>(R.id.badge)
        mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, -1)

        // Width and height come from the same dimension, so the icon box is square and FIT_CENTER
        // scales the bitmap to fit inside it.
        mImageButton.layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.article_immersive_cell_toolbar_icon_size),
                resources.getDimensionPixelSize(R.dimen.article_immersive_cell_toolbar_icon_size))
        mImageButton.scaleType = ImageView.ScaleType.FIT_CENTER
        // Resource 0 clears the button's background, leaving only the icon drawable.
        mImageButton.setBackgroundResource(0)

        val primary = BitmapDrawable(resources,UiUtils.generateSettingsColoredIconBitmap(iconKey, primaryColor))
        val secondary = BitmapDrawable(resources,UiUtils.generateSettingsColoredIconBitmap(iconKey, disableColor))

        val stateListDrawable = StateListDrawable()

        // StateListDrawable uses the first added state that matches, so order matters. Selected
        // wins over disabled, and the empty state set added below matches anything, so it must
        // come last. A selected but disabled item therefore shows the primary icon.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), primary)
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), secondary)

        this.type = t

        when (t) {
            // For FAVORITE the fallback state uses the bookmark_add icon in disableColor. An
            // unselected favorite shows that add icon, while a selected one shows the iconKey icon
            // in primaryColor.
            CommonToolbarItem.ItemType.FAVORITE -> stateListDrawable.addState(intArrayOf(), BitmapDrawable(resources,UiUtils.generateSettingsColoredIconBitmap("bookmark_add", disableColor)))
            else           -> stateListDrawable.addState(intArrayOf(), primary)
        }

        mImageButton.setImageDrawable(stateListDrawable)

        // Weight 1.0 on every item makes items in the same LinearLayout share its space equally.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)

        // The listener receives the item itself, so it can read the type to tell which button was
        // pressed.
        mImageButton.setOnClickListener { l.notifyToolbarButtonClicked(this@ArticleListToolbarItem) }
    }

}
