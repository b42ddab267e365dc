/*
 * Builds the search screen inside the navbar fragment's content view, then runs it through
 * callbacks. The search view reports a submitted text to onSearchPressed, which asks DataManager
 * to search the section with this fragment as listener; itemsRetrieved or itemsNotRetrieved then
 * replace the results. The focus callback shows or hides the recent searches, and picking one puts
 * its text in the field and runs the search. mResults keeps the articles and videos last shown, so
 * a tap can open its detail among the results of the same class.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.searchv4.adapters.SearchResultsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.searchv4.views.RecentSearchContainerView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen of a search section: a search field, the section's recent searches while the field
 * has the focus, and the articles and videos that match the searched keyword; a result opens its
 * detail screen among the results of its kind.
 */
public class SearchFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener,
        RecentSearchContainerView.OnRecentSearchSelectedListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener,
        IDataManager.ItemsListener {

    public static final String EXTRA_KEYWORD = "keyword";

    private NavbarSearchView mSearchView;
    private RecentSearchContainerView mRecentSearches;
    private SearchResultsRecyclerAdapter mResultsAdapter;
    /**
     * Kept apart from the adapter so onItemClick can collect the other results of the tapped
     * item's class.
     */
    private final List<GBItem> mResults = new ArrayList<>();
    // Searched as soon as the screen opens, when the screen is opened with one
    private String mKeyword;

    public static SearchFragment newInstance(String sectionId) {
        SearchFragment fragment = new SearchFragment();
        fragment.createBundle(sectionId, 0);
        return fragment;
    }

    @Override
    protected void recoverBundle(@NonNull Bundle args) {
        super.recoverBundle(args);
        // A missing extra gives null here.
        mKeyword = args.getString(EXTRA_KEYWORD);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.search_fragment, getContentView(), true);
        // Classic V3 users get a subscriptions observer tied to the view's lifecycle instead of
        // the ad banner; other users get the banner for this section.
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), onSubscriptionChanged());
        } else {
            mAdView.initializeAdBanner(mSectionId);
        }
        mSearchView = view.findViewById(R.id.search_view);
        mSearchView.initUI(mSectionId, this);
        mRecentSearches = view.findViewById(R.id.search_recent_searches);
        mRecentSearches.initUI(mSectionId);
        mRecentSearches.setOnRecentSearchSelectedListener(this);
        // Hidden until the search field gains focus; from then on onSearchFocusChanged decides.
        mRecentSearches.setVisibility(View.GONE);
        mResultsAdapter = new SearchResultsRecyclerAdapter(getContext(), mSectionId);
        mResultsAdapter.setOnClickRecyclerAdapterViewListener(this);
        ((GBRecyclerView) view.findViewById(R.id.search_results)).setGBAdapter(mResultsAdapter);
        // Runs after the results adapter is attached, so the results of the opening search have a
        // list to land in.
        if (Utils.isStringValid(mKeyword)) {
            mSearchView.setSearchKeyword(mKeyword);
            mSearchView.executeSearch();
        }
        return view;
    }

    @Override
    public void onSearchPressed(String searchedText) {
        // Recent searches give way to the results as soon as a search starts.
        mRecentSearches.setVisibility(View.GONE);
        DataManager.instance().searchItems(this, mSectionId, searchedText);
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        mRecentSearches.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecentSearchClick(String searchText) {
        mSearchView.setSearchKeyword(searchText);
        mSearchView.executeSearch();
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Each answer replaces the previous results. Only articles and videos are kept, the same
        // kinds the adapter turns into rows. The adapter gets a copy, so clearing mResults later
        // leaves its list alone.
        mResults.clear();
        for (GBItem item : container.items) {
            if (item instanceof GBArticle || item instanceof GBVideo) {
                mResults.add(item);
            }
        }
        mResultsAdapter.addListData(new ArrayList<>(mResults), true);
    }

    @Override
    public void itemsNotRetrieved() {
        // A failed search empties both the kept results and the shown list.
        mResults.clear();
        mResultsAdapter.addListData(new ArrayList<GBItem>(), true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        Object selected = indicator.getObjectData();
        // Same kind means exactly the same class, not a subclass. Example: results [A1, V1, A2]
        // and a tap on A2 give [A1, A2] and index 1, so the article detail opens at A2.
        List<GBItem> sameKind = new ArrayList<>();
        for (GBItem item : mResults) {
            if (item.getClass() == selected.getClass()) {
                sameKind.add(item);
            }
        }
        // Videos open the video detail; anything else opens the article detail.
        Intent intent = selected instanceof GBVideo
                ? NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, sameKind, sameKind.indexOf(selected), getActivity())
                : NavigationAndDetailsFactory.createArticleDetailIntent(mSectionId, sameKind, sameKind.indexOf(selected), getActivity(), 0);
        startActivity(intent);
    }
}
