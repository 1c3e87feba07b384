/*
 * Defines the barrage data used by the video barrage code: response codes, a VideoBarrage value
 * class that converts to and from the VideoMessage wire type, a send-response holder and a
 * callback base that delivers results on the main thread. A VideoBarrage is identified by
 * messageId together with videoId, not by its content.
 */
package com.dallevex.nftv.video.barrage;

import android.os.Looper;

import com.duowan.ark.NoProguard;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.protocol.VideoBulletFormat;
import com.dallevex.nftv.protocol.VideoMessage;

public interface IVideoBarrageModel extends NoProguard {

    public static final int RESPONSE_OK = 200;
    public static final int RESPONSE_ERROR = -1;
    public static final int RESPONSE_FORCE_NO_BIND_PHONE = -2;
    public static final int RESPONSE_NO_FORCE_NO_BIND_PHONE = -3;

    public static final int BARRAGE_GET_INTERVEL = 2000;

    public static final int BARRAGE_DIFFER = 1000;

    public static class VideoBarrage {
        public String nickName;
        public long messageId;
        public String content;
        public long absMessageTime;
        public long videoId;
        public long uid;
        public int textColor;
        public int iFontSize;
        public long messageTime;

        /**
         * barId is stored as videoId, with textColor -1 and iFontSize 4; for example new
         * VideoBarrage("hi", 7) gives videoId 7, textColor -1, iFontSize 4 and messageId 0.
         */
        public VideoBarrage(String content, long barId) {
            this(content, barId, -1, 4);
        }

        public VideoBarrage(String content, long videoId, int textColor, int iFontSize) {
            this.content = content;
            this.videoId = videoId;
            this.textColor = textColor;
            this.iFontSize = iFontSize;
        }

        /**
         * message.tBulletFormat must be non-null, because its colour and size are read directly
         * and a null format throws NullPointerException.
         */
        public VideoBarrage(VideoMessage message) {
            this.nickName = message.sNickName;
            this.messageId = message.lMessageId;
            this.content = message.sContent;
            this.absMessageTime = message.lAbsMessageTime;
            this.videoId = message.lVideoId;
            this.uid = message.lUid;
            this.textColor = message.tBulletFormat.iFontColor;
            this.iFontSize = message.tBulletFormat.iFontSize;
            this.messageTime = message.lMessageTime;
        }


        /**
         * Only content is set; numeric fields stay 0 and nickName stays null.
         */
        public VideoBarrage(String content) {
            this.content = content;
        }

        /**
         * Copies content, videoId, both times, uid, colour and font size into a new VideoMessage
         * with a fresh VideoBulletFormat; nickName and messageId are not carried over.
         */
        public VideoMessage parseVideoMessageToJce() {
            VideoMessage message = new VideoMessage();
            message.sContent = this.content;
            message.lVideoId = this.videoId;
            message.lAbsMessageTime = this.absMessageTime;
            message.lMessageTime = this.messageTime;
            message.lUid = this.uid;

            VideoBulletFormat bulletFormat = new VideoBulletFormat();
            bulletFormat.iFontColor = this.textColor;
            bulletFormat.iFontSize = this.iFontSize;
            message.tBulletFormat = bulletFormat;
            return message;
        }

        /**
         * Two barrages are equal when both messageId and videoId match, whatever their content;
         * two text-only barrages with default ids of 0 therefore compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof VideoBarrage)) {
                return false;
            }
            VideoBarrage other = (VideoBarrage) o;
            return (other.messageId == this.messageId && other.videoId == this.videoId);
        }

    }

    /**
     * Immutable response holder whose four fields are final and assigned once in the constructor.
     */
    public class SendBarrageRsp {
        public final VideoBarrage mVideoBarrage;
        public final String mMsg;
        public final String mBindPhoneTips;
        public final String mBindPhoneToast;

        public SendBarrageRsp(VideoBarrage videoBarrage, String msg, String bindPhoneTips, String bindPhoneToast) {
            mVideoBarrage = videoBarrage;
            mMsg = msg;
            mBindPhoneTips = bindPhoneTips;
            mBindPhoneToast = bindPhoneToast;
        }
    }

    /**
     * 基础回调函数，结果总在主线程回调
     */
    public abstract class VideoBarrageCallBack<T> {

        protected abstract void callBack(int code, T data);

        /**
         * Looper.myLooper() is null on a thread without a looper, and null never equals the main
         * looper, so such calls are also posted; code and data are final so the anonymous Runnable
         * can capture them.
         */
        public void callBackInner(final int code, final T data) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callBack(code, data);
            } else {
                KHandlerThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack(code, data);
                    }
                });
            }
        }
    }
}
