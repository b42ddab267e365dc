/*
 * Builds a single item for a widget drawn from its settings alone and hands it to the listener
 * through notifyDataRefreshed. The item type given by WidgetsFactory picks the builder: header
 * items carry the header title, social items carry the widget's links, and other types get a plain
 * item. When the factory asked for it and the widget names a section, tapping the item pushes that
 * section onto the root activity.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;

/**
 * Loader of a widget drawn from its settings alone (a header, a highlight tile, a search box, a
 * newsletter sign-up, social icons): one
 * item of its item type. A widget with a section opens that section when tapped.
 */
public class WidgetLoaderStatic extends WidgetLoader {

    private final int mItemType;
    private final float mSpanWidth;
    private final boolean mOpensSection;

    public WidgetLoaderStatic(Context context, String widgetId, WidgetLoaderListener listener, int itemType, float spanWidth, boolean opensSection) {
        super(context, widgetId, listener);
        mItemType = itemType;
        mSpanWidth = spanWidth;
        mOpensSection = opensSection;
    }

    @Override
    public void buildGBWidgetItems() {
        // Cleared first, so a rebuild replaces the one item instead of adding a second one.
        mWidgetItems.clear();
        GBWidgetItem.Builder builder = mItemType == WidgetsFactory.ITEM_HEADER
                ? new GBWidgetHeader.Builder(mWidgetId, mItemType).setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId))
                : mItemType == WidgetsFactory.ITEM_SOCIAL ? new GBWidgetSocial.Builder(mWidgetId, mItemType).setGbLinkNavigationElements(WidgetsSettings.getGbsettingsWidgetsLinks(mWidgetId))
                : new GBWidgetItem.Builder(mWidgetId, mItemType);
        // A span width of 1 fills a row and 0.5 takes half of a two-column grid.
        // isUnderNavbarEnabled(0) is true only for the first widget, since this item sits at
        // position 0.
        builder.setSpanWidth(mSpanWidth)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                .setShoulApplyMarginTop(true);
        if (mOpensSection && Utils.isStringValid(mParentSectionWidgetId)) {
            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSection(mParentSectionWidgetId);
                }
            });
        }
        mWidgetItems.add(builder.build());
        notifyDataRefreshed();
    }

    @Override
    protected int getHeaderType() {
        // Newsletter widgets return header type 0, so notifyDataRefreshed puts no separate header
        // item before them. Other types keep the base header type.
        return mItemType == WidgetsFactory.ITEM_NEWSLETTER ? 0 : super.getHeaderType();
    }

    /**
     * Opens a section over the root, as a tile of the root does.
     */
    private void openSection(String sectionId) {
        // Only a RootActivity context can push the fragment; with any other context the tap does
        // nothing.
        if (mContext instanceof RootActivity) {
            Fragment fragment = FragmentFactory.createFragment(sectionId);
            if (fragment instanceof SimpleNavbarFragment) {
                ((SimpleNavbarFragment) fragment).showBackButton(true);
            }
            ((RootActivity) mContext).pushFragment(sectionId, fragment, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation,
                    R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
        }
    }
}
