package com.obvizo.v2.core.common.music.utils;

/**
 * Receives the titles played by a live stream (its IceCast metadata).
 */
public interface IMetadataListener {

    void onIceCastMetadata(MetadataList metadataList);

    /**
     * @param failoverIsUsed true when the stream goes on without its metadata
     */
    void onError(String error, boolean failoverIsUsed);
}
