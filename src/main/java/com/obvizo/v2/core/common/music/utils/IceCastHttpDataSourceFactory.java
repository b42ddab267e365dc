/*
 * Wraps a DefaultHttpDataSource so the player reads ICY audio while the metadata blocks are
 * removed from it. createDataSource asks each upstream for metadata. open reads the metadata
 * interval from the response headers, and read counts the audio bytes down to the next block. At
 * each block, readMetadata parses the title and passes it to the factory's onStreamTitle. That
 * method is shared by all data sources of one factory, and it reports a title only when it differs
 * from the last one, which the Builder can seed.
 */
package com.obvizo.v2.core.common.music.utils;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP data sources for IceCast (ICY) live streams. The stream is asked with its metadata: every
 * "icy-metaint" bytes of audio come a length byte and that many 16-byte blocks of text such as
 * "StreamTitle='Artist - Title';". The data source gives the player the audio only, and tells the
 * listener each time the title changes.
 */
public class IceCastHttpDataSourceFactory implements DataSource.Factory {

    /**
     * The reluctant group stops at the first "';", so "StreamTitle='A - B';StreamUrl='x';" gives
     * "A - B".
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private final String mUserAgent;
    private final IMetadataListener mListener;
    private IceCastMetadata mLastMetadata;

    private IceCastHttpDataSourceFactory(Builder builder) {
        mUserAgent = builder.mUserAgent;
        mListener = builder.mListener;
        mLastMetadata = builder.mLastMetadata;
    }

    @Override
    public DataSource createDataSource() {
        // Each data source gets its own upstream whose requests carry "Icy-MetaData: 1". Without
        // that header, a server does not interleave metadata or send icy-metaint.
        return new IceCastDataSource(new DefaultHttpDataSource.Factory()
                .setUserAgent(mUserAgent)
                .setDefaultRequestProperties(Collections.singletonMap("Icy-MetaData", "1"))
                .createDataSource());
    }

    /**
     * Synchronized because every data source of this factory shares mLastMetadata. The same title
     * comes back in every block, so the listener hears it once, as a one-item list.
     */
    private synchronized void onStreamTitle(String streamTitle) {
        if (mLastMetadata != null && mLastMetadata.getStreamTitle().equals(streamTitle)) {
            return;
        }
        mLastMetadata = new IceCastMetadata(streamTitle);
        if (mListener != null) {
            MetadataList metadataList = new MetadataList();
            metadataList.add(mLastMetadata);
            mListener.onIceCastMetadata(metadataList);
        }
    }

    /**
     * Not static, so each data source reaches the factory's listener and its onStreamTitle.
     */
    private class IceCastDataSource implements DataSource {

        private final DataSource mUpstream;
        private int mMetaInt;
        /**
         * The audio bytes left before the next metadata block. It counts down in read and goes
         * back to mMetaInt after each block.
         */
        private int mBytesUntilMetadata;

        IceCastDataSource(DataSource upstream) {
            mUpstream = upstream;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            mUpstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            long length = mUpstream.open(dataSpec);
            // Header names are case-insensitive: "icy-metaint" may come as "Icy-MetaInt"
            List<String> metaInt = null;
            for (Map.Entry<String, List<String>> header : mUpstream.getResponseHeaders().entrySet()) {
                if ("icy-metaint".equalsIgnoreCase(header.getKey())) {
                    metaInt = header.getValue();
                }
            }
            // A missing or empty header gives 0, which makes read a plain pass-through.
            mMetaInt = metaInt != null && !metaInt.isEmpty() ? Integer.parseInt(metaInt.get(0).trim()) : 0;
            mBytesUntilMetadata = mMetaInt;
            // The true flag tells the listener that playback goes on without titles.
            if (mMetaInt == 0 && mListener != null) {
                mListener.onError("The stream gives no titles", true);
            }
            // With metadata interleaved, the audio's length is not the response's
            return mMetaInt > 0 ? C.LENGTH_UNSET : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (mMetaInt == 0) {
                return mUpstream.read(buffer, offset, length);
            }
            // A count of 0 means the next upstream bytes are a metadata block, so the block is
            // consumed before any more audio.
            if (mBytesUntilMetadata == 0) {
                readMetadata();
                mBytesUntilMetadata = mMetaInt;
            }
            // The cap keeps metadata out of the caller's buffer. With metaint 16000, one read asks
            // at most 16000 bytes; if 8192 come back, the next read asks at most 7808.
            int read = mUpstream.read(buffer, offset, Math.min(length, mBytesUntilMetadata));
            // An end of input (-1) or an empty read leaves the count as it is.
            if (read > 0) {
                mBytesUntilMetadata -= read;
            }
            return read;
        }

        private void readMetadata() throws IOException {
            // The mask makes the signed byte 0–255, so one block holds up to 255 × 16 = 4080
            // bytes. A length of 0 means no text.
            int blocks = readFully(1)[0] & 0xFF;
            if (blocks > 0) {
                String text = new String(readFully(blocks * 16), StandardCharsets.UTF_8);
                Matcher matcher = STREAM_TITLE.matcher(text);
                if (matcher.find()) {
                    onStreamTitle(matcher.group(1));
                }
            }
        }

        /**
         * An upstream read may return fewer bytes than asked, so the loop repeats until count
         * bytes are in.
         */
        private byte[] readFully(int count) throws IOException {
            byte[] bytes = new byte[count];
            int done = 0;
            while (done < count) {
                int read = mUpstream.read(bytes, done, count - done);
                if (read == C.RESULT_END_OF_INPUT) {
                    throw new IOException("The stream ended inside its metadata");
                }
                done += read;
            }
            return bytes;
        }

        @Override
        public Uri getUri() {
            return mUpstream.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return mUpstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            mUpstream.close();
        }
    }

    public static class Builder {

        private final String mUserAgent;
        private IMetadataListener mListener;
        private IceCastMetadata mLastMetadata;

        public Builder(String userAgent) {
            mUserAgent = userAgent;
        }

        public Builder setIcyMetadataChangeListener(IMetadataListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The title already known: the listener hears of the stream's title only when it differs.
         */
        public Builder setLastMetadataInstance(IceCastMetadata lastMetadata) {
            mLastMetadata = lastMetadata;
            return this;
        }

        public IceCastHttpDataSourceFactory build() {
            return new IceCastHttpDataSourceFactory(this);
        }
    }
}
