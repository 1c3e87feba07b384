/*
 * Routes video calls for each stream id to an IVideoDecoderAgent registered beforehand. Two static
 * maps guarded by mLock hold the opened streams and the registered decoders. Each static entry
 * point checks the stream under the lock and forwards to the decoder through its private
 * counterpart. setDecoderAgent must come before open, and open must come before setHeader,
 * decodeVideo and close. Caught exceptions are logged, and decodeVideo reports failure as -1.
 */
package com.dallevex.media;

import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class VideoPlayAgent {

    private static final String TAG = "VideoPlayerAgent";
    private int mStreamId;
    private static Object mLock = new Object();
    private static HashMap<Integer, VideoPlayAgent> mPlayAgentMap = new HashMap<Integer, VideoPlayAgent>();
    private static HashMap<Integer, IVideoDecoderAgent> mDecoderAgentMap = new HashMap<Integer, IVideoDecoderAgent>();

    private VideoPlayAgent(int streamId) {
        mStreamId = streamId;
    }

    /**
     * This takes mLock. The entry survives close, so the decoder stays attached to the id
     * for a later open.
     */
    public static void setDecoderAgent(int streamId, IVideoDecoderAgent decoder) {
        FlvLog.info(TAG, String.format("set decoder agent for %d, %s", streamId, decoder == null ? "null" : "not null"));
        synchronized (mLock) {
            // A null decoder is stored as a real entry: containsKey then passes, the later call
            // throws NullPointerException, and the static wrappers log it.
            mDecoderAgentMap.put(streamId, decoder);
        }
    }

    public static void open(int streamId, int codecId) {
        synchronized (mLock){
            try {
                FlvLog.info(TAG, String.format("open(%d, %d)", streamId, codecId));
                // A repeated open leaves the existing agent and its decoder untouched.
                if (mPlayAgentMap.containsKey(streamId)) {
                    FlvUtils.crashIfDebug("duplicate open!");
                } else {
                    VideoPlayAgent agent = new VideoPlayAgent(streamId);
                    // The decoder is opened before the agent is registered, so if open throws, the
                    // stream stays absent and later calls for it fail as not existing.
                    agent.open(codecId);
                    mPlayAgentMap.put(streamId, agent);
                }
            } catch (Exception e) {
                FlvLog.error(TAG, "open err:" + e);
            }
        }
    }

    private void open(int codecId) {
        if (!mDecoderAgentMap.containsKey(mStreamId)) {
            FlvUtils.crashIfDebug("no video decoder!");
        } else {
            IVideoDecoderAgent decoder = mDecoderAgentMap.get(mStreamId);
            decoder.open(codecId);
        }
    }

    public static int decodeVideo(int streamId, ByteBuffer data, int timestamp) {
        synchronized (mLock){
            try {
                if (!mPlayAgentMap.containsKey(streamId)) {
                    FlvUtils.crashIfDebug("stream id: %d not exist!", streamId);
                    return -1;
                } else {
                    VideoPlayAgent agent = mPlayAgentMap.get(streamId);
                    return agent.decodeVideo(data, timestamp);
                }
            } catch (Exception e) {
                FlvLog.error(TAG, "decodeVideo err:" + e);
                return -1;
            }
        }
    }

    private int decodeVideo(ByteBuffer data, int timestamp) {
        if (!mDecoderAgentMap.containsKey(mStreamId)) {
            FlvUtils.crashIfDebug("no video decoder!");
            return -1;
        } else {
            IVideoDecoderAgent decoder = mDecoderAgentMap.get(mStreamId);
            // The long result is cast to int and keeps only its low 32 bits: 4294967297 becomes 1.
            // The int timestamp widens to long unchanged.
            return (int)decoder.decodeVideo(data, timestamp);
        }
    }

    public static void setHeader(int streamId, byte[] header) {
        synchronized (mLock){
            try {
                // A null header throws here, before any check, and the exception is caught and
                // logged.
                FlvLog.info(TAG, String.format("setHeader, stream id: %d, len: %d", streamId, header.length));

                if (!mPlayAgentMap.containsKey(streamId)) {
                    FlvUtils.crashIfDebug("stream id: %d not exist!", streamId);
                } else {
                    VideoPlayAgent agent = mPlayAgentMap.get(streamId);
                    agent.setHeader(header);
                }
            } catch (Exception e) {
                FlvLog.error(TAG, "setHeader err:" + e);
            }
        }
    }

    private void setHeader(byte[] header) {
        if (!mDecoderAgentMap.containsKey(mStreamId)) {
            FlvUtils.crashIfDebug("no video decoder!");
        } else {
            IVideoDecoderAgent decoder = mDecoderAgentMap.get(mStreamId);
            decoder.setHeader(header);
        }
    }

    public static void close(int streamId) {
        synchronized (mLock){
            try {
                if (!mPlayAgentMap.containsKey(streamId)) {
                    FlvUtils.crashIfDebug("stream id: %d not exist!", streamId);
                } else {
                    VideoPlayAgent agent = mPlayAgentMap.get(streamId);
                    // Removal comes after the decoder's close, so if that close throws, the stream
                    // stays registered and a later open is rejected as a duplicate.
                    agent.close();
                    mPlayAgentMap.remove(streamId);
                }
            } catch (Exception e) {
                FlvLog.error(TAG, "close err:" + e);
            }
        }
    }

    private void close() {
        FlvLog.info(TAG, "close");
        if (!mDecoderAgentMap.containsKey(mStreamId)) {
            FlvUtils.crashIfDebug("no video decoder!");
        } else {
            IVideoDecoderAgent decoder = mDecoderAgentMap.get(mStreamId);
            decoder.close();
        }
    }

    /**
     * Every method is called while mLock is held, so a blocking implementation stalls calls for
     * all streams.
     */
    public interface IVideoDecoderAgent{
        public void open(int codecId);
        public long decodeVideo(ByteBuffer data, long timestamp);
        public void setHeader(byte[] header);
        public void close();
    }
}
