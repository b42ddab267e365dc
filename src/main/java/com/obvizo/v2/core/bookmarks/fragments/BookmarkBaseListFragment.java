/*
 * Base fragment for a bookmark list. It reads the favorites map from DataManager and passes the
 * map's keys to an adapter that it creates lazily. Subclasses supply the adapter, the cell click
 * handling and the switch between the filled and empty layouts. On resume in ClassicV3 mode it
 * observes the user-subscriptions LiveData and fetches favorites from the network when a new list
 * instance arrives; otherwise it only rereads local favorites. deleteBookmark removes a favorite,
 * asking first through a dialog when the item has a download, and mIsDeleting is shared with
 * subclasses so a second delete waits until the current one ends.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BookmarkBaseListFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, DataManager.FavoritesDownloadListener {

    protected GBBaseRecyclerAdapter mRecyclerAdapter;
    /**
     * Replaced from DataManager on every refresh and after an in-place delete; the iteration order
     * of its keys is the row order handed to the adapter.
     */
    protected Map<GBItem, String> mFavoritesMap;
    protected ProgressDialog mProgressDialog;

    protected GBRecyclerView mRecyclerView;
    /**
     * Set by a subclass before it calls deleteBookmark; cleared by deleteFaveFromScreen or by the
     * dialog's dismiss listener.
     */
    protected boolean mIsDeleting;
    /**
     * Last list delivered by the subscriptions LiveData, kept so the observer can tell a new list
     * instance from one it has already seen.
     */
    protected List<String> mLocalSubscriptionsList;

    private Observer<ArrayList<String>> mSubscriptionsObserver;

    abstract protected GBBaseRecyclerAdapter generateAdapter(String sectionId);

    abstract protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position);

    abstract protected void refreshLayoutComponents();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
        // Not cancelable, so the dialog stays up until onDownloadFinished dismisses it after the
        // network fetch.
        mProgressDialog.setCancelable(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(GBApiUserHelper.INSTANCE.isClassicV3()) {
            // Drops the observer from a previous resume so that observers don't pile up on the
            // same LiveData, each triggering its own network fetch.
            if (mSubscriptionsObserver != null) {
                GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().removeObserver(mSubscriptionsObserver);
            }
            mSubscriptionsObserver = new Observer<ArrayList<String>>() {
                @Override
                public void onChanged(ArrayList<String> s) {
                    // The check compares references, not contents: a new non-null list triggers a
                    // network reload, while null or the same instance delivered again (LiveData
                    // resends its current value to a new observer) only redraws from local data.
                    if (s != null && mLocalSubscriptionsList != s) {
                        loadFavorites();
                    } else {
                        refreshScreen();
                    }
                    mLocalSubscriptionsList = s;
                }
            };
            // Bound to the view lifecycle, so LiveData detaches the observer when the fragment
            // view is destroyed.
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), mSubscriptionsObserver);
        } else {
            refreshScreen();
        }
    }

    private void loadFavorites() {
        // Shown before the request starts; onDownloadFinished is the only place that dismisses it.
        mProgressDialog.show();
        DataManager.instance().getFavoritesFromNetwork(this);
    }

    @Override
    public void onDownloadFinished() {
        mProgressDialog.dismiss();
        refreshScreen();
    }

    protected void refreshScreen(){
        mFavoritesMap = DataManager.instance().getFavorites();
        // A new list is built from the key set, so the adapter receives rows in the map's
        // iteration order.
        onUpdateAdapterData(new ArrayList<Object>(mFavoritesMap.keySet()));
        refreshLayoutComponents();
    }

    private void deleteFaveFromScreen(int position) {
        if (mRecyclerAdapter != null) {
            // Removes only the swiped row, then rereads the map so that mFavoritesMap and
            // refreshLayoutComponents reflect the deletion.
            mRecyclerAdapter.removeListIndicatorsAtIndex(position, true);
            mFavoritesMap = DataManager.instance().getFavorites();
            refreshLayoutComponents();
            // Cleared here so the next swipe can delete; the dialog path clears it when it closes.
            mIsDeleting = false;
            Toast.makeText(GBApplication.getAppContext(), Languages.getFavoriteDeleted(), Toast.LENGTH_SHORT).show();
        } else {
            // Without an adapter there is no row to remove, so the whole list is rebuilt from
            // DataManager.
            refreshScreen();
        }
    }


    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected void deleteBookmark(GBItem item, int position){
        // An item that is downloaded or downloading needs a choice from the user; whichever
        // button, or a cancel, closes the dialog, the dismiss listener clears the flag and
        // rebuilds the full list, since no row was removed in place.
        if(GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
            AlertDialog alertDialog = buildAlertDialogToRemovePodcast(getActivity(), item).create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsDeleting = false;
                    refreshScreen();
                }
            });
            alertDialog.show();
        }
        else{
            DataManager.instance().deleteFavorite(item);
            deleteFaveFromScreen(position);
        }
    }

    /**
     * The negative button removes both the favorite and the downloaded file; the positive button
     * removes only the file and keeps the bookmark.
     */
    private AlertDialog.Builder buildAlertDialogToRemovePodcast(Context context, GBItem itemToUnbookmark) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(Languages.getRemoveFileOrFavorite());

        alertDialog.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataManager.instance().deleteFavorite(itemToUnbookmark);
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
                refreshLayoutComponents();
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
                dialog.dismiss();
            }
        });
        return alertDialog;
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // The adapter is created on first use with the section id held by the superclass, and the
        // same instance is returned after that.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(mSectionId);
        }
        return mRecyclerAdapter;
    }


    protected void onUpdateAdapterData(List<Object> data) {
        getRecyclerAdapter().addListData(data, true);
    }

    protected void setTemplateMargins(int mainMarginLeft, int mainMarginTop, int mainMarginRight, int mainMarginBottom, boolean shouldApplyNavbarOffset) {
        // Only top padding can carry the navbar offset; for example, a top margin of 10 with
        // mUnderNavbarHeight 56 and the flag set gives a top padding of 66.
        this.getRecyclerView().setPadding(mainMarginLeft, shouldApplyNavbarOffset ? mainMarginTop + mUnderNavbarHeight : mainMarginTop, mainMarginRight, mainMarginBottom);
    }
}
