/*
 * Bookmark list for classic templates. It builds its view once: the recycler, an empty-state
 * panel, background opacity, border colors and margins all come from per-section Settings, plus a
 * swipe-left-to-delete helper. The list is refreshed on every onCreateView. Tapping a row opens
 * BookmarkDetailActivity with the ids of all favorites and the tapped position. Swiping a row
 * draws a red background with a delete icon and calls deleteBookmark, guarded by the shared
 * mIsDeleting flag.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;

/**
 *<h1>fragment displaying bookmark's listview for classic templates</h1>.
 *
 */

public class BookmarkListClassicFragment extends BookmarkBaseListFragment {

    private static final String TAG = BookmarkListClassicFragment.class.getSimpleName();

    /**
     * Root view kept across view recreations, so the layout setup and the swipe helper run only on
     * the first onCreateView.
     */
    protected View mMainContainer;
    protected ViewGroup mEmptyContainer;

    /**
     * createBundle comes from the superclass and stores the section index and type used later
     * through mSectionId.
     */
    public static BookmarkListClassicFragment newInstance(String sectionIndex, int sectionType) {
        BookmarkListClassicFragment bookmarkListFragment = new BookmarkListClassicFragment();
        bookmarkListFragment.createBundle(sectionIndex, sectionType);
        return bookmarkListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and reused when the fragment view is created again, with its
        // swipe helper; the list is still refreshed on every call.
        if (mMainContainer == null) {

            mMainContainer = super.onCreateView(inflater, container, savedInstanceState);

            // The bookmark layout is attached inside the navbar fragment's content view, and its
            // ids are then looked up through mMainContainer.
            inflater.inflate(R.layout.bookmark_base_fragment, getContentView(), true);

            // The ad banner is set up only outside ClassicV3 mode.
            if(!GBApiUserHelper.INSTANCE.isClassicV3()) {
                mAdView.initializeAdBanner(mSectionId);
            }

            //Margins
            int mainMarginLeft, mainMarginTop, mainMarginRight, mainMarginBottom;
            mainMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            mainMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            mainMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            mainMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

            mRecyclerView = (GBRecyclerView) mMainContainer.findViewById(R.id.boorkmarks_list);


            // The adapter is created and given this fragment as click listener before it is set on
            // the recycler, so onItemClick forwards taps to processOnCellClick.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            attachNavbarToScroll(mRecyclerView);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);


            mEmptyContainer = (ViewGroup) mMainContainer.findViewById(R.id.bookmarks_empty);
            //background
            float backAlpha = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            int backColor  = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            // Combines the section's list background color with its opacity setting to color the
            // empty-state panel.
            int addOpacity = UiUtils.addOpacity(backColor, backAlpha);
            mEmptyContainer.setBackgroundColor(addOpacity);

            //margins
            RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The empty panel's top margin includes the navbar height so it sits below the navbar;
            // for example, a top margin of 10 and a navbar of 56 give 66.
            relativeLayoutParam.setMargins(mainMarginLeft, mainMarginTop + mNavbar.getNavBarHeight(), mainMarginRight, mainMarginBottom);
            mEmptyContainer.setLayoutParams(relativeLayoutParam);

            //titre
            GBTextView beuTxt = (GBTextView) mEmptyContainer.findViewById(R.id.bookmark_nocontent_text);
            beuTxt.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
            beuTxt.setText(Settings.getGbsettingsSectionsEmptytext(mSectionId));

            ImageView beuIcon = (ImageView) mEmptyContainer.findViewById(R.id.bookmark_nocontent_icon);
            int fontColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
            beuIcon.setColorFilter(fontColor);

            //Border
            int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

            // Each border view is colored only when the matching margin is nonzero; with a zero
            // margin it keeps the background set in the layout.
            if (mainMarginTop != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_top);
                v.setBackgroundColor(bordercolor);
            }
            if (mainMarginLeft != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_left);
                v.setBackgroundColor(bordercolor);
            }
            if (mainMarginRight != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_right);
                v.setBackgroundColor(bordercolor);
            }
            if (mainMarginBottom != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_bottom);
                v.setBackgroundColor(bordercolor);
            }

            // The recycler gets the same margins as padding, with the navbar offset applied to the
            // top.
            setTemplateMargins(mainMarginLeft, mainMarginTop, mainMarginRight, mainMarginBottom, true);
            // Called only inside the one-time setup, so a single ItemTouchHelper is attached to
            // the recycler.
            setUpItemTouchHelper();
        }

        // In ClassicV3 mode a subscriptions observer is registered on every view creation and
        // bound to the view lifecycle.
        if(GBApiUserHelper.INSTANCE.isClassicV3()) {
            //observe subscription changes
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), onSubscriptionChanged());
        }

        // Runs on every call, including when the cached view is reused, so the list and the
        // empty-state switch match the current favorites.
        refreshScreen();

        return mMainContainer;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        FragmentActivity a = getActivity();
        Intent intent = new Intent(a, BookmarkDetailActivity.class);

        // Ids are rebuilt from the map keys in the same order that refreshScreen gave the adapter,
        // so position indexes the tapped row; with three favorites, position 2 selects the third
        // id.
        ArrayList<GBItem> items = new ArrayList(mFavoritesMap.keySet());
        ArrayList<String> itemsIds = new ArrayList<>();
        for(GBItem itemData : items) {
            itemsIds.add(itemData.getId());
        }
        // A position outside the id list, or an empty list, leaves the tap without effect.
        if(!itemsIds.isEmpty() && position >= 0 && position < itemsIds.size()) {
            intent.putStringArrayListExtra("items_ids", itemsIds);
            intent.putExtra("selectedItem", position);
            intent.putExtra("sectionIndex", mSectionId);

            Activity activity = getActivity();
            GBLog.w(TAG, activity.getClass().getName());

            activity.startActivity(intent);
            (activity).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(String sectionId) {
        return new BookmarkListClassicRecyclerAdapter(getActivity(), sectionId);
    }

    @Override
    protected void refreshLayoutComponents() {
        // INVISIBLE rather than GONE keeps both views in the layout while only one is shown.
        mRecyclerView.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mFavoritesMap.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setUpItemTouchHelper() {
        // No drag directions and only a left swipe are enabled.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering by drag is not supported.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // A swipe that arrives while a deletion is still pending is ignored.
                if (!mIsDeleting) {
                    GBRecyclerViewHolder holder = (GBRecyclerViewHolder) viewHolder;
                    GBRecyclerViewIndicator indicator = (BookmarkListClassicIndicator) holder.getCurrentRecyclerViewIndicator();

                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has
                    // no adapter position, hence the check below.
                    int position = viewHolder.getAdapterPosition();
                    getRecyclerAdapter().getGBListIndicatorPosition(position);

                    if(position >= 0) {
                        int logPosition = viewHolder.getAdapterPosition();
                        getRecyclerAdapter().getGBListIndicatorPosition(logPosition);
                        GBLog.i(TAG, "position " + logPosition);

                        // Set before deleteBookmark; deleteFaveFromScreen or the closing dialog
                        // clears it.
                        mIsDeleting = true;
                        // The item to delete is taken from the swiped holder's indicator, not
                        // looked up by position in mFavoritesMap.
                        GBItem item = (GBItem) indicator.getObjectData();
                        int deletePosition = viewHolder.getAdapterPosition();
                        getRecyclerAdapter().getGBListIndicatorPosition(deletePosition);
                        deleteBookmark(item, deletePosition);
                    }
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Drawing happens only during a swipe. dX is negative when swiping left, so the
                // red rectangle spans from right + dX to right and widens as the row slides; with
                // right at 1080 and dX at -300 it covers 780 to 1080.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon margin is a third of the row height, and the icon square sits one
                    // margin from the right edge; a row 90 high gives a margin of 30 and a 30 by
                    // 30 icon spanning right - 60 to right - 30.
                    float iconMargin = (itemView.getBottom() - itemView.getTop()) / 3.f;
                    // Draw the red delete background
                    Paint p = new Paint();
                    p.setColor(Color.parseColor("#D32F2F"));
                    RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    c.drawRect(background, p);

                    //get the bitmap from res
                    Bitmap bitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.ic_delete));
                    //build the target rect for the delete icon
                    RectF rectF = new RectF(itemView.getRight() - 2f * iconMargin, itemView.getTop() + iconMargin, itemView.getRight() - iconMargin, itemView.getBottom() - iconMargin);
                    //draw the bitmap over the canvas
                    c.drawBitmap(bitmap, null, rectF, p);
                }

                // The superclass call translates the row by dX over the background drawn above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // The helper is attached to the recycler returned by getRecyclerView, which the setup
        // assigned earlier.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }

}
