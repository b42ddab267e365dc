/*
 * Shows one cached video, looked up by the id in the fragment's arguments, and starts playback
 * when the play view is tapped. A YouTube URL goes to YoutubePlayerActivity after the music
 * service stops; any other URL plays in the page's GBExoPlayer, which takes the cover's place. For
 * the view's lifetime, the page listens on the YouTube player's shared error LiveData and handles
 * only errors about its own video's URL.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.videoplayers.gbexoplayer.GBExoPlayer;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;

/**
 * The page of one video: its thumbnail, title and infos. Its play mark plays the video in the
 * inline player, or a YouTube video in the YouTube player, whose failures come back here.
 */
public class VideoDetailFragment extends Fragment {

    private static final String TAG = VideoDetailFragment.class.getSimpleName();

    private GBVideo mVideo;
    private GBExoPlayer mPlayer;

    /**
     * The ids travel in the arguments bundle so that a fragment the system recreates still has
     * them for onCreateView.
     */
    public static VideoDetailFragment newInstance(String sectionId, String videoId) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("video_id", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_detail_fragment, container, false);
        // The cast expects a video; when there is no cached entry, the page stays as inflated,
        // with no click or error listener set.
        mVideo = (GBVideo) DataManager.instance().getItemFromCacheForDetails(requireArguments().getString("video_id"));
        // mPlayer is assigned before the early return, so onPause can reach it even on an empty
        // page.
        mPlayer = view.findViewById(R.id.video_detail_player);
        if (mVideo == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.video_detail_title)).setText(mVideo.getTitle());
        ((TextView) view.findViewById(R.id.video_detail_infos)).setText(mVideo.formatSubtitle(requireArguments().getString("section_id")));
        DataManager.instance().loadItemImage(mVideo.getLargeThumbnailByDensity(), (ImageView) view.findViewById(R.id.video_detail_thumbnail), null);
        view.findViewById(R.id.video_detail_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        // The observer is tied to the view's lifecycle, so it stops at onDestroyView. The LiveData
        // is shared by every page, which is why the URL is matched below.
        YoutubePlayerActivity.Companion.getErrorReasonLiveData().observe(getViewLifecycleOwner(), new Observer<YoutubePlayerActivity.YoutubeInitializationResponse>() {
            @Override
            public void onChanged(YoutubePlayerActivity.YoutubeInitializationResponse response) {
                // Null values and failures about other pages' videos are ignored.
                if (response != null && mVideo.getUrl().equals(response.getVideoUrl())) {
                    onYoutubeFailure(response);
                }
            }
        });
        return view;
    }

    private void play() {
        String youtubeId = Utils.getYoutubeIdFromUrl(mVideo.getUrl());
        if (youtubeId != null) {
            Utils.stopMusicService();
            YoutubePlayerActivity.Companion.startActivity(requireActivity(), youtubeId, mVideo.getUrl());
        } else {
            // The cover is hidden and the player shown before playback starts on the video's
            // absolute URL.
            getView().findViewById(R.id.video_detail_cover).setVisibility(View.GONE);
            mPlayer.setVisibility(View.VISIBLE);
            mPlayer.initializePlayer(DataManager.getAbsoluteUrl(mVideo.getUrl()), false);
        }
    }

    /**
     * The user is told how to mend a failure that can be mended, and the video opens outside the
     * app.
     */
    private void onYoutubeFailure(YoutubePlayerActivity.YoutubeInitializationResponse response) {
        // A response without a reason skips the dialog and the log but still opens the URL below.
        if (response.getErrorReason() != null) {
            if (response.getErrorReason().isUserRecoverableError()) {
                // A recoverable error shows the library's own dialog, with request code 0; other
                // errors are only logged.
                response.getErrorReason().getErrorDialog(requireActivity(), 0).show();
            } else {
                GBLog.w(TAG, "Error initializing the YouTube player (" + response.getErrorReason() + ")");
            }
        }
        if (Utils.isStringValid(response.getVideoUrl())) {
            IntentUtils.doActionView(requireActivity(), response.getVideoUrl());
        }
    }

    /**
     * A page swiped away stops playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        // getExoPlayer can be null, so it is checked. setPlayWhenReady(false) pauses the player
        // without releasing it.
        if (mPlayer.getExoPlayer() != null) {
            mPlayer.getExoPlayer().setPlayWhenReady(false);
        }
    }
}
