/*
 * Detects stalls of the thread that calls start by pinging it from a separate watchdog thread. The
 * watchdog runs its own Looper, and each tick checks whether the marker message sent to mUIHandler
 * at the previous tick is still pending, which means the watched thread did not process its queue
 * in that time. Consecutive stalled ticks are counted. Once count times tick length exceeds the
 * threshold, the watched thread's stack is logged, appended to an hourly file under external
 * storage and optionally shown in a dialog. isHasShown holds back further reports until a delayed
 * reset or the dialog's dismissal.
 */
package com.duowan.ark.monitor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：监控ANR
 */
public class AnrChecker {
    private static final String TEMP_ANR_PATH = Environment.getExternalStorageDirectory() + "/kiwi/anr";//存放捕获的ANR路径

    /**
     * APP启动的时候开启线程监测，参数为设定的卡顿间隔阈值
     *
     * @param bolckIntervalMs 卡顿检测的阈值时间
     */
    public static void start(int bolckIntervalMs) {
        new WatchDog(bolckIntervalMs).start();
    }

    /**
     * 功能说明：得到保存ANR的信息
     */
    private static String getStackTraceAsString(StackTraceElement[] stackTraceElements) {
        // Writes one frame per line; an empty array gives an empty string, which the watchdog
        // treats as nothing to report.
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement st : stackTraceElements) {
            sb.append(st.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * 功能说明：将StringBuilder信息写入文件保存
     */
    private static boolean saveToLocal(String content) {
        String date = getCurrentDate();
        // The name uses the hour format of getCurrentDate, so every report made in the same hour
        // is appended to one file, each under a timestamped separator line.
        File path = new File(String.format(TEMP_ANR_PATH + "/%s-anr.txt", date));
        FileWriter writer = null;
        try {
            if (!path.exists()) {
                if (path.getParentFile() != null && !path.getParentFile().exists()) {
                    // mkdirs creates every missing directory on the path. Any failure makes the
                    // method return false.
                    path.getParentFile().mkdirs();
                }
                path.createNewFile();
            }
            writer = new FileWriter(path, true);
            writer.write(String.format("---------------------(%s)---------------------\n", getCurrentTime()));
            writer.write(content);
            writer.flush();
            writer.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 功能说明：用来获取系统时间，格式为："yyyyMMddHH"的形式（名称用）
     */
    private static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 功能说明：用来获取系统时间，格式为："yyyy-MM-dd HH:mm:ss"的形式（文件中的时间）
     */
    private static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    static class WatchDog extends Thread {
        private static final int BLOCK_PRECISION_S = 50;//50ms
        private static final int BLOCK_PRECISION_M = BLOCK_PRECISION_S * 4;//200ms
        private static final int BLOCK_PRECISION_L = 500;//500ms
        private static final int ANR_MESSAGE_TYEP_FLAG = 0xffabcd;
        /**
         * Built in a field initializer, so it binds to the Looper of the thread constructing the
         * WatchDog, which is the thread being watched and must already have a Looper. The marker
         * only matters by being pending or not.
         */
        private Handler mUIHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int what = message.what;
                return false;
            }
        });
        private Handler mDogHander;
        private boolean isHasShown = false;
        private boolean mIfNeedDialog = false;//是否需要弹出窗口
        private int mPrecisionBlockTimes = 0;//精准卡顿检测的累计次数
        private String mTempAnrInfo; //卡段分析信息
        private int mBolckInterval = 3000;//卡顿检测的阈值
        private int mBlockPrecision = BLOCK_PRECISION_S;
        private Dialog mAnrDialog;

        public WatchDog(int bolckInterval) {
            // Examples: 3000 ms gives a 500 ms tick and a starting count of 6, 100 ms gives a 200
            // ms tick and count 0, and 30 ms gives a 50 ms tick and count 0. The starting count is
            // the threshold in whole ticks, so the first stalled check always exceeds it: for 3000
            // ms, 7 × 500 = 3500 > 3000.
            if (bolckInterval < BLOCK_PRECISION_S) {
                mBlockPrecision = BLOCK_PRECISION_S;
            } else if (bolckInterval < BLOCK_PRECISION_M) {
                mBlockPrecision = BLOCK_PRECISION_M;
            } else if (bolckInterval >= BLOCK_PRECISION_M) {
                mBlockPrecision = BLOCK_PRECISION_L;
            }
            mPrecisionBlockTimes = bolckInterval / mBlockPrecision;
            mBolckInterval = bolckInterval;
        }

        /**
         * 功能描述：用来设置出现ANR的时候是否需要弹窗
         */
        public void setDialogShow(boolean isNeed) {
            mIfNeedDialog = isNeed;
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            if (null == mUIHandler) {
                mUIHandler = new Handler(Looper.getMainLooper());
            }
            mUIHandler.sendEmptyMessageDelayed(ANR_MESSAGE_TYEP_FLAG, 0);
            if (mDogHander == null) {
                mDogHander = new Handler(Looper.myLooper());
            }
            // The first check waits the threshold plus 100 ms, so a stall lasting that whole span
            // is reported at once because of the starting count.
            mDogHander.postDelayed(dogTask, mBolckInterval + 100);
            Looper.loop();
        }

        private final Runnable dogTask = new Runnable() {
            @Override
            public void run() {
                if (mUIHandler.hasMessages(ANR_MESSAGE_TYEP_FLAG)) {//判断系统是否卡顿
                    mUIHandler.removeMessages(ANR_MESSAGE_TYEP_FLAG);

                    // Returns before rescheduling, so checking stops for good once a debugger is
                    // attached during a stall.
                    if (Debug.isDebuggerConnected()) return; //开始调试

                    //精准卡顿，判断次数是否足够
                    mPrecisionBlockTimes++;
                    // After a reset to 0, the count must pass the threshold again: with a 500 ms
                    // tick and a 3000 ms threshold, that takes seven stalled ticks in a row.
                    if (mPrecisionBlockTimes * mBlockPrecision > mBolckInterval) {
                        final String errInfo = getStackTraceAsString(mUIHandler.getLooper().getThread().getStackTrace());
                        // isHasShown stays true until the reset posted to the watched thread runs
                        // five seconds later, or until the dialog is dismissed, so one stall is
                        // not dumped on every tick.
                        if (!TextUtils.isEmpty(errInfo) && !isHasShown) {
                            isHasShown = true;
                            mTempAnrInfo = errInfo;
                            KLog.error(WatchDog.class.getName(), "ANR-INFO: " + errInfo);

                            if (saveToLocal(errInfo)) {
                                KLog.error(WatchDog.class.getName(), "ANR-INFO: 保存本地-kiwi/anr");
                            }

                            //判断是否需要窗口显示
                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isHasShown = false;
                                }
                            }, 5*1000);
                            // The dialog appears only if setDialogShow(true) was called and an
                            // activity is on top; otherwise only the log and the file record the
                            // stall.
                            if (BaseApp.gStack.getTopActivity() != null && mIfNeedDialog) {
                                mAnrDialog = new ANRInfoDialog.Builder(BaseApp.gStack.getTopActivity()).
                                        setAnrContent(errInfo).build();
                                mAnrDialog.show();
                                mAnrDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        isHasShown = false;
                                        mAnrDialog.setOnDismissListener(null);
                                        mAnrDialog = null;
                                    }
                                });
                            }
                        }
                    }

                } else {//不卡顿，则需要重置
                    // A processed marker means the thread kept up, so the stall streak restarts.
                    mPrecisionBlockTimes = 0;
                }
                // A fresh marker is sent each tick, and the next tick, mBlockPrecision later,
                // tests whether it was handled.
                mUIHandler.sendEmptyMessageDelayed(ANR_MESSAGE_TYEP_FLAG, 0);//重新提交检测

                mDogHander.postDelayed(this, mBlockPrecision);//下次检测
            }
        };
    }
}
