/*
 * Builds a row of article-list toolbar buttons inside itself. Construction inflates the toolbar
 * layout into this view and keeps its items container. initUI then rebuilds the comment, bookmark
 * and share buttons from per-section settings, putting each one both in the inherited itemsList
 * and in the container that displays it. showCommentButton works only on itemsList, so it has no
 * effect until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType

class ArticleListImmersiveToolbar(context: Context, attrs: AttributeSet?, defStyle: Int) : AbstractToolbar(context, attrs, defStyle) {

    private val ID = R.layout.article_list_toolbar
    private var itemsContainer : ViewGroup
    private val TAG = ArticleListImmersiveToolbar::class.java.simpleName

    constructor(context: Context, attrs: AttributeSet?) :this(context, attrs,0)

    constructor(context: Context) :this(context, null)



    init{

        val inflater = LayoutInflater.from(context)

        inflater.inflate(ID, this, true)

        // If the inflated layout has no toolbar_items_list view, findViewById yields null and this
        // cast to a non-null ViewGroup throws, so construction fails.
        itemsContainer = this.findViewById<View>(R.id.toolbar_items_list) as ViewGroup
    }

    /**
     * Hiding a comment item also resets its badge to 0 and disables it, so a later show must pass
     * the real count again.
     */
    override fun showCommentButton(show: Boolean, nbComments: Int) {
        itemsList.filter { it.type === CommonToolbarItem.ItemType.COMMENT }
                .forEach {
                    it.visibility = if (show) VISIBLE else GONE
                    it.setBadgeNumber(if (show) nbComments else 0)
                    it.isEnabled = show
                }
    }

    fun initUI(sectionId: String, toolbarIconsColor: Int, toolbarIconsDisableColor: Int, listener: AbstractToolbar.CommonToolbarListener) {

        // Clearing both the views and itemsList first keeps repeated calls from stacking duplicate
        // buttons. Buttons are then added in the fixed order comment, bookmark, share, each only
        // if its setting is on for sectionId.
        itemsContainer.removeAllViews()
        itemsList.clear()


        if (Settings.getGbsettingsSectionDetailsToolbarButtonEnabled(sectionId, "iconComments")) {
            val commentsItem = ArticleListToolbarItem(context)
            commentsItem.initUI("comment", CommonToolbarItem.ItemType.COMMENT, toolbarIconsColor, toolbarIconsDisableColor, listener)
            itemsList.add(commentsItem)
            itemsContainer.addView(commentsItem)
        }

        // The bookmark button also needs the bookmark module to be present, not just the section
        // setting.
        if (Settings.isModulePresent(ModuleType.BOOKMARK) && Settings.getGbsettingsSectionDetailsToolbarButtonEnabled(sectionId, "iconFavoris")) {
            val favoriteItem = ArticleListToolbarItem(context)
            // The two colors are passed in swapped order here. In the item, the selected state
            // therefore draws bookmark_remove in toolbarIconsDisableColor, and the default state
            // draws bookmark_add in toolbarIconsColor.
            favoriteItem.initUI("bookmark_remove", CommonToolbarItem.ItemType.FAVORITE, toolbarIconsDisableColor, toolbarIconsColor, listener)
            itemsList.add(favoriteItem)
            itemsContainer.addView(favoriteItem)
        }

        if (Settings.getGbsettingsSectionDetailsToolbarButtonEnabled(sectionId, "iconShare")) {
            val shareItem = ArticleListToolbarItem(context)
            shareItem.initUI("share", CommonToolbarItem.ItemType.SHARE, toolbarIconsColor, toolbarIconsDisableColor, listener)
            itemsList.add(shareItem)
            itemsContainer.addView(shareItem)
        }

    }

}
