/*
 * Binds one article to an ArticleListImmersiveCell for the recycler-indicator framework.
 * getViewCell creates the cell, and initCell applies the per-section parameters built by
 * getUIParameters. refreshCell fills the cell on each bind: it loads the thumbnail and shows or
 * hides the title, the two template-based info lines and the author block according to those
 * parameters and the article. It then registers line-limit rules for the texts. When the toolbar
 * is enabled, it wires the share, comment and favourite actions and syncs the favourite and
 * comment-button state with DataManager.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils.isStringNonNull
import com.obvizo.gbuikit.utils.Utils.isStringValid
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.views.ArticleListImmersiveCell
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class ArticleListImmersiveIndicator(item : GBArticle) : GBRecyclerViewIndicator<ArticleListImmersiveCell,GBArticle,ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters>(item) {

    override fun getViewCell(context: Context, parent: ViewGroup): ArticleListImmersiveCell {
        return ArticleListImmersiveCell(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<ArticleListImmersiveCell>, uiParameters: ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    /**
     * Called for each bind of a possibly recycled cell, so each optional view gets its visibility
     * set in every branch rather than keeping the previous article's state.
     */
    override fun refreshCell(mViewHolder: GBRecyclerViewHolder<ArticleListImmersiveCell>, mRecyclerAdapter: GBBaseRecyclerAdapter<*>, mUIParameters: ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters, pPosition: Int, pCount: Int) {

        val mCell = mViewHolder.view

        //Image
        GBImageLoader.init()
            .url(objectData.xxLargeThumbnailByDensity)
            .displayInto(mCell.mBackgroundImage)
            .defaultBitmap(mUIParameters.mDefaultBitmap)
            .useCache()
            .noResize()
            .loadImage()

        //Title
        val title = objectData.title
        // Subscription articles use the configureItem overload that also takes the title font size
        // from the UI parameters; other articles pass the title alone.
        if(isStringNonNull(title)){

            //Define the view as visible
            mCell.mItemTitleView.visibility = View.VISIBLE

            //Configure using the correct value regarding if Subscription content or not
            if(objectData.isAvailableForSubscription){
                mCell.mItemTitleView.configureItem(mUIParameters.mTitleFont.size,objectData.title)
            } else {
                mCell.mItemTitleView.configureItem(objectData.title)
            }

        } else{
            mCell.mItemTitleView.visibility = View.GONE
        }

        //Subtitle
        val bottomItemHeaderTemplate = Settings.getGbsettingsSectionsImmersiveinfosBottomtemplate(mUIParameters.mSectionId)
        // The subtitle needs both the section flag and a valid bottom template. It is also hidden
        // when replaceTagsInString produces text that isStringValid rejects, so an empty result
        // leaves no blank line.
        if(mUIParameters.mShowInfosBottom && isStringValid(bottomItemHeaderTemplate)){
            val text = objectData.replaceTagsInString(bottomItemHeaderTemplate)
            if(isStringValid(text)){
                mCell.mSubtitleView.visibility = View.VISIBLE
                mCell.mSubtitleView.text = text
            } else {
                mCell.mSubtitleView.visibility = View.GONE
            }
        } else{
            mCell.mSubtitleView.visibility = View.GONE
        }

        //Top infos
        val topTemplate = Settings.getGbsettingsSectionsImmersiveinfosToptemplate(mUIParameters.mSectionId)
        // Uses the same three-step check as the subtitle, with the section's top template and
        // flag.
        if(mUIParameters.mShowInfosTop && isStringValid(topTemplate)){
            val text = objectData.replaceTagsInString(topTemplate)
            if(isStringValid(text)){
                mCell.mTopInfoTextView.visibility = View.VISIBLE
                mCell.mTopInfoTextView.text = text
            } else {
                mCell.mTopInfoTextView.visibility = View.GONE
            }
        } else{
            mCell.mTopInfoTextView.visibility = View.GONE
        }

        //Author
        if(mUIParameters.mShowAuthor){
            // The whole container follows mShowAuthor; when it is shown, the name is always
            // written and the avatar is set only if mAuthorAvatarEnabled.
            mCell.mAuthorContainer.visibility = View.VISIBLE

            //Avatar
            if(mUIParameters.mAuthorAvatarEnabled) {
                mCell.mAuthorAvatar.setAvatarUI(objectData.authorAvatarUrl, objectData.author)
            }

            //Name
            mCell.mAuthorNameView.text = objectData.author

        } else{
            mCell.mAuthorContainer.visibility = View.GONE
        }

        // The limiter observes the whole cell. The title rule is always added, and the subtitle,
        // top-info and author rules are added only when their show flags are on, with a maximum of
        // 7 lines set on the builder.
        val builder = TextLinesLimiterHandler.TextLinesLimiterBuilder()
        builder.setObservedView(mCell)

        //Add title
        builder.addRule(mCell.mItemTitleView.titleView, 0, 4)

        //Max lines
        builder.setMaxLines(7)

        //Infos bottom
        if(mUIParameters.mShowInfosBottom){
            builder.addRule(mCell.mSubtitleView, 1, 2)
        }
        //Infos top
        if(mUIParameters.mShowInfosTop){
            builder.addRule(mCell.mTopInfoTextView, 2, 1)
        }
        //Author
        if(mUIParameters.mShowAuthor){
            builder.addRule(mCell.mAuthorNameView, 3, 1)
        }
        builder.build()

        //Toolbar
        if(mUIParameters.mShowToolbar){

            //Init icons
            mCell.mIconContainer.initUI(
                mUIParameters.mSectionId,
                mUIParameters.mIconColor.toInt(),
                mUIParameters.mSelectedIconColor.toInt()
            ) { item ->

                // Handle button click here
                when (item.type) {

                    // Share
                    CommonToolbarItem.ItemType.SHARE -> {
                        // Share and comment need an Activity to launch from, so a tap does nothing
                        // when the cell's context is not one.
                        if (mViewHolder.view.context is Activity) {
                                IntentUtils.share((mViewHolder.view.context as Activity?)!!, objectData.title, objectData.url, objectData.id, mUIParameters.mSectionId)
                        }
                    }

                    // Comment
                    CommonToolbarItem.ItemType.COMMENT -> {
                        if (mViewHolder.view.context is Activity) {

                            //Standard comments
                            if (!Settings.getGbsettingsSectionsDisqusenabled(mUIParameters.mSectionId)) {

                                // Sections without Disqus open the built-in comment list with the
                                // article's comments URL, post URL, id and title.
                                CommentListActivity.startActivity((mViewHolder.view.context as Activity?)!!, mUIParameters.mSectionId, objectData.commentsUrl, objectData.commentsPostUrl, objectData.id, objectData.title)

                                //Disqus comments
                            } else {

                                // Disqus gets the article's own Disqus URL when valid, otherwise
                                // its regular URL, plus the section's Disqus short name and the
                                // article's Disqus identifier.
                                val disqusUrl = if (isStringValid(objectData.disqusUrl)) objectData.disqusUrl else objectData.url
                                DisqusCommentsActivity.startActivity((mViewHolder.view.context as Activity?)!!, mUIParameters.mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mUIParameters.mSectionId), disqusUrl, objectData.title, objectData.disqusIdentifier)
                            }
                        }
                    }

                    // Favorite
                    CommonToolbarItem.ItemType.FAVORITE -> {

                        // isSelected still holds the state before the tap. A selected icon removes
                        // the favourite; otherwise the favourite is added and a favourite stat is
                        // recorded with the section title.
                        if(item.isSelected) {
                            DataManager.instance().deleteFavorite(objectData)
                        } else{
                            DataManager.instance().addFavorite(objectData, mUIParameters.mSectionId)
                            StatsManager.getInstance().trackItemFavorite(objectData, mUIParameters.mSectionId, Settings.getGbsettingsSectionsTitle(mUIParameters.mSectionId))
                        }

                        // The state is re-read from DataManager instead of flipped, so the icon
                        // shows the stored state even if the add or delete had no effect.
                        item.isSelected = DataManager.instance().isFavorite(objectData)

                    }

                    else -> {}

                }

            }

            //Favorite
            mCell.mIconContainer.setFavoriteSelected(DataManager.instance().isFavorite(objectData))

            //Comments
            val commentsEnabled = objectData.isFullVersion && objectData.isCommentsEnabled && isStringValid(objectData.commentsUrl)
            // The comment button appears only for full-version articles that have comments enabled
            // and a valid comments URL; the comment count is passed in either case.
            mCell.mIconContainer.showCommentButton(commentsEnabled,objectData.nbComments)

        }

    }

    override fun getUIParameters(sectionId: String): ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters {
        // Builds a new parameter set for the given section on each call.
        return ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters().generateParameters(sectionId)
    }




}
