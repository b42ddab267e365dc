/*
 * Builds and refreshes the cell for a little-swipe bag link, adding a custom bullet style and a
 * live bag count to the classic-link cell. refreshCell first lets the parent class fill the cell.
 * When the element is overridable, it then restyles the bullet with the element's own colors. When
 * the commerce module is active, it registers an observer on the bag's variant LiveData that
 * writes the current count into the bullet. The indicator keeps one observer field and replaces it
 * on every refresh.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.commerce.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.List;

public class LittleSwipeBrowsingEBagLinkIndicator extends LittleSwipeBrowsingEClassicLinkIndicator {

    /**
     * Holds the observer from the latest refresh, which captures that refresh's holder, so the
     * next refresh can unregister it before adding a new one.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public LittleSwipeBrowsingEBagLinkIndicator(LittleSwipeBrowsingElementClassicLink object) {
        super(object);
    }

    @Override
    public LittleSwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        // Builds a new view each time it is called; no view is reused here.
        return new LittleSwipeMenuEClassicLinkView(context);
    }

    //==================================================================
    //  Remplissage des cellules
    //==================================================================

    @Override
    public void refreshCell(final GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, final GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams baseParams, int position, int positionStyle) {
        super.refreshCell(holder, adapter, baseParams, position, positionStyle);

        //================================================================
        //  Bullet customisé
        //================================================================
        if (getObjectData().isOverridable()) {
            // Reads the bullet text size from a dimension resource, already converted to pixels.
            int textSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            // Casts the element to LittleSwipeBrowsingElementClassicLink to reach its bullet
            // colors, so the element must be of that type whenever it is overridable.
            holder.getView().viewBulletCounter.initUI(textSize, ((LittleSwipeBrowsingElementClassicLink)getObjectData()).bulletColor, ((LittleSwipeBrowsingElementClassicLink)getObjectData()).bulletBackgroundColor);
        }

        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // Replaces this cell's previous observer on every refresh, tied to the view context as lifecycle
            // owner; this cast fails if the context is not a LifecycleOwner.
            if (bagObserver != null) {
                GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getLiveBagListVariants().removeObserver(bagObserver);
            }
            bagObserver = new Observer<List<GBBagVariant>>() {
                @Override
                public void onChanged(List<GBBagVariant> gbBagVariants) {
                    // Reads the count from the bag module each time a notification arrives, rather
                    // than counting the list it receives.
                    int bagVariantsCount = GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagVariantsCount();
                    holder.getView().viewBulletCounter.setBulletValue(bagVariantsCount, false);
                    // The bullet's visibility is read after setBulletValue, so
                    // toggleBulletVisibility follows whatever state that call left the bullet in.
                    holder.getView().toggleBulletVisibility(holder.getView().viewBulletCounter.getVisibility() == View.VISIBLE);
                }
            };
            // With LiveData, the observer only receives updates while the owner is at least
            // STARTED, receives the current value once it becomes active, and is removed
            // automatically when the owner is destroyed.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getLiveBagListVariants().observe((LifecycleOwner)holder.getView().getContext(), bagObserver);
        }
    }
}
