/*
 * Lists the places of one map section or subsection and loads them with distances. After each load
 * it hands a copy of the items and its subsection index to the callback given to newInstance,
 * which the pager uses to feed the map. A tapped cell opens the detail screen with the whole item
 * list and the tapped item's index.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.adapters.MapsListVisualRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The list of the places of a map section (or of one of its subsections), with their distance to
 * the device. Each loaded list is handed to the callback, for the map; a tap opens the place.
 */
public class MapsListVisualFragment extends AbsBaseListFragment {

    /**
     * Set only through newInstance and kept in a field, not in the bundle, so an instance made any
     * other way has none; itemsRetrieved checks for that.
     */
    private Function2<ArrayList<GBItem>, Integer, Unit> mOnItemsRetrieved;

    public static MapsListVisualFragment newInstance(String sectionId, int subsectionIndex, Function2<ArrayList<GBItem>, Integer, Unit> onItemsRetrieved) {
        MapsListVisualFragment fragment = new MapsListVisualFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        fragment.mOnItemsRetrieved = onItemsRetrieved;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Margins come from the section's settings and are applied after the base class has built
        // the view.
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return view;
    }

    /**
     * The places come with their distance to the device's location.
     */
    @Override
    protected void loadData() {
        DataManager.instance().getItems(this, null, mSectionId, mSubsectionIndex, null, true, false, true, true, false);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // super runs first so the item list is up to date before it is copied. The copy keeps the
        // receiver's list apart from the fragment's own list.
        super.itemsRetrieved(itemsContainer);
        if (mOnItemsRetrieved != null) {
            mOnItemsRetrieved.invoke(new ArrayList<>(getmItemsList()), mSubsectionIndex);
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        Activity activity = getActivity();
        // The index is found with indexOf on the item list, which gives -1 when the tapped object
        // is not in it; the detail screen treats -1 as out of range and closes itself.
        activity.startActivity(NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, this.<GBItem>getmItemsList(), getmItemsList().indexOf(indicator.getObjectData()), activity));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new MapsListVisualRecyclerAdapter(context, sectionId);
    }
}
