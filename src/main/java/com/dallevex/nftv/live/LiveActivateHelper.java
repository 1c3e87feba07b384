/*
 * Parses launch parameters into a channel intent and brings the live room page into its channel.
 * activateChannelPage is the entry point: it checks the network, then either joins the channel
 * through LiveRoomEntrance or, when the session is already in the same room, only starts media if
 * it has not started yet. checkIntent fills the checker's intent from a URI, and only while the
 * checker has none. All the state involved lives in the LivingSession singleton and in the
 * caller's ILiveActivateChecker.
 */
package com.dallevex.nftv.live;

import android.content.Intent;
import android.net.Uri;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DecimalUtils;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.ChannelIntentUriParser;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;

/**
 * 1.解析intent等播放参数
 * 2.进入直播房间
 */
public class LiveActivateHelper {

    /**
     * Callback that the page implements: it supplies a log tag and the intent, reports whether the
     * page is still shown, and chooses whether joining the channel delays the stream.
     */
    public interface ILiveActivateChecker {

        String getTag();

        Intent getIntent();

        void setIntent(Intent intent);

        boolean isShow();

        /**
         * Passed unchanged to LiveRoomEntrance.tryJoinChannel, which hands it on to
         * LivingSession.joinChannel.
         */
        boolean delayStream();
    }

    /**
     * 激活直播页面；网络不可用时延迟重试一次
     */
    public static void activateChannelPage(ILiveActivateChecker checker, final boolean isFromRetryEvent) {
        if (PUtil.isNetworkAvailable()) {
            reallyActivateChannelPage(checker, isFromRetryEvent);
            return;
        }
        // With no network, the check is made once more 50 ms later. If the network is still down,
        // the channel status is reset from the current playing flag and nothing further is tried.
        KLog.warn(checker.getTag(), "activateChannelPage, but network unavailable, delay retry");
        BaseApp.runOnMainThreadDelayed(() -> {
            if (!PUtil.isNetworkAvailable()) {
                KLog.warn(checker.getTag(), "activateChannelPage, but network unavailable, return");
                LivingSession.getInstance().initChannelStatus(LivingSession.getInstance().isPlaying());
                return;
            }
            // The page may have been hidden during the delay, so the activation only goes ahead if
            // the checker still reports it as shown.
            if (checker.isShow()) {
                reallyActivateChannelPage(checker, isFromRetryEvent);
            }
        }, 50);
    }

    private static void reallyActivateChannelPage(ILiveActivateChecker checker, boolean isFromRetryEvent) {
        LivingSession livingSession = LivingSession.getInstance();
        boolean isInChannel = livingSession.isInChannel();
        KLog.info(checker.getTag(), "activateChannelPage, isInChannel=%b", isInChannel);
        // A join is needed when the session is outside any channel, or when the intent points at
        // another room. Otherwise the channel is kept and only media is started, if it has not
        // been already.
        if (!isInChannel || !isSameRoom(checker)) {
            tryJoinChannel(checker, isFromRetryEvent);
            return;
        }
        if (livingSession.hasStartMedia()) {
            return;
        }
        KLog.info(checker.getTag(), "has not start media");
        livingSession.startMedia();
    }

    /**
     * Compares the session's live info with the ticket built from the current intent on presenter
     * uid, sid and sub-sid, and all three must match.
     */
    private static boolean isSameRoom(ILiveActivateChecker checker) {
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
        ILiveTicket ticket = ChannelHelper.exchangeTicket(checker.getIntent());
        boolean isSamePresenter = isSameValue(liveInfo.getPresenterUid(), ticket.getPresenterUid());
        boolean isSameRoomId = isSameValue(liveInfo.getSid(), ticket.getSid());
        boolean isSameSubId = isSameValue(liveInfo.getSubSid(), ticket.getSubSid());
        if (isSamePresenter && isSameRoomId && isSameSubId) {
            return true;
        }
        KLog.info(checker.getTag(), "is not same room!!");
        return false;
    }

    private static void tryJoinChannel(ILiveActivateChecker checker, boolean isFromRetryEvent) {
        LiveRoomEntrance.tryJoinChannel(checker.getIntent(), isFromRetryEvent, checker.delayStream());
    }

    /**
     * Any exception thrown while parsing the action string is caught and logged, so a bad action
     * leaves the checker's intent unchanged.
     */
    public static void checkIntent(ILiveActivateChecker checker, String action) {
        try {
            checkIntent(checker, Uri.parse(action));
        } catch (Exception e) {
            KLog.error(checker.getTag(), "==checkIntent parse action error===");
        }
    }

    public static void checkIntent(ILiveActivateChecker checker, Uri uri) {
        if (checker.getIntent() != null) {
            return;
        }
        // The checker ends up with an intent even when liveuid is missing or parses to 0, using 0
        // as the fallback. For example "?liveuid=abc" sets an empty intent, and
        // ChannelIntentUriParser fills it only for a nonzero uid.
        Intent intent = new Intent();
        try {
            long liveUid = DecimalUtils.safelyParseLong(uri.getQueryParameter("liveuid"), 0);
            if (liveUid != 0L) {
                new ChannelIntentUriParser().fill(intent, uri);
            }
            checker.setIntent(intent);
        } catch (Exception e) {
            KLog.error(checker.getTag(), "==checkIntent parse action error===");
        }
    }

    /**
     * A zero on either side counts as a match. For example (0, 123) and (123, 123) both return
     * true, while (5, 7) returns false.
     */
    private static boolean isSameValue(long currentValue, long value) {
        return currentValue == 0 || value == 0 || currentValue == value;
    }

}
