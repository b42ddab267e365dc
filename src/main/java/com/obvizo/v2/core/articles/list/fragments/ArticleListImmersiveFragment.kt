/*
 * Shows a section's articles as full-page cards that snap one at a time, on top of the automatic
 * load-more list base class. onCreateView attaches the image preloader and snap helper to the base
 * class's recyclerView. itemsRetrieved then passes each batch's large thumbnails to that preloader
 * before handing the batch on. Tapping a card opens the article detail screen with request code
 * 555, and onActivityResult reads the returned result code as the position to scroll back to.
 */
package com.obvizo.v2.core.articles.list.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.PagerSnapHelper

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.adapters.ArticleListImmersiveRecyclerAdapter
import com.obvizo.v2.core.common.fragments.AbsAutomaticLoadMoreListFragment
import com.obvizo.v2.core.common.handlers.GBRecyclerViewImagePreloadingHandler
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem

class ArticleListImmersiveFragment : AbsAutomaticLoadMoreListFragment() {

    /**
     * Immersive preloading handler
     */
    private var preloadingHandler : GBRecyclerViewImagePreloadingHandler<GBArticle>? = null


    companion object {
        fun newInstance(pSectionId: String, subsectionIndex: Int): ArticleListImmersiveFragment{
            val fragment = ArticleListImmersiveFragment()
            fragment.createBundle(pSectionId,subsectionIndex)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup

        //Init the preloading handler
        preloadingHandler = object : GBRecyclerViewImagePreloadingHandler<GBArticle>(recyclerView) {
            // The preloader uses the same extra-large density thumbnail that the indicator's
            // refreshCell loads, so preloaded images match what the cells display.
            override fun getImageUrl(item: GBArticle): String? {
                return item.xxLargeThumbnailByDensity
            }
        }

        //Pager Snap
        val pagerSnapHelper = PagerSnapHelper()
        // Makes scrolling settle on a single item, which gives the page-by-page behaviour.
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        //Margins
        setTemplateMargins(0,0,0,0,!NavbarUtils.isNavbarTransparent(mSectionId))

        return view

    }


    override fun processOnCellClick(
        view: View?,
        indicator: GBRecyclerViewIndicator<*, *, *>?,
        position: Int
    ) {
        //Find the position in the list using the updated mItemsList
        val index = getmItemsList<GBItem>().indexOf(indicator!!.objectData)

        //Open detail page
        val intent = NavigationAndDetailsFactory.createArticleDetailIntent(mSectionId, getmItemsList(), index, context, mSubsectionIndex)
        // Asks the detail screen to report where it ended; onActivityResult receives that position
        // through the result code of request 555.
        intent.putExtra("pageNumberReturn",true)
        startActivityForResult(intent, 555)
        NavigationAnimationUtils.overrideForwardAnimation(requireActivity(),mSectionId)

    }

    override fun generateAdapter(context: Context, sectionId: String): GBBaseRecyclerAdapter<*> {
        return ArticleListImmersiveRecyclerAdapter(context,sectionId)
    }

    fun recyclerViewScrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result codes -1 (OK) and 0 (CANCELED) are excluded, so any other code is taken as a
        // position, and position 0 arrives as -555 because 0 would read as a cancel. For example,
        // code 12 scrolls to item 12 and lets load-more check from there.
        if(requestCode == 555 && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED){
            //If <> 0, this value is the current position to set up in the adapter.
            var position = resultCode
            if(resultCode == -555){
                position = 0
            }
            recyclerView.scrollToPosition(position)
            triggerAutomaticLoadMore(position, false)
        }

        // Runs after every result, not only request 555, so visible cells rebind whenever a
        // launched activity returns.
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Override to process initial preloading
     */
    override fun itemsRetrieved(container: IDataManager.ItemsContainer) {
        //Process preloading
        val preloadingUrlList = arrayListOf<String>()
        // Every item is cast to GBArticle, so a container holding another item type throws here.
        container.items.forEach {
            val article = it as GBArticle
            preloadingUrlList.add(article.xxLargeThumbnailByDensity)
        }
        // Requires onCreateView to have run first, because the handler is created there;
        // preloading starts before super hands the items to the list.
        preloadingHandler!!.preloadInitialImages(preloadingUrlList)

        super.itemsRetrieved(container)
    }

}
