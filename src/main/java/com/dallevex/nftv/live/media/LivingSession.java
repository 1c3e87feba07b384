package com.dallevex.nftv.live.media;

import android.content.Intent;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.status.StatusHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerModule;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.player.live.impl.player.ILivePlayerListener;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * The live room being watched, wherever it is shown (room page, list preview, TV station): the
 * intent and ticket that name it, its channel, and its media. Channel joins go to ILiveInfoModule,
 * which fetches the living info; the lines it brings are played by IMultiLineModule on player 0,
 * as long as the session lets media play. Player and channel events are turned into the room's
 * status by StatusHelper.
 */
public class LivingSession {
    private static final String TAG = "LivingSession";
    private static final long PLAYER_ID = 0L;

    private static volatile LivingSession sInstance;

    private final StatusHelper mStatusHelper;
    private volatile Intent mIntent;
    private volatile LiveTicket mTicket = new LiveTicket();
    private volatile boolean mHasStartMedia;
    private volatile boolean mHasPauseMedia;
    private volatile boolean mIsPlaying;
    private boolean mListening;

    private final ILiveInfoModule.JoinListener mJoinListener = new ILiveInfoModule.JoinListener() {
        @Override
        public void onJoinSuccess() {
            mStatusHelper.onJoinChannelSuccess();
        }

        @Override
        public void onJoinStart() {
            KLog.info(TAG, "onJoinStart pid=%d", mTicket.getPresenterUid());
        }
    };

    private final ILivePlayerListener mPlayerListener = new ILivePlayerListener() {
        @Override
        public void onPlayBegin() {
            mIsPlaying = true;
            mStatusHelper.onPlayBegin();
        }

        @Override
        public void onPlayLoading() {
            mStatusHelper.onPlayLoading(false);
        }

        @Override
        public void onPlayEnd() {
            mIsPlaying = false;
            mStatusHelper.onPlayEnd();
        }

        @Override
        public void onVideoDecodeSlowNotify(int time) {
            mStatusHelper.onVideoOmxSlow();
        }
    };

    private LivingSession() {
        mStatusHelper = new StatusHelper(this);
    }

    public static LivingSession getInstance() {
        if (sInstance == null) {
            synchronized (LivingSession.class) {
                if (sInstance == null) {
                    sInstance = new LivingSession();
                }
            }
        }
        return sInstance;
    }

    private static ILiveInfoModule liveInfoModule() {
        return ServiceCenter.getService(ILiveInfoModule.class);
    }

    private static IMultiLineModule multiLineModule() {
        return ServiceCenter.getService(IMultiLineModule.class);
    }

    private static ILivePlayerModule playerModule() {
        return ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule();
    }

    /** The player's events are followed from the first room on. */
    private synchronized void listenPlayer() {
        if (!mListening) {
            mListening = true;
            playerModule().addLivePlayerStateChangedListener(PLAYER_ID, mPlayerListener);
        }
    }

    public void updateIntent(Intent intent) {
        updateIntent(intent, ChannelHelper.exchangeTicket(intent));
    }

    public void updateIntent(Intent intent, ILiveTicket ticket) {
        mIntent = intent;
        mTicket = ticket instanceof LiveTicket ? (LiveTicket) ticket : ChannelHelper.exchangeTicket(intent);
        KLog.info(TAG, "updateIntent pid=%d, living=%b", mTicket.getPresenterUid(), mTicket.isLiving());
    }

    public Intent getIntent() {
        return mIntent;
    }

    public ILiveTicket getTicket() {
        return mTicket;
    }

    public ILiveInfo getLiveInfo() {
        return liveInfoModule().getLiveInfo();
    }

    public boolean isInChannel() {
        return liveInfoModule().isInChannel();
    }

    public LiveChannelConstant.ChannelStatus getChannelStatus() {
        return liveInfoModule().getChannelStatus();
    }

    /**
     * A room is entered: media may play on it as soon as its lines arrive, from a list's stream
     * info or from the living info. resetStatus starts the room's status afresh.
     */
    public void initChannel(boolean resetStatus, ILiveTicket ticket) {
        KLog.info(TAG, "initChannel pid=%d", ticket.getPresenterUid());
        listenPlayer();
        if (resetStatus) {
            mStatusHelper.resetLiveStatus();
        }
        mHasPauseMedia = false;
        allowMedia();
        mStatusHelper.initChannelStatus(mIsPlaying);
    }

    public void initChannelStatus(boolean isPlaying) {
        mStatusHelper.initChannelStatus(isPlaying);
    }

    private void allowMedia() {
        IMultiLineModule multiLine = multiLineModule();
        multiLine.setInactivate(false);
        multiLine.setPausePlay(false);
        multiLine.setInChannel(true);
        mHasStartMedia = true;
    }

    /**
     * Joins the channel of the ticket the session holds; the living info it fetches starts the
     * media. force comes from a retry. Another presenter's room, still joined, is left first, so
     * that the new room's living info is fetched.
     */
    public void joinChannel(boolean force, boolean delayStream) {
        KLog.info(TAG, "joinChannel pid=%d, force=%b, delayStream=%b", mTicket.getPresenterUid(), force, delayStream);
        long joined = getLiveInfo().getPresenterUid();
        if (joined != 0 && joined != mTicket.getPresenterUid()) {
            leaveChannelAndView(false);
        }
        listenPlayer();
        mHasPauseMedia = false;
        allowMedia();
        liveInfoModule().join(mTicket, mJoinListener, true, delayStream);
    }

    /**
     * A retry from an error alert: the room's status starts again, and a room whose lines are known
     * pulls its line again.
     */
    public void joinChannelFromError(boolean force, boolean delayStream) {
        mStatusHelper.resetLiveStatus();
        mStatusHelper.initChannelStatus(false);
        joinChannel(force, delayStream);
        if (multiLineModule().hasValidLine()) {
            multiLineModule().reSwitchLine();
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean hasStartMedia() {
        return mHasStartMedia;
    }

    public boolean hasPauseMedia() {
        return mHasPauseMedia;
    }

    /** Plays the room's current line again (after a pause, or when the page comes back). */
    public void startMedia() {
        KLog.info(TAG, "startMedia");
        allowMedia();
        multiLineModule().reSwitchLine();
    }

    /** Stops the media for a while (a screensaver): the player stops, and the status hides. */
    public void pauseMedia() {
        KLog.info(TAG, "pauseMedia");
        mStatusHelper.pauseMedia();
        mHasPauseMedia = true;
        mHasStartMedia = false;
        multiLineModule().setPausePlay(true);
        multiLineModule().leaveMedia();
    }

    /** Pauses the player only; the room stays as it is. */
    public void justPauseMedia() {
        KLog.info(TAG, "justPauseMedia");
        mHasPauseMedia = true;
        playerModule().pausePlay(PLAYER_ID);
    }

    /** Lets statuses through again after a pause; startMedia plays again. */
    public void resumeMediaStatus() {
        mHasPauseMedia = false;
        multiLineModule().setPausePlay(false);
    }

    /** The room is not living: its status says so and its media stops. */
    public void showNotLiving() {
        KLog.info(TAG, "showNotLiving pid=%d", mTicket.getPresenterUid());
        mStatusHelper.onNoLiving();
        mHasStartMedia = false;
        multiLineModule().leaveMedia();
    }

    /**
     * Leaves the room: its channel and lines go, no line may play until the next room, and with
     * stopPlayer the player stops at once.
     */
    public void leaveChannelAndView(boolean stopPlayer) {
        KLog.info(TAG, "leaveChannelAndView stopPlayer=%b", stopPlayer);
        mHasStartMedia = false;
        mIsPlaying = false;
        multiLineModule().setInChannel(false);
        if (stopPlayer) {
            playerModule().stopPlay(PLAYER_ID);
        }
        liveInfoModule().leave();
    }

    /** Leaves the room and forgets it: the next room starts from a new intent. */
    public void resetChannelAndView(boolean stopPlayer) {
        leaveChannelAndView(stopPlayer);
        mStatusHelper.resetLiveStatus();
        mHasPauseMedia = false;
        mIntent = null;
        mTicket = new LiveTicket();
    }
}
