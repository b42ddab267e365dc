/*
 * Turns the player's metadata and error broadcasts into IMetadataListener calls. onReceive first
 * drops intents whose section id extra differs from the one given at construction. It then
 * dispatches on the action.
 */
package com.obvizo.v2.core.common.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the player's metadata and error broadcasts for one live section.
 */
public class MetadataBroadcastReceiver extends BroadcastReceiver {

    /**
     * The actions and extra keys a broadcast must carry to reach the listener.
     */
    public static final String METADATA_ACTION = "com.obvizo.v2.core.common.music.player.METADATA_ACTION";
    public static final String ERROR_ACTION = "com.obvizo.v2.core.common.music.player.ERROR_ACTION";
    public static final String EXTRA_SECTION_ID = "section_id";
    public static final String EXTRA_METADATA = "metadata";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_FAILOVER_IS_USED = "failover_is_used";

    private final IMetadataListener mListener;
    private final String mSectionId;

    public MetadataBroadcastReceiver(IMetadataListener listener, String sectionId) {
        mListener = listener;
        mSectionId = sectionId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts of another section's stream are not this receiver's
        if (!mSectionId.equals(intent.getStringExtra(EXTRA_SECTION_ID))) {
            return;
        }
        if (METADATA_ACTION.equals(intent.getAction())) {
            // The extra holds a serialized MetadataList.
            mListener.onIceCastMetadata((MetadataList) intent.getSerializableExtra(EXTRA_METADATA));
        } else if (ERROR_ACTION.equals(intent.getAction())) {
            // A missing failover flag reads as false.
            mListener.onError(intent.getStringExtra(EXTRA_ERROR), intent.getBooleanExtra(EXTRA_FAILOVER_IS_USED, false));
        }
    }
}
