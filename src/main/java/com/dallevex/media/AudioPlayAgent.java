/*
 * Plays raw PCM through one AudioTrack per stream id; the tracks are kept in a static map guarded
 * by mLock. Each static entry point looks up the agent under that lock and calls its private
 * counterpart, so every track operation, including the blocking write, is serialized across all
 * streams. config must run before feedData has any effect; close stops and releases the track and
 * drops the entry.
 */
package com.dallevex.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class AudioPlayAgent {
    private static final String TAG = "AudioPlayAgent";
    private static HashMap<Integer, AudioPlayAgent> mAgentMap = new HashMap<Integer, AudioPlayAgent>();
    private static Object mLock = new Object();
    private int mStreamId;
    private AudioTrack mAudioTrack;
    private byte[] mCacheBuf;

    private AudioPlayAgent(int streamId) {
        mStreamId = streamId;
    }

    public static boolean config(int streamId, int channels, int samplingRate, int bitsPerSample) {
        synchronized (mLock) {
            // A second config for the same id closes the old agent and replaces it, so the old
            // track is released before a new one is built.
            if (mAgentMap.containsKey(streamId)) {
                mAgentMap.get(streamId).close();
                mAgentMap.remove(streamId);
                FlvLog.warn(TAG, "remove duplicate audio player");
            }
            AudioPlayAgent agent = new AudioPlayAgent(streamId);
            mAgentMap.put(streamId, agent);
            return agent.config(channels, samplingRate, bitsPerSample);
        }
    }

    private boolean config(int channels, int samplingRate, int bitsPerSample) {
        FlvLog.info(TAG, "sampleRate: %d, channels: %d, bitDepth: %d", samplingRate, channels, bitsPerSample);
        try {
            if (channels != 2) {
                FlvLog.error(TAG, "not stereo, channels: %d", channels);
                FlvUtils.crashIfDebug("audio channel not expected!");
            }
            // Output is stereo whatever channels says; any value other than 2 is only logged and
            // passed to crashIfDebug.
            int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // Only 8 and 16 bits map to a PCM encoding; any other depth is logged and falls back
            // to 16-bit.
            if (bitsPerSample == 8) {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            } else if (bitsPerSample == 16) {
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            } else {
                FlvLog.error(TAG, "bit depth not support: %d", bitsPerSample);
            }

            if (samplingRate <= 0) {
                FlvUtils.crashIfDebug("sample rate not valid");
            }

            // The buffer is exactly the platform minimum. For an invalid rate, getMinBufferSize
            // returns an error code and the AudioTrack constructor throws; mAudioTrack then stays
            // null, so feedData drops all data for this stream.
            int bufferSize = AudioTrack.getMinBufferSize(samplingRate, channelConfig, audioFormat);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, channelConfig,
                    audioFormat, bufferSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        } catch (Exception e) {
            FlvLog.error(TAG, "config err,exception:%s", e.getMessage());
        }
        // Returns true on every path, so callers cannot tell from it whether a track exists.
        return true;
    }

    public static void feedData(int streamId, ByteBuffer data) {
        synchronized (mLock){
            try {
                if (!mAgentMap.containsKey(streamId)) {
                    return;
                }
                AudioPlayAgent agent = mAgentMap.get(streamId);
                agent.feedData(data);
            } catch (Exception e) {
                FlvLog.error(TAG, "feedData err,exception:%s", e.getMessage());
            }
        }

    }

    private void feedData(ByteBuffer data) {
        if (mAudioTrack != null) {
            // The scratch array only grows and is reused: after a 4096-byte buffer, a 2048-byte
            // one copies into the same array and writes 2048 bytes.
            if (mCacheBuf == null || mCacheBuf.length < data.capacity()) {
                mCacheBuf = new byte[data.capacity()];
            }

            // Reads capacity() bytes from the current position, so data must be at position 0 with
            // its limit at capacity; otherwise get throws BufferUnderflowException, which the
            // static wrapper logs.
            data.get(mCacheBuf, 0, data.capacity());

            // In stream mode this write blocks until the data is queued; a short count or a
            // negative error code is only logged.
            int written = mAudioTrack.write(mCacheBuf, 0, data.capacity());
            if (written != data.capacity()) {
                FlvLog.warn(TAG, "written(%d) != data.length(%d)", written, data.capacity());
            }
        }
    }

    public static void close(int streamId) {
        synchronized (mLock){
            try {
                if (mAgentMap.containsKey(streamId)) {
                    AudioPlayAgent agent = mAgentMap.get(streamId);
                    agent.close();
                    mAgentMap.remove(streamId);
                }
            } catch (Exception e) {
                FlvLog.error(TAG, "close err:exception:%s", e.getMessage());
            }
        }

    }

    private void close() {
        FlvLog.info(TAG, "close");
        if (mAudioTrack != null) {
            // stop() throws on a track that never initialized, so stop and flush run only for an
            // initialized track; release runs in both cases.
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
                mAudioTrack.flush();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

}
