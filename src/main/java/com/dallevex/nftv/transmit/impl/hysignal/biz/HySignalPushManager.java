package com.dallevex.nftv.transmit.impl.hysignal.biz;

import com.duowan.HUYA.UserId;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.hysignal.core.HySignalMessage;
import com.dallevex.hysignal.core.PushFrequencyControlItem;
import com.dallevex.hysignal.core.PushListener2;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.report.impl.monitor.collector.HysignalCollector;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.ns.NSEvent;

import android.os.SystemClock;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the HySignal push link at start, keeps the user and device on it up to date, sends its
 * request statistics to HysignalCollector and hands its pushes to the added listeners. The dynamic
 * config key hyadr_hysignal_push_frequency ({"uri": max pushes per second}) drops the pushes over
 * their limit.
 */
public class HySignalPushManager {

    private static final String TAG = "HySignalPushManager";

    private static final HySignalPushManager sInstance = new HySignalPushManager();

    private final List<PushListener2> mListeners = new CopyOnWriteArrayList<>();
    private volatile Map<Integer, PushFrequencyControlItem> mFrequency = new HashMap<>();
    private boolean mInited;

    private final PushListener2 mLinkListener = new PushListener2() {
        @Override
        public void onLinkStateChange(int stateCode) {
            KLog.info(TAG, "link state %d", stateCode);
            for (PushListener2 listener : mListeners) {
                listener.onLinkStateChange(stateCode);
            }
        }

        @Override
        public void onPush(int cmd, byte[] body) {
        }

        @Override
        public void onPush(HySignalMessage message) {
            PushFrequencyControlItem limit = mFrequency.get(message.getUri());
            if (limit != null && !limit.increase()) {
                KLog.info(TAG, "push %d over frequency, dropped", message.getUri());
                return;
            }
            for (PushListener2 listener : mListeners) {
                listener.onPush(message);
            }
        }
    };

    public static HySignalPushManager getInstance() {
        return sInstance;
    }

    /**
     * Opens the link to the server that the name service's setting names, for the current user
     * (again, if the setting or the user changed since).
     */
    public synchronized void init() {
        if (!mInited) {
            mInited = true;
            HySignalClient.setPushListener(mLinkListener);
            HySignalClient.setReportListener(HysignalCollector.getInstance());
            ArkUtils.register(this);
        }
        String server = NS.getServerAddress();
        KLog.info(TAG, "init, server %s", server);
        HySignalClient.init(server == null ? null : "http://" + server);
        updateUser();
    }

    public void addPushListener(PushListener2 listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void updateUser() {
        UserId userId = WupHelper.getUserId();
        HySignalClient.setUserInfo(userId.lUid, userId.sGuid);
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginSuccess(EventLogin.LoginSuccess event) {
        updateUser();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAnonymousLogin(EventLogin.AnonymousLoginSuccess event) {
        updateUser();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginOut(EventLogin.LoginOut event) {
        updateUser();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onGetGuid(NSEvent.OnGetGuidResult event) {
        updateUser();
    }

    @Subscribe
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult result) {
        String value = result == null ? null : result.get(DynamicConfigInterface.KEY_HYSIGNAL_PUSH_FREQUENCY);
        if (FP.empty(value)) {
            return;
        }
        Map<Integer, PushFrequencyControlItem> frequency = new HashMap<>();
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String uri = keys.next();
                frequency.put(Integer.parseInt(uri), new PushFrequencyControlItem(json.getInt(uri), SystemClock.uptimeMillis()));
            }
        } catch (Exception e) {
            KLog.error(TAG, "bad push frequency %s", value);
            return;
        }
        mFrequency = frequency;
    }
}
