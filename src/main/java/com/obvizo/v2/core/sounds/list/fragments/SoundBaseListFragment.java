/*
 * Base for sound list fragments that keeps the displayed rows in step with the shared player:
 * every player state change and every resume rebinds the whole list.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;

public abstract class SoundBaseListFragment extends AbsBaseListFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observing with the fragment as owner ties the subscription to its lifecycle, so no
        // explicit removal is needed.
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(this, new Observer<PlayerState>() {
            @Override
            public void onChanged(@Nullable PlayerState playerState) {
                getRecyclerAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refiring onBindViewHolder
        getRecyclerAdapter().notifyDataSetChanged();
    }
}
