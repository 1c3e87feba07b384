package com.dallevex.nftv.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the time of day (HH:mm) in a text view while started, refreshed at each minute's turn.
 */
public class ClockUtil {

    private static final long MINUTE = 60 * 1000L;

    private final TextView mClockView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            mClockView.setText(mFormat.format(new Date(now)));
            mHandler.postDelayed(this, MINUTE - now % MINUTE);
        }
    };

    public ClockUtil(TextView clockView) {
        mClockView = clockView;
    }

    public void start() {
        if (mClockView == null) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void end() {
        mHandler.removeCallbacks(mTick);
    }
}
