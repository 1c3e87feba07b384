package com.dallevex.cast.device;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.duowan.ark.util.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages to the Messenger of the other side's service (DeviceClientService in the main
 * process, DeviceServerService in the device's process). It binds on the first message, keeps what
 * is sent before the binding is made, and binds again after the other side died.
 */
class MessageSender {
    private static final String TAG = "MessageSender";

    private final Application mApplication;
    private final Class<? extends Service> mTarget;
    private final List<Message> mPending = new ArrayList<>();
    private Messenger mMessenger;
    private boolean mBinding;
    private boolean mBound;
    private volatile boolean mDied;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<Message> pending;
            synchronized (MessageSender.this) {
                mMessenger = new Messenger(service);
                mBinding = false;
                mDied = false;
                pending = new ArrayList<>(mPending);
                mPending.clear();
            }
            KLog.info(TAG, "connected to %s", name.getClassName());
            for (Message message : pending) {
                send(message);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            KLog.error(TAG, "%s died", name.getClassName());
            synchronized (MessageSender.this) {
                mMessenger = null;
                mDied = true;
            }
        }
    };

    MessageSender(Application application, Class<? extends Service> target) {
        mApplication = application;
        mTarget = target;
    }

    /**
     * True after the other side's process went away and before it is bound again.
     */
    boolean serviceDied() {
        return mDied;
    }

    void send(Message message) {
        Messenger messenger;
        synchronized (this) {
            messenger = mMessenger;
            if (messenger == null) {
                mPending.add(message);
                if (!mBinding) {
                    mBinding = mApplication.bindService(new Intent(mApplication, mTarget), mConnection, Context.BIND_AUTO_CREATE);
                    mBound |= mBinding;
                }
                return;
            }
        }
        try {
            messenger.send(message);
        } catch (Exception e) {
            KLog.error(TAG, "send to %s failed", mTarget.getSimpleName(), e);
            synchronized (this) {
                mMessenger = null;
                mDied = true;
            }
        }
    }

    /**
     * Lets the other side go: unbinds and stops its service.
     */
    void stopService() {
        synchronized (this) {
            mPending.clear();
            if (mBound) {
                try {
                    mApplication.unbindService(mConnection);
                } catch (Exception e) {
                    KLog.error(TAG, "unbind", e);
                }
            }
            mMessenger = null;
            mBinding = false;
            mBound = false;
        }
        mApplication.stopService(new Intent(mApplication, mTarget));
    }
}
