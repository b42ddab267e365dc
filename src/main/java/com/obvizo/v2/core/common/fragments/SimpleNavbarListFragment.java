package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a screen that lists the items of its section (or subsection), which it gets from the
 * DataManager as an ItemsListener.
 */
public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

    // The subsection picker of the pager the list is a page of, NONE for a list of its own
    protected CategoryTemplate mCategoryTemplate = CategoryTemplate.NONE;
    // The sort order of the items asked for, null for the backend's
    protected String mSortingName;
    protected List<Object> mItemsList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getParentFragment() instanceof SimpleNavbarPagerFragment) {
            mCategoryTemplate = ((SimpleNavbarPagerFragment) getParentFragment()).mCategoryTemplate;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @return the items shown, in their order, as the type the caller reads them (GBItem, or the
     * section's item model)
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getmItemsList() {
        return (List<T>) mItemsList;
    }
}
