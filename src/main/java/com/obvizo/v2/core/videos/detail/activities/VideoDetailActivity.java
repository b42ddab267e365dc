/*
 * Runs a swipe screen of videos: onCreate reads the section and the start index from the intent,
 * and loadVideos fills mVideos from the DataManager cache; getPagesCount and createPage then give
 * one VideoDetailFragment per video. The toolbar and the ad banner both act on the video at
 * mPager's current item, so mPager has to be set before either is used, and mVideos must stay in
 * step with the pages.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video detail screens: the videos of the list that opened it ("items_ids", taken
 * from the DataManager's cache), one page each, starting at "selectedItem"; the toolbar shares the
 * video shown and keeps it in the favourites. A template lays the screen out in mRootContainer.
 */
public abstract class VideoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

    protected ViewGroup mRootContainer;
    protected CommonNavbar mNavbar;
    protected String mSectionId;
    protected RelativeLayout mFullscreenVideo;
    protected int mWebviewAdditionnalPadding;
    protected ViewPager mPager;
    protected DetailSwipeActivity.PagerAdapter mPagerAdapter;
    protected int mSelectedIndex;
    protected GBAdBannerContainerView mAdView;
    /**
     * Holds only the ids that the cache resolves to videos, in list order; every page position
     * indexes into it.
     */
    protected List<GBVideo> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootContainer = new FrameLayout(this);
        setContentView(mRootContainer);
        mSectionId = getIntent().getStringExtra("sectionIndex");
        // This is 0 when the extra is absent, and loadVideos clamps it right after.
        mSelectedIndex = getIntent().getIntExtra("selectedItem", 0);
        loadVideos();
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
    }

    private void loadVideos() {
        mVideos.clear();
        ArrayList<String> itemsIds = getIntent().getStringArrayListExtra("items_ids");
        if (itemsIds != null) {
            for (String id : itemsIds) {
                // Ids missing from the cache, or naming something other than a video, are skipped,
                // so positions here may not match those of the list that opened the screen.
                GBItem item = DataManager.instance().getItemFromCacheForDetails(id);
                if (item instanceof GBVideo) {
                    mVideos.add((GBVideo) item);
                }
            }
        }
        // Clamps the start page into range: with 5 videos, 9 becomes 4 and -2 becomes 0; with
        // none, min gives -1 and max lifts it to 0.
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mVideos.size() - 1));
    }

    /**
     * Reads the videos from the cache again, as after a reload of the list.
     */
    protected void refreshContent() {
        // loadVideos clears mVideos first and clamps mSelectedIndex again, so repeated refreshes
        // do not duplicate videos.
        loadVideos();
    }

    @Override
    protected int getPagesCount() {
        return mVideos.size();
    }

    @Override
    protected Fragment createPage(int position) {
        // Only ids are passed, and the page fetches the video from the cache itself.
        return VideoDetailFragment.newInstance(mSectionId, mVideos.get(position).getId());
    }

    protected void addBackButtonToNavbar() {
        mNavbar.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The banner shows under the full-version videos, unless the user has no ads; nothing before
     * the template has set the banner up.
     */
    protected void handleAdDisplay() {
        if (mAdView == null) {
            return;
        }
        // The empty check guards the get call; the banner also hides when the current video is not
        // a full version or when ads are disabled for the user.
        boolean show = !mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser();
        mAdView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem toolbarItem) {
        // With no videos there is no current one to share or mark, so the click is ignored.
        if (mVideos.isEmpty()) {
            return;
        }
        GBVideo video = mVideos.get(mPager.getCurrentItem());
        switch (toolbarItem.getType()) {
            case SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, video.getTitle());
                share.putExtra(Intent.EXTRA_TEXT, DataManager.getAbsoluteUrl(video.getUrl()));
                startActivity(Intent.createChooser(share, video.getTitle()));
                break;
            case FAVORITE:
                // Removes the video if it is already a favourite, and otherwise adds it under this
                // screen's section.
                if (DataManager.instance().isFavorite(video)) {
                    DataManager.instance().deleteFavorite(video);
                } else {
                    DataManager.instance().addFavorite(video, mSectionId);
                }
                // The button state is read back from DataManager after the toggle rather than
                // inverted locally.
                toolbarItem.setSelected(DataManager.instance().isFavorite(video));
                break;
            default:
                break;
        }
    }
}
