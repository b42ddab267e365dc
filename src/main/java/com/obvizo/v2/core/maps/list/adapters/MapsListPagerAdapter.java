/*
 * Builds one MapsListVisualFragment page for each subsection the base pager adapter asks for, with
 * the MAP module type. Each page gets a callback that forwards its loaded items and subsection
 * index to the listener given at construction, so the map can follow whichever list page loaded
 * last.
 */
package com.obvizo.v2.core.maps.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.fragments.MapsListVisualFragment;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The list pages of a map section, one per subsection; each page reports the places it loaded so
 * that the map shows them.
 */
public class MapsListPagerAdapter extends GBFragmentStatePagerAdapter {

    public interface MapsListListener {
        /**
         * Gets a copy of the items a page loaded and that page's subsection index.
         */
        void refreshMapPlaces(ArrayList<GBItem> mapItems, int position);
    }

    private final MapsListListener mMapsListListener;

    public MapsListPagerAdapter(FragmentManager fm, String sectionId, TemplateType templateType, MapsListListener listener) {
        super(fm, sectionId, templateType, ModuleType.MAP);
        mMapsListListener = listener;
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int index, TemplateType templateType, int adapterPosition) {
        // The page's callback is a Kotlin Function2, so the lambda has to return Unit.INSTANCE. It
        // only forwards the page's items and subsection index to the listener and does nothing
        // else with them.
        return MapsListVisualFragment.newInstance(sectionId, index, (items, subsectionIndex) -> {
            mMapsListListener.refreshMapPlaces(items, subsectionIndex);
            return Unit.INSTANCE;
        });
    }
}
