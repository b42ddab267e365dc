/*
 * A podcast row view built on CommonCell2. The constructor inflates the row layout into the
 * inherited content container. initUI then looks up the title, subtitle, icon and playing badge
 * and styles them from the section's parameters, and the getters let a binder fill them.
 * isSongCurrentlyPlayed reads the shared player state, so the badge can be shown only for the
 * sound playing in this section's playlist.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;

/**
 * Podcast row: cover with the badge of the sound playing, title and infos.
 */
public class SoundListClassicCell extends CommonCell2 {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private ImageView mIcon;
    private ImageView mIsPlayingIcon;

    public SoundListClassicCell(Context context) {
        super(context);
        // The child views are looked up only in initUI, so every getter returns null until initUI
        // has run.
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, mContent, true);
    }

    public void initUI(SoundListClassicUIParameters parameters) {
        super.initUI(parameters);
        addCommonPadding();
        mItemTitleView = findViewById(R.id.sound_title);
        mSubtitle = findViewById(R.id.sound_infos);
        mIcon = findViewById(R.id.sound_icon);
        mIsPlayingIcon = findViewById(R.id.sound_is_playing_icon);

        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // The badge gets an oval background in the section's play colour, which generateParameters
        // below reads from Settings, with the playing drawable on top.
        mIsPlayingIcon.setBackground(UiUtils.createOvalBackground(parameters.mPlayColor));
        mIsPlayingIcon.setImageResource(R.drawable.is_playing);
        // Only right-to-left sections change gravity; other sections keep the layout's own
        // alignment.
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * @return whether this sound is the one playing, in the playlist of this section
     */
    public boolean isSongCurrentlyPlayed(GBSound sound, String sectionId) {
        // All four checks must hold: this section's playlist is current, the state LiveData has a
        // value, the status is PLAYING, and the ids match. A paused sound, or the same sound in
        // another section's playlist, gives false. The null check runs before the state is read,
        // and sound.getId() must not be null.
        PlayerState state = GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue();
        return GBSoundPlayerManager.INSTANCE.isSectionCurrentPlaylist(sectionId)
                && state != null
                && state.getStatus() == PlayerStatus.PLAYING
                && sound.getId().equals(state.getPlayingSoundId());
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public ImageView getIsPlayingIcon() {
        return mIsPlayingIcon;
    }

    /**
     * Adds the section's play colour to the common list parameters. The base fields are filled
     * first, then mPlayColor, and this is returned so calls can be chained.
     */
    public static class SoundListClassicUIParameters extends CommonListCellBaseUIParameters {

        public int mPlayColor;

        @Override
        public SoundListClassicUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);
            return this;
        }
    }
}
