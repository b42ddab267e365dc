/*
 * Binds one GBMaps item to a MapsListVisualCell inside a recycler indicator list. getUIParameters
 * builds the per-section UI params. initCell uses them to set up the cell's UI and margins, then
 * loads the item's slideshow pictures. refreshCell fills the title, templated subtitle, address
 * row, distance label and bookmark toggle. These come from the item, the UI params and per-section
 * Settings values.
 */
package com.obvizo.v2.core.maps.list.indicators

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.maps.list.views.MapsListVisualCell
import com.obvizo.v2.data.Settings

class MapListVisualCellIndicator(item: GBMaps) :
        GBRecyclerViewIndicator<MapsListVisualCell,
                GBMaps,
                MapsListVisualCell.MapsListVisualCellUIParams>(item) {
    override fun refreshCell(holder: GBRecyclerViewHolder<MapsListVisualCell>,
                             adapter: GBBaseRecyclerAdapter<*>?,
                             uiParams: MapsListVisualCell.MapsListVisualCellUIParams,
                             position: Int, numberOfPayloads: Int) {

        val currentCell = holder.getView()

        // Items available for subscription get their title configured with the title font size
        // passed explicitly. Other items use the overload without a size.
        if (objectData.isAvailableForSubscription) {
            currentCell.getMTitleView().configureItem(uiParams.mTitleFont.size, objectData.title, true)
        }else{
            currentCell.getMTitleView().configureItem(objectData.title, true)
        }

        // The section's infos template has its tags filled from the item by replaceTagsInString.
        // The subtitle shows only when infos are enabled, the template passes Utils.isStringValid
        // and the filled text passes it too. Every other case sets the subtitle to GONE.
        val template = Settings.getGbsettingsSectionsInfosTemplate(uiParams.mSectionId)

        if(uiParams.getMInfosEnabled()){
            if(Utils.isStringValid(template)) {
                val templatedTitle = objectData.replaceTagsInString(template)
                if(Utils.isStringValid(templatedTitle)){
                    currentCell.getMSubTitle().visibility = View.VISIBLE
                    currentCell.getMSubTitle().text = templatedTitle
                }else{
                    currentCell.getMSubTitle().visibility = View.GONE
                }

            }else{
                currentCell.getMSubTitle().visibility = View.GONE
            }
        }else{
            currentCell.getMSubTitle().visibility = View.GONE
        }

        // With the address option off, the bottom info container's visibility is left as it
        // already was. With it on and a valid address, a location icon tinted with the text font
        // colour precedes the address.
        if(uiParams.getMShowAddress()) {
            if (Utils.isStringValid(objectData.address)) {

                currentCell.getMBottomInfoContainer().visibility = View.VISIBLE
                currentCell.getMBottomInfoIcon().background =
                        BitmapDrawable(
                                currentCell.resources,
                                UiUtils.generateSettingsColoredIconBitmap(
                                        "location",
                                        uiParams.getMTextFont().color
                                ))
                currentCell.getMBottomInfoText().text = objectData.address

            }else{
                currentCell.getMBottomInfoContainer().visibility = View.GONE
            }
        }

        // The distance shows only when the distance string is valid and distance is not disabled
        // for the section. It then shows for items not available for subscription, or for
        // subscription items only when isFullVersion is true. Example: a subscription item with
        // isFullVersion false hides the label even though it has a distance.
        if(Utils.isStringValid(objectData.distanceString)
                && !Settings.getGbsettingsSectionDistancedisabled(uiParams.mSectionId)) {
            if(!objectData.isAvailableForSubscription
                    || (objectData.isAvailableForSubscription
                            && objectData.isFullVersion)) {
                GBLog.d(TAG, objectData.distanceString)
                currentCell.getSlideshowBottomRightInfo().visibility = View.VISIBLE
                currentCell.getSlideshowBottomRightInfo().text = objectData.distanceString
            }else{
                currentCell.getSlideshowBottomRightInfo().visibility = View.GONE
            }
        }else{
            GBLog.d(TAG, "NO GEOLOC")
            currentCell.getSlideshowBottomRightInfo().visibility = View.GONE
        }

        // The icon shows the favorite state at bind time. The click listener re-reads isFavorite
        // on each click, toggles the favorite and swaps the icon itself, so repeated taps
        // alternate add and remove without a rebind.
        if(uiParams.getMShowToolbar()){
            if (DataManager.instance().isFavorite(objectData)) {
                //bookmark delete icon
                currentCell.getMSlideShowCell().getMTopRightActionIcon().setImageBitmap(UiUtils.generateSettingsIconBitmap("bookmark_remove"))
            } else {
                //bookmark add icon
                currentCell.getMSlideShowCell().getMTopRightActionIcon().setImageBitmap(UiUtils.generateSettingsIconBitmap("bookmark_add"))
            }

            currentCell.getMSlideShowCell().getMTopRightActionContent().setOnClickListener {

                if (DataManager.instance().isFavorite(objectData)) {
                    /* The user clicked to remove a favorite */
                    DataManager.instance().deleteFavorite(objectData)
                    //bookmark add icon
                    currentCell.getMSlideShowCell().getMTopRightActionIcon().setImageBitmap(UiUtils.generateSettingsIconBitmap("bookmark_add"))
                } else {
                    /* The user clicked to save a favorite */
                    DataManager.instance().addFavorite(objectData, uiParams.mSectionId)
                    // Only adding a favorite is tracked in stats, with the section id and
                    // thumbnail. Removing one is not tracked.
                    StatsManager.getInstance().trackItemFavorite(objectData, uiParams.mSectionId, objectData.thumbnail)
                    //bookmark delete icon
                    currentCell.getMSlideShowCell().getMTopRightActionIcon().setImageBitmap(UiUtils.generateSettingsIconBitmap("bookmark_remove"))
                }
            }
        }
    }

    /**
     * Returning false reports to the recycler indicator base class that this item's cell view may
     * not be reused.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }

    override fun getViewCell(context: Context, parent: ViewGroup): MapsListVisualCell {
        return MapsListVisualCell(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<MapsListVisualCell>, uiParams: MapsListVisualCell.MapsListVisualCellUIParams) {
        holder.getView().initUI(uiParams)
        // The bottom margin is set to zero on uiParams before setCellMargins reads them, so these
        // two calls must stay in this order.
        uiParams.getMCellMargins().setBottom(0); //Remove the bottom margin of the cell
        holder.getView().setCellMargins(uiParams)
        // The slideshow gets the item's images, limited by the section's slideshow limit setting.
        holder.getView().getMSlideShowCell().setPicturesInSlideshow(objectData.images, Settings.getGbsettingsSectionsSlideshowLimit(uiParams.mSectionId))
    }

    /**
     * A new params object is generated from the section id on every call.
     */
    override fun getUIParameters(sectionId: String): MapsListVisualCell.MapsListVisualCellUIParams {
        return MapsListVisualCell.MapsListVisualCellUIParams().generateParameters(sectionId)
    }

    /**
     * Log tag for the GBLog.d debug output in refreshCell.
     */
    private val TAG = MapListVisualCellIndicator::class.java.simpleName
}
