package com.duowan.ark.util.thread;

import android.os.Message;

/** What a Handler offers: messages and runnables sent to one thread. */
public interface HandlerWrapper {

    Message obtainMessage(int what);

    Message obtainMessage(int what, Object obj);

    Message obtainMessage(int what, int arg1, int arg2);

    Message obtainMessage(int what, int arg1, int arg2, Object obj);

    boolean hasMessages(int what);

    boolean sendMessage(Message msg);

    boolean sendEmptyMessage(int what);

    boolean sendMessageDelayed(Message msg, long delayMillis);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean sendEmptyMessageAtTime(int what, long uptimeMillis);

    void removeMessages(int what);

    void removeCallbacksAndMessages(Object token);

    boolean post(Runnable r);

    boolean postAtFrontOfQueue(Runnable r);

    boolean postDelayed(Runnable r, long delayMillis);

    void removeCallbacks(Runnable r);
}
