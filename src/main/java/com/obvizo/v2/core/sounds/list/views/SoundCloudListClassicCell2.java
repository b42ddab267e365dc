/*
 * Defines the list cell for a SoundCloud track: a title, an info row of play count, like count,
 * duration and age with separators and icons, a thumbnail on the left or right, and a playing
 * marker. The constructors inflate sound_cloud_list_cell2 into the base cell's cell_content.
 * initUI must then run to look up the views, pick the thumbnail side, style everything from a
 * SoundCloudClassicCell2UIParameters and remember the section id. The indicator fills the views
 * through the getters, and isSongCurrentlyPlayed compares a track with GBSoundPlayerManager's live
 * player state for the remembered section.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundCloudListClassicCell2 extends CommonCell2
{
    private GBTextView mTitle;
    private LinearLayout mInfosContainer;
    private GBTextView mPlayCount;
    private GBTextView mSeparator1;
    private GBTextView mLikeCount;
    private GBTextView mSeparator2;
    private GBTextView mDuration;
    private GBTextView mSeparator3;
    private GBTextView mAgo;
    private ImageView mIcon;
    private ImageView mIsPlayingIcon;
    private ImageView mPlayIcon;
    private ImageView mLikeIcon;
    /**
     * Section id saved by initUI; isSongCurrentlyPlayed uses it to ask whether this section owns
     * the current playlist, so initUI must run before that check.
     */
    private String mSectionId;

    public SoundCloudListClassicCell2(Context context)
	{
		super(context);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, v, true);
	}

	public SoundCloudListClassicCell2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, v, true);
	}

	public SoundCloudListClassicCell2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, v, true);
	}

	public void initUI(SoundCloudClassicCell2UIParameters parameters)
    {
		super.initUI(parameters);
		mSectionId = parameters.mSectionId;

        mTitle = (GBTextView) findViewById(R.id.soundcloud_title);
        mInfosContainer = (LinearLayout) findViewById(R.id.soundcloud_infos);
        mPlayCount = (GBTextView) findViewById(R.id.soundcloud_play_count);
        mSeparator1 = (GBTextView) findViewById(R.id.soundcloud_separator1);
        mLikeCount = (GBTextView) findViewById(R.id.soundcloud_like_count);
		mSeparator2 = (GBTextView) findViewById(R.id.soundcloud_separator2);
		mDuration = (GBTextView) findViewById(R.id.soundcloud_duration);
		mSeparator3 = (GBTextView) findViewById(R.id.soundcloud_separator3);
        mAgo = (GBTextView) findViewById(R.id.soundcloud_ago);
        mIsPlayingIcon = (ImageView) findViewById(R.id.sound_is_playing_icon);
        // Only the view on the chosen side is stored and made visible: with ThumbPosition.LEFT
        // getIcon returns soundcloud_icon_left, and with any other value it returns the right one.
        // The other side's view keeps the visibility set in the layout.
        mIcon = (ImageView) findViewById(parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.soundcloud_icon_left : R.id.soundcloud_icon_right);
        mIcon.setVisibility(View.VISIBLE);

		mPlayIcon = (ImageView) findViewById(R.id.soundcloud_play_icon);
		mLikeIcon = (ImageView) findViewById(R.id.soundcloud_like_icon);
		//add rounded background to the isPlaying image
        GradientDrawable contentBg = UiUtils.createOvalBackground(parameters.mPlayColor);
        mIsPlayingIcon.setBackground(contentBg);
        Drawable d = getResources().getDrawable(R.drawable.is_playing);
		// Only an exact Color.WHITE oval gets the drawable tinted gray; a near-white such as
		// 0xFFFEFEFE leaves the drawable in its own colours.
		if (parameters.mPlayColor == Color.WHITE) {
			d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        mIsPlayingIcon.setImageDrawable(d);

        setBackgroundColor(parameters.mCellBackgroundColor);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSeparator1.setGBSettingsFont(parameters.mSubtitleFont);
		mSeparator2.setGBSettingsFont(parameters.mSubtitleFont);
		mSeparator3.setGBSettingsFont(parameters.mSubtitleFont);
		mPlayCount.setGBSettingsFont(parameters.mSubtitleFont);
        mLikeCount.setGBSettingsFont(parameters.mSubtitleFont);
		mDuration.setGBSettingsFont(parameters.mSubtitleFont);
        mAgo.setGBSettingsFont(parameters.mSubtitleFont);
		// These icons are the bitmaps already tinted with the subtitle colour in
		// generateParameters.
		mPlayIcon.setImageBitmap(parameters.nbPlaybacksDrawable);
		mLikeIcon.setImageBitmap(parameters.nbLikesDrawable);

        // In RTL the info row is aligned right and centred vertically, and the title is aligned
        // right.
        if (parameters.mIsRtl)
        {
            mInfosContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTitle.setGravity(Gravity.RIGHT);
        }
	}

    /**
     * These getters return the views found in initUI and are null before it runs.
     */
    public ImageView getIsPlayingIcon() {
        return mIsPlayingIcon;
    }

    public LinearLayout getInfosContainer() {
        return mInfosContainer;
    }

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getPlayCount() {
		return mPlayCount;
	}

	public GBTextView getLikeCount() {
		return mLikeCount;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	public GBTextView getAgo() {
		return mAgo;
	}

	public ImageView getIcon() {
		return mIcon;
	}

    public static class SoundCloudClassicCell2UIParameters extends CommonListCellBaseUIParameters
    {
		/**
		 * Per-section play colour from Settings, used for the oval behind the playing marker.
		 */
		public int mPlayColor;
        public Bitmap nbPlaybacksDrawable;
        public Bitmap nbLikesDrawable;

		@Override
		public SoundCloudClassicCell2UIParameters generateParameters(String sectionId)
		{
			super.generateParameters(sectionId);
            // The icons take the subtitle font colour, read after the base generateParameters
            // call.
            int subtitleColor = mSubtitleFont.getColor();
            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);

			//Number of playbacks icon
			Drawable nbPlaybacksIcon = DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_playdetail);
			// Each vector icon is rasterised, then the field is replaced by a bitmap coloured with
			// the subtitle colour.
			nbPlaybacksDrawable = UiUtils.drawableToBitmap(nbPlaybacksIcon);
			nbPlaybacksDrawable = UiUtils.createColoredBitmap(nbPlaybacksDrawable, subtitleColor);
			//Number of likes icon
			Drawable nbLikesIcon = DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_favbutton);
			nbLikesDrawable = UiUtils.drawableToBitmap(nbLikesIcon);
			nbLikesDrawable = UiUtils.createColoredBitmap(nbLikesDrawable, subtitleColor);
			return this;
		}

    }

	/**
	 * Returns true only when all of these hold: this cell's section owns the current playlist, a
	 * player state exists, it has a playing sound id, its status is PLAYING, and that id equals
	 * the item's id. For example, with the same section and sound 42 playing, item 42 gives true;
	 * if the player is paused, the status check fails and the indicator hides the marker.
	 */
	public boolean isSongCurrentlyPlayed(GBSoundCloud item)
	{
        GBSoundPlayerManager playerManager = GBSoundPlayerManager.INSTANCE;

		// LiveData.getValue returns null until a value has been set, which is why the state is
		// null-checked below.
		PlayerState currentPlayerState = playerManager.getPlayerStateLiveData().getValue();
		// The null checks come before the calls on the state, so a missing state or playing id
		// yields false rather than an exception.
		return playerManager.isSectionCurrentPlaylist(mSectionId) &&
				currentPlayerState != null &&
				currentPlayerState.getPlayingSoundId() != null &&
				currentPlayerState.getStatus() == PlayerStatus.PLAYING &&
                (item.getId().contentEquals(currentPlayerState.getPlayingSoundId()));
	}
}
