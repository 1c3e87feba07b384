/*
 * Plays a live channel full screen, with overlay controls that hide on their own, a
 * scrolling-message (barrage) layer, a subscribe button and a settings panel. onStart asks
 * WupService for the channel's living info, and the reply comes back through the @Subscribe
 * handlers. From there onBeginLive builds the line and bitrate tables, picks a line and stream,
 * and calls play. play either starts the player on a direct URL or requests a CDN token, and
 * onGetCdnToken then starts the player. mStreamInfos, mMultiStreamInfos, mCurrentLine and
 * mDefaultRate are shared state that getPreferredStream reads, so the order of these steps
 * matters. Player info and error callbacks drive the progress bar, a render-start timeout and
 * refetches of living info.
 */
package com.dallevex.android.pad.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.duowan.HUYA.AttendeeCountNotice;
import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.EndLiveNotice;
import com.duowan.HUYA.GetCdnTokenRsp;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.MessageNotice;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.StreamInfo;
import com.duowan.HUYA.SubscribeResp;
import com.duowan.HUYA.SubscribeStatusResp;
import com.elvishew.xlog.XLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeActivity;
import com.dallevex.android.common.network.WebSocketService;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.personal.LoginActivity;
import com.dallevex.android.pad.personal.MySubscribeView;
import com.dallevex.android.pad.personal.WatchHistoryEntry;
import com.dallevex.android.pad.personal.WatchHistoryService;
import com.dallevex.live.barrage.GLBarrageView;
import com.dallevex.live.barrage.ShowType;
import com.dallevex.media.player.HyMediaPlayer;
import com.dallevex.media.player.omx.OMXConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity extends BaseSubscribeActivity implements HyMediaPlayer.OnErrorListener,
        HyMediaPlayer.OnCompletionListener,
        HyMediaPlayer.OnInfoListener {

    /**
     * Milliseconds before the overlay hides itself; each user action that reposts
     * mHideOverlayLayoutRunnable restarts this countdown.
     */
    private static final int DELAY_AUTO_HIDE = 5000;
    /**
     * Duration in milliseconds applied to every TranslateAnimation in onCreate.
     */
    private static final int TRANSLATE_ANIMATION_DURATION = 200;
    /**
     * Intent extra keys written by startActivity and read back in onCreate; both sides must use
     * the same constants.
     */
    private static final String KEY_PRESENTER_UID = "PresenterUid";
    private static final String KEY_CHANNEL_ID = "ChannelId";
    private static final String KEY_SUB_CHANNEL_ID = "SubChannelId";

    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.fullscreen_content_controls)
    FrameLayout mOverlayLayout;
    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.top_bottom_layout)
    FrameLayout mTopBottomLayout;
    @BindView(R.id.top_layout)
    LinearLayout mTopLayout;
    @BindView(R.id.bottom_layout)
    FrameLayout mBottomLayout;
    @BindView(R.id.settings_layout)
    FrameLayout mSettingsLayout;
    @BindView(R.id.rate_outer_layout)
    FrameLayout mRateOuterLayout;
    @BindView(R.id.rate)
    TextView mRate;
    @BindView(R.id.line_layout)
    RecyclerView mLineLayout;
    @BindView(R.id.rate_layout)
    RecyclerView mRateLayout;
    @BindView(R.id.not_live)
    TextView mNotLive;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.watermark)
    TextView mWaterMark;
    @BindView(R.id.audience)
    TextView mAudience;
    @BindView(R.id.subscribe)
    TextView mSubscribe;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.volume_value)
    TextView mVolumeValue;
    @BindView(R.id.send_barrage)
    ImageView mSendBarrage;
    @BindView(R.id.barrage_switch)
    ImageView mBarrageSwitch;
    @BindView(R.id.barrage)
    GLBarrageView mBarrage;
    @BindView(R.id.volume_bar)
    SeekBar mVolumeBar;
    @BindView(R.id.barrage_alpha_value)
    TextView mBarrageAlphaValue;
    @BindView(R.id.barrage_alpha)
    SeekBar mBarrageAlphaBar;
    @BindView(R.id.lightness_value)
    TextView mLightnessValue;
    @BindView(R.id.lightness_bar)
    SeekBar mLightnessBar;
    @BindView(R.id.power_switch)
    Switch mPowerSwitch;
    @BindView(R.id.send_barrage_layout)
    LinearLayout mSendBarrageLayout;
    @BindView(R.id.send_edit)
    EditText mSendEdit;

    /**
     * Starts as the intent value, then onBeginLive overwrites it with the notice's lPresenterUid;
     * a value of 0 skips the subscribe-status queries.
     */
    private long mPresenterUid;
    private long mChannelId;
    private long mSubChannelId;
    /**
     * Game id and source type come from the begin-live notice and are only passed on to the
     * old-style URL builder in getFlvUrl.
     */
    private long mGameId;
    private int mSourceType;
    private HyMediaPlayer mHyMediaPlayer = new HyMediaPlayer();
    /**
     * Lines whose iMobilePriorityRate is at least 0. If no line passes, onBeginLive makes this the
     * notice's full list instead.
     */
    private ArrayList<StreamInfo> mStreamInfos = new ArrayList<>();
    /**
     * Maps a line index to the bitrate choices offered for that line; getPreferredStream and the
     * rate list both look up mCurrentLine here.
     */
    private Map<Integer, ArrayList<MultiStreamInfo>> mMultiStreamInfos = new HashMap<>();
    /**
     * SS_Unknown also marks a subscribe request in flight: onSubscribeClick sets it before
     * sending, so further taps are ignored until onSubscribe answers.
     */
    private SubscribeStatus mSubscribeStatus = SubscribeStatus.SS_Unknown;
    /**
     * Line index of the line being played, taken from getPreferredLine, which returns -1 when no
     * line is available.
     */
    private int mCurrentLine;
    /**
     * Default bitrate from the notice; getPreferredStream uses it as a cap on the saved rate when
     * it is above 0.
     */
    private int mDefaultRate;
    /**
     * Only while true does the rate panel open and a network error trigger a refetch.
     */
    private boolean mIsLiving = false;
    private AudioManager mAudioManager;
    private LiveSettings mLiveSettings = new LiveSettings();
    /**
     * Colour given to every incoming barrage message in onMessageNotice.
     */
    private int mBarrageColor = Color.WHITE;
    /**
     * Moves the view from one full width to the right of its place back to its place; used to
     * bring in the settings panel.
     */
    private TranslateAnimation mSlideInFromRightAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation mSlideOutToRightAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation mSlideInFromTopAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation mSlideOutToTopAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
    private TranslateAnimation mSlideInFromBottomAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation mSlideOutToBottomAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    /**
     * Same geometry as the slide-in from the top, but kept as a separate instance; its hide
     * partner below is a separate object so the shared listener can tell it apart by identity.
     */
    private TranslateAnimation mShowSendBarrageLayoutAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation mHideSendBarrageLayoutAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
    /**
     * One listener shared by the slide-out animations; it compares the finished Animation by
     * reference to decide which view to set GONE.
     */
    private MyAnimationListener mAnimationListener = new MyAnimationListener();
    /**
     * Created on the UI thread in field initialisation, so every runnable posted here runs there;
     * keeping one handler lets removeCallbacks cancel earlier posts.
     */
    private final Handler mUIHandler = new Handler();
    /**
     * Hides everything in the overlay. Panels that are visible are animated out, and their GONE
     * state is applied in MyAnimationListener when the animation ends. The top-bottom container is
     * hidden directly only when no top, bottom or send-panel animation was started.
     */
    private final Runnable mHideOverlayLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A null view means ButterKnife bindings are not present, so nothing is touched.
            if (mSendBarrageLayout != null) {
                boolean hideTopBottomLayout = false;
                if (isVisible(mSendBarrageLayout)) {
                    // The keyboard is closed before the send panel slides up, and hideSystemBar is
                    // applied again after a short delay as well as at the end.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSendEdit.getWindowToken(), 0);
                    mSendBarrageLayout.startAnimation(mHideSendBarrageLayoutAnim);
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSystemBar();
                        }
                    }, 100);
                    hideTopBottomLayout = true;
                }
                if (mTopLayout.getVisibility() == View.VISIBLE) {
                    mTopLayout.startAnimation(mSlideOutToTopAnim);
                    hideTopBottomLayout = true;
                }
                if (mBottomLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.startAnimation(mSlideOutToBottomAnim);
                    hideTopBottomLayout = true;
                }
                // The settings panel slides out but does not set hideTopBottomLayout, so with only
                // settings open the container is hidden straight away.
                if (mSettingsLayout.getVisibility() == View.VISIBLE) {
                    mSettingsLayout.startAnimation(mSlideOutToRightAnim);
                }
                // The rate panel is hidden at once, with no animation.
                mRateOuterLayout.setVisibility(View.GONE);
                if (!hideTopBottomLayout) {
                    mTopBottomLayout.setVisibility(View.GONE);
                }
                hideSystemBar();
            }
        }
    };
    /**
     * Posted from the player callbacks so the progress bar changes happen on the UI thread; the
     * null check skips it when views are not bound.
     */
    private final Runnable mShowProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Also clears the "not live" text, because a rendered frame means the stream is playing.
     */
    private final Runnable mHideProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar != null) {
                mNotLive.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Armed when the player reports MEDIA_INFO_CONNECTED and cancelled on render start; if it
     * fires, the preferred stream is played again from the start.
     */
    private final Runnable mVideoRenderStartTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar != null) {
                play(getPreferredStream());
            }
        }
    };

    /**
     * Packs the presenter and channel ids into the intent under the key constants that onCreate
     * reads.
     */
    public static void startActivity(Context context, long presenterUid, long channelId, long subChannelId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(KEY_PRESENTER_UID, presenterUid);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_SUB_CHANNEL_ID, subChannelId);
        context.startActivity(intent);
    }

    /**
     * Clears the hide flags and keeps only LAYOUT_FULLSCREEN, so the bars show while the content
     * stays laid out beneath them.
     */
    private void showSystemBar() {
        mContentLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Immersive sticky mode: the bars come back only briefly on a swipe, and the stable layout
     * flags keep the video from resizing when they do.
     */
    private void hideSystemBar() {
        if (mContentLayout != null) {
            mContentLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Binds the player to the surface and its listeners before any stream can play, prepares the
     * lists and animations, then shows the overlay and arms its auto-hide.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        StatsService.getInstance().reportTimesEvent("Pageview/HorizontalLive");

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0; a presenter uid of 0 is later replaced by the one in
            // the begin-live notice.
            mPresenterUid = intent.getLongExtra(KEY_PRESENTER_UID, 0);
            mChannelId = intent.getLongExtra(KEY_CHANNEL_ID, 0);
            mSubChannelId = intent.getLongExtra(KEY_SUB_CHANNEL_ID, 0);
        }

        mHyMediaPlayer.setDisplay(mSurfaceView.getHolder());
        mHyMediaPlayer.setScaleType(HyMediaPlayer.SCALE_TYPE_CENTER_INSIDE);
        mHyMediaPlayer.setOnErrorListener(this);
        mHyMediaPlayer.setOnCompletionListener(this);
        mHyMediaPlayer.setOnInfoListener(this);

        // Both the line list and the rate list scroll horizontally; their adapters are attached
        // later in updateRateUI.
        mLineLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRateLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mSlideInFromRightAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mSlideOutToRightAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        // Only the animations that hide something get the listener, because a view can be set GONE
        // only after its slide-out ends; slide-ins set VISIBLE before they start.
        mSlideOutToRightAnim.setAnimationListener(mAnimationListener);
        mSlideInFromTopAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mSlideOutToTopAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mSlideOutToTopAnim.setAnimationListener(mAnimationListener);
        mSlideInFromBottomAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mSlideOutToBottomAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mSlideOutToBottomAnim.setAnimationListener(mAnimationListener);
        mShowSendBarrageLayoutAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mHideSendBarrageLayoutAnim.setDuration(TRANSLATE_ANIMATION_DURATION);
        mHideSendBarrageLayoutAnim.setAnimationListener(mAnimationListener);
        // The overlay starts visible with the system bars shown and hides after DELAY_AUTO_HIDE.
        showSystemBar();
        mUIHandler.postDelayed(mHideOverlayLayoutRunnable, DELAY_AUTO_HIDE);

        // A tap on the video toggles the overlay. If all four panels are hidden, the top and
        // bottom bars slide in and the timer restarts; otherwise any pending hide is cancelled and
        // the hide runs at once.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isVisible(mRateOuterLayout) && !isVisible(mSettingsLayout)
                        && !isVisible(mTopBottomLayout) && !isVisible(mSendBarrageLayout)) {
                    mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
                    mUIHandler.postDelayed(mHideOverlayLayoutRunnable, DELAY_AUTO_HIDE);

                    showSystemBar();
                    mTopBottomLayout.setVisibility(View.VISIBLE);
                    mTopLayout.setVisibility(View.VISIBLE);
                    mTopLayout.startAnimation(mSlideInFromTopAnim);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.startAnimation(mSlideInFromBottomAnim);
                } else {
                    mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
                    mHideOverlayLayoutRunnable.run();
                }
            }
        });
        mSendEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME Done action or on any hardware key-up; returning true consumes
                // every editor action, even ones that do not send.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_UP)) {
                    sendMessage();
                }
                return true;
            }
        });

        String packageName = getResources().getResourcePackageName(R.drawable.default_avatar);
        String uri = "res://" + packageName + "/" + R.drawable.default_avatar;
        mAvatar.setImageURI(uri);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Each start shows the progress bar and fetches living info again, so playback resumes through
     * onGetLivingInfo; load() registers the volume receiver that save() in onStop unregisters, so
     * these calls must stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mProgressBar.setVisibility(View.VISIBLE);
        mHyMediaPlayer.isActivityAvailable(true);

        WupService.getInstance().getLivingInfo(mChannelId, mSubChannelId);

        mLiveSettings.load();
        // The listener is attached after load(), so on the first start the restored switch state
        // does not fire it.
        mPowerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the decode mode stops the player and refetches living info, which
                // replays the stream with the new decoder setting.
                mLiveSettings.setDecodeMode(mPowerSwitch.isChecked());
                mProgressBar.setVisibility(View.VISIBLE);
                mHyMediaPlayer.stop();
                WupService.getInstance().getLivingInfo(mChannelId, mSubChannelId);
            }
        });
        // Registers this channel for live messages, which arrive as MessageNotice events; onStop
        // unregisters it.
        WebSocketService.getInstance().register(mChannelId, mSubChannelId);
        mBarrage.onResume();
    }

    /**
     * Saves the settings and stops playback. The render timeout is removed so it cannot call play
     * while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLiveSettings.save();
        mHyMediaPlayer.isActivityAvailable(false);
        mHyMediaPlayer.stop();
        mUIHandler.removeCallbacks(mVideoRenderStartTimeoutRunnable);
        mBarrage.onPause();
        WebSocketService.getInstance().unregister();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    /**
     * Opens the rate panel only while live, cancelling auto-hide so the panel stays until the user
     * taps it.
     */
    @OnClick(R.id.rate)
    public void onRateClick() {
        if (mIsLiving) {
            mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
            mTopLayout.startAnimation(mSlideOutToTopAnim);
            mRateOuterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on the rate list area closes the whole overlay at once.
     */
    @OnClick(R.id.rate_layout)
    public void onRateLayoutClick() {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mHideOverlayLayoutRunnable.run();
    }

    /**
     * Without a login this opens the login screen. Otherwise the tap acts only when the status is
     * known: unsubscribed sends a subscribe request and marks the status unknown until onSubscribe
     * replies, and subscribed opens the unsubscribe dialog.
     */
    @OnClick(R.id.subscribe)
    public void onSubscribeClick() {
        if (!LoginService.getInstance().isLogined()) {
            login();
        } else {
            if (mIsLiving) {
                mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
                mUIHandler.postDelayed(mHideOverlayLayoutRunnable, DELAY_AUTO_HIDE);
            }
            if (mSubscribeStatus != SubscribeStatus.SS_Unknown) {
                if (LoginService.getInstance().isLogined()) {
                    if (mSubscribeStatus == SubscribeStatus.SS_Unsubscribe) {
                        mSubscribeStatus = SubscribeStatus.SS_Unknown;
                        WupService.getInstance().subscribe(mPresenterUid, true);
                    } else {
                        MySubscribeView.showUnsubscribeDialog(this, mPresenterUid);
                    }
                }
            }
        }
    }

    @OnClick(R.id.settings)
    public void onSettingsClick() {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mTopLayout.startAnimation(mSlideOutToTopAnim);
        mBottomLayout.startAnimation(mSlideOutToBottomAnim);
        mSettingsLayout.setVisibility(View.VISIBLE);
        mSettingsLayout.startAnimation(mSlideInFromRightAnim);
    }

    /**
     * Toggles between NONE and FULL; any other mode counts as on. For example, TOP becomes NONE
     * and the next tap gives FULL.
     */
    @OnClick(R.id.barrage_switch)
    public void onBarrageSwitchClick() {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mUIHandler.postDelayed(mHideOverlayLayoutRunnable, DELAY_AUTO_HIDE);

        if (mLiveSettings.mBarrageShowType == ShowType.NONE.ordinal()) {
            mLiveSettings.mBarrageShowType = ShowType.FULL.ordinal();
        } else {
            mLiveSettings.mBarrageShowType = ShowType.NONE.ordinal();
        }
        updateBarrageUI(mLiveSettings.mBarrageShowType);
    }

    @OnClick(R.id.send)
    public void onSendClick() {
        sendMessage();
    }

    /**
     * The field is cleared even when the trimmed text is empty. Non-empty text is sent to the
     * channel and the overlay closes.
     */
    private void sendMessage() {
        String content = mSendEdit.getText().toString().trim();
        mSendEdit.setText("");
        if (TextUtils.isEmpty(content)) {
            Toasts.getInstance().showText(getBaseContext(),
                    R.string.send_content_cannot_be_empty);
        } else {
            WupService.getInstance().sendMessage(mChannelId, mSubChannelId, mPresenterUid, content);
            mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
            mHideOverlayLayoutRunnable.run();
        }
    }

    /**
     * Slides the bars out first; a logged-in user gets the send panel with focus and a forced
     * keyboard, and anyone else goes to the login screen.
     */
    @OnClick(R.id.send_barrage)
    public void onSendBarrageClick() {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mTopLayout.startAnimation(mSlideOutToTopAnim);
        mBottomLayout.startAnimation(mSlideOutToBottomAnim);

        if (LoginService.getInstance().isLogined()) {
            mSendBarrageLayout.setVisibility(View.VISIBLE);
            mSendEdit.requestFocus();
            mSendBarrageLayout.startAnimation(mShowSendBarrageLayoutAnim);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSendEdit, InputMethodManager.SHOW_FORCED);
        } else {
            login();
        }
    }

    private void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * A nonzero bIsLiving counts as live and hands tNotice to onBeginLive, which may replace
     * mPresenterUid before the subscribe-status check below uses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLivingInfo(GetLivingInfoRsp rsp) {
        mIsLiving = rsp.bIsLiving != 0;
        if (!mIsLiving) {
            mNotLive.setVisibility(View.VISIBLE);
            mNotLive.setText(R.string.presenter_not_home);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            onBeginLive(rsp.tNotice);
        }

        if (mPresenterUid != 0 && LoginService.getInstance().isLogined()) {
            WupService.getInstance().getSubscribeStatus(mPresenterUid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeginLiveNotice(BeginLiveNotice beginLiveNotice) {
        onBeginLive(beginLiveNotice);

        if (mPresenterUid != 0 && LoginService.getInstance().isLogined()) {
            WupService.getInstance().getSubscribeStatus(mPresenterUid);
        }
    }

    /**
     * Each call, including every refetch after an error or a login, adds a watch-history entry
     * stamped with the current time, refreshes the header, then rebuilds the line and bitrate
     * tables and starts playback.
     */
    private void onBeginLive(BeginLiveNotice beginLiveNotice) {
        mIsLiving = true;
        WatchHistoryService.getInstance().addHistory(Calendar.getInstance(), WatchHistoryEntry.from(beginLiveNotice));

        mNotLive.setVisibility(View.INVISIBLE);

        mAvatar.setImageURI(beginLiveNotice.sAvatarUrl);
        mNick.setText(beginLiveNotice.sLiveDesc);
        mAudience.setText(String.valueOf(beginLiveNotice.lAttendeeCount));
        mWaterMark.setText(String.format(getString(R.string.live_watermark), beginLiveNotice.lYYId));

        mPresenterUid = beginLiveNotice.lPresenterUid;

        // Drops lines with a negative mobile priority. For example, with priorities -1 and -1
        // nothing passes and the notice's full list is used instead.
        mStreamInfos.clear();
        for (StreamInfo streamInfo : beginLiveNotice.vStreamInfo) {
            if (streamInfo.iMobilePriorityRate >= 0) {
                mStreamInfos.add(streamInfo);
            }
        }
        if (mStreamInfos.isEmpty()) {
            mStreamInfos = beginLiveNotice.vStreamInfo;
        }

        // For each kept line: a line that is not multi-stream is offered only the notice's first
        // bitrate entry, and a multi-stream line gets the entries with iCompatibleFlag 0, or all
        // entries if none match. A repeated iLineIndex replaces the earlier list.
        mMultiStreamInfos.clear();
        for (StreamInfo streamInfo : mStreamInfos) {
            ArrayList<MultiStreamInfo> multiStreamInfos = new ArrayList<>();
            if (streamInfo.iIsMultiStream == 0) {
                multiStreamInfos.add(beginLiveNotice.vMultiStreamInfo.get(0));
            } else {
                for (MultiStreamInfo multiStreamInfo : beginLiveNotice.vMultiStreamInfo) {
                    if (multiStreamInfo.iCompatibleFlag == 0) {
                        multiStreamInfos.add(multiStreamInfo);
                    }
                }
            }
            if (multiStreamInfos.isEmpty()) {
                multiStreamInfos = beginLiveNotice.vMultiStreamInfo;
            }
            mMultiStreamInfos.put(streamInfo.iLineIndex, multiStreamInfos);
        }

        // mDefaultRate and mCurrentLine must be set before getPreferredStream runs, because it
        // reads both.
        mDefaultRate = beginLiveNotice.iMobileDefaultBitRate;
        mCurrentLine = getPreferredLine(beginLiveNotice.iCdnPolicyLevel);
        mGameId = beginLiveNotice.iGameId;
        mSourceType = beginLiveNotice.iSourceType;
        MultiStreamInfo multiStreamInfo = getPreferredStream();
        play(multiStreamInfo);
        updateRateUI();
    }

    /**
     * Stops the player and shows the not-home text; requestLayout makes the content layout measure
     * and draw again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndLiveNotice(EndLiveNotice endLiveNotice) {
        mIsLiving = false;
        mHyMediaPlayer.stop();
        mNotLive.setVisibility(View.VISIBLE);
        mNotLive.setText(R.string.presenter_not_home);
        mContentLayout.requestLayout();
    }

    /**
     * Builds the stream URL from the current line's sFlvUrl base, the token's stream name and anti
     * code, and the presenter uid as the uuid parameter, then starts playback that play left
     * waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCdnToken(GetCdnTokenRsp rsp) {
        StreamInfo streamInfo = getStreamInfo(mCurrentLine);
        String flvUrl = String.format("%s/%s.flv?%s&uuid=%d",
                streamInfo.sFlvUrl,
                rsp.stream_name,
                rsp.flv_anti_code,
                mPresenterUid);
        mHyMediaPlayer.start(flvUrl);
        mHyMediaPlayer.setMonitorFlag(1);
    }

    /**
     * Messages longer than 20 characters after trimming are not shown; the sender's uid is
     * compared with the logged-in uid to flag your own messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotice(MessageNotice event) {
        String content = event.sContent.trim();
        if (content.length() <= 20) {
            boolean self = event.tUserInfo.lUid == LoginService.getInstance().getUId();
            mBarrage.addBarrage(content, mBarrageColor, self, self);
        }
    }

    /**
     * A null stream does nothing. Otherwise the progress bar is shown. An empty URL means a CDN
     * token was requested, and playback begins later in onGetCdnToken.
     */
    private void play(MultiStreamInfo multiStreamInfo) {
        if (multiStreamInfo != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            String flvUrl = getFlvUrl(mCurrentLine, multiStreamInfo.iBitRate, mGameId, mSourceType);
            if (!TextUtils.isEmpty(flvUrl)) {
                mHyMediaPlayer.start(flvUrl);
                mHyMediaPlayer.setMonitorFlag(1);
            }
        }
    }

    /**
     * Shows the preferred stream's name on the rate button and attaches a fresh line adapter each
     * call; the checked item is the one whose iLineIndex equals mCurrentLine.
     */
    private void updateRateUI() {
        final MultiStreamInfo multiStreamInfo = getPreferredStream();
        if (multiStreamInfo != null) {
            mRate.setText(multiStreamInfo.sDisplayName);

            mLineLayout.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = getLayoutInflater().inflate(R.layout.layout_live_rate_item, parent, false);
                    return new LiveLineViewHolder(view);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    LiveLineViewHolder liveLineViewHolder = (LiveLineViewHolder) holder;
                    StreamInfo streamInfo = mStreamInfos.get(position);
                    liveLineViewHolder.setData(streamInfo);
                    liveLineViewHolder.setChecked(streamInfo.iLineIndex == mCurrentLine);
                }

                @Override
                public int getItemCount() {
                    return mStreamInfos.size();
                }
            });
            updateRateLayout();
        }
    }

    /**
     * Attaches a fresh adapter listing the current line's bitrates; an item is checked when its
     * iBitRate equals that of the preferred stream read at call time.
     */
    private void updateRateLayout() {
        final MultiStreamInfo multiStreamInfo = getPreferredStream();
        if (multiStreamInfo != null) {
            mRateLayout.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = getLayoutInflater().inflate(R.layout.layout_live_rate_item, parent, false);
                    return new LiveRateViewHolder(view);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    LiveRateViewHolder liveRateViewHolder = (LiveRateViewHolder) holder;
                    MultiStreamInfo msi = mMultiStreamInfos.get(mCurrentLine).get(position);
                    liveRateViewHolder.setData(msi);
                    liveRateViewHolder.setChecked(msi.iBitRate == multiStreamInfo.iBitRate);
                }

                @Override
                public int getItemCount() {
                    return mMultiStreamInfos.get(mCurrentLine).size();
                }
            });
        }
    }

    /**
     * Closes the overlay, switches line, plays that line's preferred bitrate, saves the line and
     * rebuilds both lists. The saved rate is unchanged, so getPreferredStream picks again within
     * the new line's choices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveLineChanged(BusEvent.LiveLineChanged event) {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mHideOverlayLayoutRunnable.run();
        mCurrentLine = event.mStreamInfo.iLineIndex;
        mNotLive.setVisibility(View.INVISIBLE);
        MultiStreamInfo multiStreamInfo = getPreferredStream();
        play(multiStreamInfo);
        PreferenceService.getInstance().setLiveLine(mCurrentLine);
        updateRateUI();
    }

    /**
     * Saves the chosen bitrate as the preference and plays the event's stream on the current line,
     * then refreshes the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveStreamChanged(BusEvent.LiveStreamChanged event) {
        mUIHandler.removeCallbacks(mHideOverlayLayoutRunnable);
        mHideOverlayLayoutRunnable.run();
        mNotLive.setVisibility(View.INVISIBLE);
        PreferenceService.getInstance().setLiveRate(event.mMultiStreamInfo.iBitRate);
        play(event.mMultiStreamInfo);
        updateRateUI();
    }

    /**
     * An iStatus of 0 means not subscribed; any other value means subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSubscribeStatus(SubscribeStatusResp resp) {
        if (resp.iStatus == 0) {
            mSubscribeStatus = SubscribeStatus.SS_Unsubscribe;
        } else {
            mSubscribeStatus = SubscribeStatus.SS_Subscribed;
        }
        updateSubscribeUI();
    }

    /**
     * After login, playback restarts through a fresh living-info fetch, which now also asks for
     * subscribe status, and the socket reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(BusEvent.LoginSuccess event) {
        mProgressBar.setVisibility(View.VISIBLE);
        mHyMediaPlayer.stop();
        WupService.getInstance().getLivingInfo(mChannelId, mSubChannelId);
        WebSocketService.getInstance().connect();
    }

    /**
     * On each socket connect, any earlier registration is dropped and the current channel is
     * registered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketConnect(BusEvent.WebSocketConnect event) {
        WebSocketService.getInstance().unregister();
        WebSocketService.getInstance().register(mChannelId, mSubChannelId);
    }

    /**
     * Only iFlag 0 and 910 take the success branch. iAction 1 is subscribe and 2 is unsubscribe:
     * on success the status becomes the requested one and the subscription list is told to
     * refresh. On failure it reverts to the opposite state, and any other action leaves it
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(SubscribeResp resp) {
        int subscribeAction = resp.iAction;
        if (resp.iFlag == 0 || resp.iFlag == 910) {
            if (subscribeAction == 1) {
                mSubscribeStatus = SubscribeStatus.SS_Subscribed;
            } else if (subscribeAction == 2) {
                mSubscribeStatus = SubscribeStatus.SS_Unsubscribe;
            }
            EventBus.getDefault().post(new BusEvent.SubscibeListChanged());
        } else {
            if (subscribeAction == 1) {
                mSubscribeStatus = SubscribeStatus.SS_Unsubscribe;
            } else if (subscribeAction == 2) {
                mSubscribeStatus = SubscribeStatus.SS_Subscribed;
            }
        }
        updateSubscribeUI();
    }

    /**
     * The event is sticky, so it is removed here to stop EventBus from delivering it again to
     * later subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError event) {
        EventBus.getDefault().removeStickyEvent(event);
        mNotLive.setVisibility(View.VISIBLE);
        mNotLive.setText(R.string.network_abnormal);
        mProgressBar.setVisibility(View.INVISIBLE);
        mContentLayout.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendeeCountNotice(AttendeeCountNotice event) {
        mAudience.setText(String.valueOf(event.iAttendeeCount));
    }

    /**
     * Any status other than SS_Subscribed, including SS_Unknown, shows the subscribe label and
     * icon.
     */
    private void updateSubscribeUI() {
        if (mSubscribeStatus == SubscribeStatus.SS_Subscribed) {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_subscribe_on, 0, 0, 0);
            mSubscribe.setText(R.string.unsubscribe);
        } else {
            mSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_subscribe_off, 0, 0, 0);
            mSubscribe.setText(R.string.subscribe);
        }
    }

    /**
     * Maps a stored ordinal to a ShowType; any value that is neither NONE nor TOP is treated as
     * FULL.
     */
    private void updateBarrageUI(int showType) {
        if (showType == ShowType.NONE.ordinal()) {
            mBarrage.setShowType(ShowType.NONE);
            mBarrageSwitch.setImageResource(R.drawable.icon_barrage_switch_off);
        } else if (showType == ShowType.TOP.ordinal()) {
            mBarrage.setShowType(ShowType.TOP);
            mBarrageSwitch.setImageResource(R.drawable.icon_barrage_switch_on);
        } else {
            mBarrage.setShowType(ShowType.FULL);
            mBarrageSwitch.setImageResource(R.drawable.icon_barrage_switch_on);
        }
    }

    /**
     * setTrackResource exists only from API 16, so older devices get only the checked state.
     */
    private void updatePowerSaveUI(boolean powerSave) {
        mPowerSwitch.setChecked(powerSave);
        if (Build.VERSION.SDK_INT >= 16) {
            mPowerSwitch.setTrackResource(powerSave ?
                    R.drawable.bg_switch_on : R.drawable.bg_switch_off);
        }
    }

    private int getPreferredLine(int cdnPolicyLevel) {
        if (mStreamInfos == null || mStreamInfos.isEmpty()) {
            return -1;
        }
        int liveLine = PreferenceService.getInstance().getLiveLine();
        if (cdnPolicyLevel == 1 || liveLine == -1) {
            StreamInfo streamInfo = getBiggestPriorityStreamInfo();
            return streamInfo != null ? streamInfo.iLineIndex : -1;
        } else {
            for (StreamInfo info : mStreamInfos) {
                if (info.iLineIndex == liveLine) {
                    return liveLine;
                }
            }
            StreamInfo streamInfo = getBiggestPriorityStreamInfo();
            return streamInfo != null ? streamInfo.iLineIndex : -1;
        }
    }

    /**
     * Ties keep the earlier line, because the comparison is strictly greater-than.
     */
    private StreamInfo getBiggestPriorityStreamInfo() {
        StreamInfo streamInfo = null;
        if (mStreamInfos != null && !mStreamInfos.isEmpty()) {
            streamInfo = mStreamInfos.get(0);
            for (int i = 1; i < mStreamInfos.size(); i++) {
                if (mStreamInfos.get(i).iMobilePriorityRate > streamInfo.iMobilePriorityRate) {
                    streamInfo = mStreamInfos.get(i);
                }
            }
        }
        return streamInfo;
    }

    /**
     * Returns the first line with this index, or null when none matches.
     */
    private StreamInfo getStreamInfo(int line) {
        for (StreamInfo info : mStreamInfos) {
            if (info.iLineIndex == line) {
                return info;
            }
        }
        return null;
    }

    /**
     * The OLD_YY CDN type builds a direct URL at once. Other types request a token and return an
     * empty string; in that case the bitrate comes from getPreferredStream, not from the rate
     * argument.
     */
    private String getFlvUrl(int line, int rate, long gameId, int sourceType) {
        StreamInfo streamInfo = getStreamInfo(line);
        if (streamInfo == null) {
            return "";
        } else if (streamInfo.sCdnType.equals("OLD_YY")) {
            return LiveHelper.getOldYYFlvUrl(rate, gameId, mChannelId, mSubChannelId, sourceType);
        } else {
            // the url is built once the cdn token arrives in onGetCdnToken
            MultiStreamInfo multiStreamInfo = getPreferredStream();
            if (multiStreamInfo != null) {
                WupService.getInstance().
                        getCdnTokenInfo(streamInfo.sStreamName, multiStreamInfo.iBitRate, streamInfo.sCdnType);
            }
            return "";
        }
    }

    /**
     * Returns null when no tables exist. Otherwise it picks an exact match on the target rate,
     * then the first entry in list order below it, then the first entry.
     */
    private MultiStreamInfo getPreferredStream() {
        if (mMultiStreamInfos == null || mMultiStreamInfos.isEmpty()) {
            return null;
        }
        // The target is the saved rate capped by mDefaultRate, with a negative result replaced by
        // the default. For example, saved 4000 with default 2000 gives 2000, and saved -1 gives
        // min(-1, 2000) = -1, which becomes 2000.
        int liveRate = PreferenceService.getInstance().getLiveRate();
        if (mDefaultRate > 0) {
            liveRate = Math.min(liveRate, mDefaultRate);
        }
        if (liveRate < 0) {
            liveRate = mDefaultRate;
        }
        ArrayList<MultiStreamInfo> multiStreamInfos = mMultiStreamInfos.get(mCurrentLine);
        for (MultiStreamInfo info : multiStreamInfos) {
            if (info.iBitRate == liveRate) {
                return info;
            }
        }
        for (MultiStreamInfo info : multiStreamInfos) {
            if (info.iBitRate < liveRate) {
                return info;
            }
        }
        return multiStreamInfos.get(0);
    }

    /**
     * Logs every error; only a network error while live reacts, by showing the progress bar and
     * refetching living info so playback restarts. Every path returns true.
     */
    @Override
    public boolean onError(HyMediaPlayer hyMediaPlayer, int what, int extra) {
        String msg = String.format("what = %d, extra = %d", what, extra);
        XLog.i(msg);
        switch (what) {
            case HyMediaPlayer.HY_PLAYER_STATE_NETERR:
                if (mIsLiving) {
                    mUIHandler.post(mShowProgressBarRunnable);
                    WupService.getInstance().getLivingInfo(mChannelId, mSubChannelId);
                }
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(HyMediaPlayer hyMediaPlayer) {

    }

    /**
     * Rendering stop shows the progress bar and refetches living info. Connected re-arms the 3000
     * ms render timeout, cancelling any earlier one. Render start cancels that timeout and hides
     * the progress bar.
     */
    @Override
    public void onInfo(HyMediaPlayer hyMediaPlayer, int what, int extra) {
        String msg = String.format("what = %d, extra = %d", what, extra);
        XLog.i(msg);
        switch (what) {
            case HyMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_STOP:
                mUIHandler.post(mShowProgressBarRunnable);
                WupService.getInstance().getLivingInfo(mChannelId, mSubChannelId);
                break;
            case HyMediaPlayer.MEDIA_INFO_CONNECTED:
                // replay if rendering has not started in time
                mUIHandler.removeCallbacks(mVideoRenderStartTimeoutRunnable);
                mUIHandler.postDelayed(mVideoRenderStartTimeoutRunnable, 3000);
                break;
            case HyMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mUIHandler.removeCallbacks(mVideoRenderStartTimeoutRunnable);
                mUIHandler.post(mHideProgressBarRunnable);
                break;
        }
    }

    /**
     * Holds the player-screen settings: load() pushes saved values into the settings controls and
     * registers the volume receiver, and save() stores them and unregisters it, so each load needs
     * one matching save.
     */
    private class LiveSettings {
        public boolean mPowerSaveMode;
        public int mBarrageAlpha;
        public int mBarrageShowType;
        public int mLightness;
        /**
         * Volume is read from and written to the system music stream; it is not stored in
         * preferences.
         */
        public int mVolume;
        private int mMaxVolume;
        private VolumeReceiver mVolumeReceiver = new VolumeReceiver();

        public void load() {
            mBarrageAlpha = PreferenceService.getInstance().getBarrageAlpha();
            // Alpha runs from 0 to 255 and is shown as a whole percent. For example, 128 gives
            // 128*100/255 = 50 after integer division, and the layer gets 128/255f, about 0.5.
            mBarrageAlphaValue.setText(String.format("%d%%", mBarrageAlpha * 100 / 255));
            mBarrageAlphaBar.setProgress(mBarrageAlpha);
            mBarrage.setAlpha(mBarrageAlpha / 255f);
            mBarrageAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mBarrageAlpha = progress;
                    mBarrageAlphaValue.setText(String.format("%d%%", progress * 100 / 255));
                    mBarrage.setAlpha(mBarrageAlpha / 255f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The bar's maximum is the stream's maximum volume index, so progress maps straight to
            // a volume step. For example, 7 of 15 shows 7*100/15 = 46%.
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mVolumeValue.setText(String.format("%d%%", mVolume * 100 / mMaxVolume));
            mVolumeBar.setMax(mMaxVolume);
            mVolumeBar.setProgress(mVolume);
            mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the system volume, so the receiver's setProgress
                    // calls do not write the volume back.
                    if (fromUser) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Keeps the bar and label in step when the volume changes elsewhere, such as with the
            // hardware keys.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            registerReceiver(mVolumeReceiver, filter);

            // The saved lightness is 0–255 and is scaled to the window's 0–1 screenBrightness; for
            // example, 204 becomes 0.8. Only this window's brightness changes, not the system
            // setting.
            final Window window = getWindow();
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            int liveLightness = PreferenceService.getInstance().getLiveLightness();
            layoutParams.screenBrightness = liveLightness / 255f;
            mLightness = liveLightness;
            window.setAttributes(layoutParams);
            mLightnessBar.setProgress(mLightness);
            mLightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mLightness = progress;
                        layoutParams.screenBrightness = progress / 255f;
                        window.setAttributes(layoutParams);
                        mLightnessValue.setText(String.format("%d%%", mLightness * 100 / 255));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            mLightnessValue.setText(String.format("%d%%", mLightness * 100 / 255));

            // Restores the barrage mode saved as a ShowType ordinal and applies it to the view and
            // the switch icon.
            mBarrageShowType = PreferenceService.getInstance().getBarrageShowType();
            updateBarrageUI(mBarrageShowType);

            setDecodeMode(PreferenceService.getInstance().getLivePowerSave());
        }

        /**
         * The requested mode is stored and shown on the switch, but below API 16 the OMX switch is
         * turned off whatever was requested.
         */
        public void setDecodeMode(boolean hwdecode) {
            mPowerSaveMode = hwdecode;
            if (Build.VERSION.SDK_INT < 16) {
                OMXConfig.switchOMXByUser(false);
            } else {
                OMXConfig.switchOMXByUser(hwdecode);
            }
            updatePowerSaveUI(hwdecode);
        }

        /**
         * Persists alpha, lightness, decode mode and barrage mode, then unregisters the receiver
         * that load() registered.
         */
        public void save() {
            PreferenceService.getInstance().setBarrageAlpha(mBarrageAlpha);
            PreferenceService.getInstance().setLiveLightness(mLightness);
            PreferenceService.getInstance().setLivePowerSave(mPowerSaveMode);
            PreferenceService.getInstance().setBarrageShowType(mBarrageShowType);

            unregisterReceiver(mVolumeReceiver);
        }

        private class VolumeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-reads the music-stream volume and moves the bar; setMax is applied again with
                // the maximum read in load().
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mVolumeValue.setText(String.format("%d%%", mVolume * 100 / mMaxVolume));
                    mVolumeBar.setMax(mMaxVolume);
                    mVolumeBar.setProgress(mVolume);
                }
            }
        }
    }

    /**
     * Posts each GONE change to the handler rather than applying it inside the callback; after the
     * top or bottom slide-out it also hides the shared container, and the send panel is set GONE
     * directly.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == mSlideOutToRightAnim) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSettingsLayout != null) {
                            mSettingsLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (animation == mSlideOutToTopAnim) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTopLayout != null) {
                            mTopLayout.setVisibility(View.GONE);
                            mTopBottomLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (animation == mSlideOutToBottomAnim) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBottomLayout != null) {
                            mBottomLayout.setVisibility(View.GONE);
                            mTopBottomLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (animation == mHideSendBarrageLayoutAnim) {
                mSendBarrageLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * The state of the subscribe button; SS_Unknown also covers the time while a subscribe request
     * is waiting for its reply.
     */
    enum SubscribeStatus {
        SS_Unknown,
        SS_Subscribed,
        SS_Unsubscribe,
    }
}
