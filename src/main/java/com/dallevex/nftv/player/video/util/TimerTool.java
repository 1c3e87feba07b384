/*
 * Runs two kinds of timers on one Handler. One is a repeating tick that calls a TimeListener every
 * interval until it is stopped. The other is a countdown that reports the remaining milliseconds
 * to a CountDownListener and ends with onComplete. Each start method cancels pending messages of
 * its own kind, calls onStart right away and then queues the first message. The handler re-queues
 * a copy on each tick, so the loop exists only in the message queue.
 */
package com.dallevex.nftv.player.video.util;

import android.os.Handler;
import android.os.Message;

import com.duowan.ark.util.KLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerTool {

    public interface CountDownListener {

        void onStart(int totalTime);

        void onIntervalArrive(int currentTime);

        void onComplete();
    }

    public interface TimeListener {

        void onStart();

        void onIntervalArrive();
    }

    /**
     * This Handler is built without an explicit Looper, so it binds to the Looper of the thread
     * that creates the TimerTool, and every callback runs on that thread.
     */
    private static class TimerHandler extends Handler {

        static final int TIME_MSG = 1;
        static final int COUNT_DOWN_MSG = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_MSG: {
                    onHandleTimeMsg(msg);
                    break;
                }
                case COUNT_DOWN_MSG: {
                    onHandleCountDownMsg(msg);
                    break;
                }
                default:
                    break;
            }
        }

        private void onHandleTimeMsg(Message msg) {
            // The next tick is queued before the listener runs, so a listener that calls stopTime
            // removes it and ends the loop; arg1 carries the interval and obj the listener.
            Message nextMsg = obtainMessage(TIME_MSG);
            nextMsg.arg1 = msg.arg1;
            nextMsg.obj = msg.obj;
            sendMessageDelayed(nextMsg, nextMsg.arg1);

            TimeListener listener = (TimeListener) msg.obj;
            if (listener != null) {
                listener.onIntervalArrive();
            }
        }

        private void onHandleCountDownMsg(Message msg) {
            // arg2 holds the remaining time and each tick subtracts the interval in arg1. With a
            // total of 1000 and an interval of 300 the ticks report 700, 400 and 100, then -200
            // counts as complete, so the listener gets 0 followed by onComplete. An interval of
            // zero or less never lowers the remaining time, so completion needs a positive
            // interval.
            int currentMills = msg.arg2 - msg.arg1;
            KLog.debug("TimerTool", "[onHandleCountDownMsg] currentInMills=%d", currentMills);
            boolean isComplete = currentMills <= 0;
            CountDownListener listener = (CountDownListener) msg.obj;
            if (!isComplete) {
                Message nextMsg = obtainMessage(COUNT_DOWN_MSG);
                nextMsg.arg1 = msg.arg1;
                nextMsg.arg2 = currentMills;
                nextMsg.obj = msg.obj;
                sendMessageDelayed(nextMsg, msg.arg1);
            }

            if (listener != null) {
                if (!isComplete) {
                    listener.onIntervalArrive(currentMills);
                }
                else {
                    listener.onIntervalArrive(0);
                    listener.onComplete();
                }
            }
        }

    }// end of class TimerHandler

    /**
     * Either start method sets this flag and either stop method clears it, so it does not tell
     * which mode is active.
     */
    public AtomicBoolean mIsRunning = new AtomicBoolean();

    private TimerHandler mTimerHandler = new TimerHandler();

    public void startTime(int intervalInMills, TimeListener listener) {
        stopTime();
        Message msg = mTimerHandler.obtainMessage(TimerHandler.TIME_MSG);
        msg.arg1 = intervalInMills;
        msg.obj = listener;
        if (listener != null) {
            listener.onStart();
        }
        mTimerHandler.sendMessageDelayed(msg, intervalInMills);
        mIsRunning.set(true);
    }

    public void stopTime() {
        mTimerHandler.removeMessages(TimerHandler.TIME_MSG);
        mIsRunning.set(false);
    }

    public void startCountDown(int totalTimeInMills, int intervalInMills, CountDownListener listener) {
        stopCountDown();
        Message msg = mTimerHandler.obtainMessage(TimerHandler.COUNT_DOWN_MSG);
        msg.arg1 = intervalInMills;
        msg.arg2 = totalTimeInMills;
        msg.obj = listener;
        if (listener != null) {
            listener.onStart(totalTimeInMills);
        }
        mTimerHandler.sendMessageDelayed(msg, intervalInMills);
        mIsRunning.set(true);
    }

    /**
     * True only while the flag is set and a message of either kind is still queued. After a
     * countdown completes no message remains, so this turns false even though the flag stays set.
     */
    public boolean isRunning() {
        return mIsRunning.get() && (mTimerHandler.hasMessages(TimerHandler.TIME_MSG)
                || mTimerHandler.hasMessages(TimerHandler.COUNT_DOWN_MSG));
    }

    public void stopCountDown() {
        mTimerHandler.removeMessages(TimerHandler.COUNT_DOWN_MSG);
        mIsRunning.set(false);
    }

}// end of class TimerTool
