package com.duowan.ark.ui;

import android.os.Bundle;
import android.view.View;

import com.duowan.ark.ArkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the lifecycle of an activity or fragment (its owner) and keeps the owner on the event
 * bus during one pair of it, the message life cycle: {@link #MESSAGE_RESUME} (onResume..onPause),
 * {@link #MESSAGE_START} (onStart..onStop), {@link #MESSAGE_VIEW} (onViewCreated..onDestroyView)
 * or {@link #MESSAGE_CREATE} (onCreate..onDestroy).
 */
public class LifeCycleManager {

    public static final int MESSAGE_RESUME = 1;
    public static final int MESSAGE_START = 2;
    public static final int MESSAGE_VIEW = 3;
    public static final int MESSAGE_CREATE = 5;

    /** Told when the owner's message life cycle begins and ends. */
    public interface LifeCyclePairCallback {
        void onPairStart();

        void onPairEnd();
    }

    private final Object mOwner;
    private final List<LifeCyclePairCallback> mPairObservers = new CopyOnWriteArrayList<>();
    private int mMessageLifeCycle = MESSAGE_CREATE;
    private boolean mStarted;
    private boolean mResumed;
    private boolean mStopped;
    private boolean mDestroyed;

    public LifeCycleManager(Object owner) {
        mOwner = owner;
    }

    public void setMessageLifeCycle(int messageLifeCycle) {
        mMessageLifeCycle = messageLifeCycle;
    }

    public void addLifeCyclePairObserver(LifeCyclePairCallback observer) {
        mPairObservers.add(observer);
    }

    public void removeLifeCyclePairObserver(LifeCyclePairCallback observer) {
        mPairObservers.remove(observer);
    }

    private void begin(int stage) {
        if (stage == mMessageLifeCycle) {
            ArkUtils.register(mOwner);
            for (LifeCyclePairCallback observer : mPairObservers) {
                observer.onPairStart();
            }
        }
    }

    private void end(int stage) {
        if (stage == mMessageLifeCycle) {
            ArkUtils.unregister(mOwner);
            for (LifeCyclePairCallback observer : mPairObservers) {
                observer.onPairEnd();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        mDestroyed = false;
        begin(MESSAGE_CREATE);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        begin(MESSAGE_VIEW);
    }

    public void onStart() {
        mStarted = true;
        mStopped = false;
        begin(MESSAGE_START);
    }

    public void onResume() {
        mResumed = true;
        begin(MESSAGE_RESUME);
    }

    public void onPause() {
        mResumed = false;
        end(MESSAGE_RESUME);
    }

    public void onStop() {
        mStarted = false;
        mStopped = true;
        end(MESSAGE_START);
    }

    public void onDestroyView() {
        end(MESSAGE_VIEW);
    }

    public void onDestroy() {
        mDestroyed = true;
        end(MESSAGE_CREATE);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public boolean isStopped() {
        return mStopped;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
