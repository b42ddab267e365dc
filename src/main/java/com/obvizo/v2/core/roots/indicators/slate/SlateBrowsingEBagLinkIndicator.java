/*
 * Adds a live bag-count badge to the slate classic link cell. refreshCell first runs the parent's
 * title, font, color and gravity setup. For overridable elements it then styles the bullet
 * counter. When the commerce module is activated, it subscribes to the bag module's live variant
 * list, so each change pushes the current bag count into the badge. The observer field links
 * successive refreshes of the same indicator so that only the latest subscription stays
 * registered.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.commerce.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.List;

public class SlateBrowsingEBagLinkIndicator extends SlateBrowsingEClassicLinkIndicator{
    /**
     * Observer from the latest refresh, used by the next refresh to unregister it; it stays null
     * until a refresh runs with the commerce module activated.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public SlateBrowsingEBagLinkIndicator(SlateBrowsingElementClassicLink objectData) {
        super(objectData);
    }

    @Override
    public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuEClassicLinkView(context);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter mAdapter, SlateBaseElementUIParams UIParams, int position, int viewType) {
        super.refreshCell(viewHolder, mAdapter, UIParams, position, viewType);

        // Only overridable elements restyle the counter, using their own bullet colors and the
        // default bullet text size from resources; for other elements no initUI call is made here.
        if(getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().viewBulletCounter.initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }

        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The cell's context is cast to LifecycleOwner, so this view must sit in an activity
            // or fragment context that implements it or the cast throws. Each refresh replaces
            // this cell's previous observer on the live list.
            if (bagObserver != null) {
                GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getLiveBagListVariants().removeObserver(bagObserver);
            }
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getLiveBagListVariants().observe(
                    (LifecycleOwner) viewHolder.getView().getContext(), bagObserver = new Observer<List<GBBagVariant>>() {
                        @Override
                        public void onChanged(List<GBBagVariant> bagVariants) {
                            // The badge value comes from the bag module's getBagVariantsCount, not
                            // from the size of the delivered list, and it is written into the view
                            // holder captured when the observer was registered.
                            int size = GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagVariantsCount();
                            viewHolder.getView().viewBulletCounter.setBulletValue(size, false);
                        }
                    });
        }
    }
}
