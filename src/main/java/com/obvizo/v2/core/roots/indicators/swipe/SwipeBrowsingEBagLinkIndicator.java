package com.obvizo.v2.core.roots.indicators.swipe;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.commerce.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.List;

/**
 * Extends {@link SwipeBrowsingEClassicLinkIndicator}
 * Defines a class to handle Swipe mode E-Bag-Link indicator
 *
 */
public class SwipeBrowsingEBagLinkIndicator extends SwipeBrowsingEClassicLinkIndicator {

    private Observer<List<GBBagVariant>> bagObserver;

    /**
     * Constructor
     * @param object parent
     */
    public SwipeBrowsingEBagLinkIndicator(SwipeBrowsingElementClassicLink object) {
        super(object);
    }

    /**
     * This is the core of the class, it's the method called on the view expected to be modified before to be shown on the screen
     *
     * @param viewHolder the view container cell
     * @param adapter the parent adapter
     * @param uiParamListParam UI parameters and some properties needed for the view configuration
     * @param position Cell's position
     * @param totalSectionOnlyItems total number of items in the section
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter,
                            SwipeBaseElementUIParams uiParamListParam, int position, int totalSectionOnlyItems) {
        super.refreshCell(viewHolder, adapter, uiParamListParam, position, totalSectionOnlyItems);

        // Only overridable elements restyle the bullet counter; the element colors are read
        // through a cast to the classic link element type.
        if(getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().getViewBulletCounter().initUI(textSize,
                    ((SwipeBrowsingElementClassicLink)getObjectData()).bulletColor, ((SwipeBrowsingElementClassicLink)getObjectData()).bulletBackgroundColor);
        }

        // Keep the bullet counter in sync with the bag content
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            if (bagObserver != null) {
                GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule()
                        .getLiveBagListVariants().removeObserver(bagObserver);
            }
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule()
                    .getLiveBagListVariants()
                    .observe((LifecycleOwner) viewHolder.getView().getContext(), bagObserver = new Observer<List<GBBagVariant>>() {
                        @Override
                        public void onChanged(List<GBBagVariant> ecommerceProductsList) {
                            // The count is read from the bag module, not from the list passed in,
                            // so the bullet shows the variant count even when the list holds
                            // duplicates.
                            int bulletvalue = GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagVariantsCount();
                            // The second argument is passed as false on every bag change.
                            viewHolder.getView().getViewBulletCounter().setBulletValue(bulletvalue, false);
                        }
                    });
        }
    }
}
