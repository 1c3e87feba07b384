/*
 * Appends timestamped event lines to kiwi_events.log, kept in the parent of the KLog directory,
 * doing all file work on one HandlerThread. init must run before event; earlier events are dropped
 * with a logcat warning. The first six events are held in memory. The seventh flushes them, and
 * later events are written directly. The writer is opened on the first write, rotating any
 * existing file to .bak, and is rotated again when the file exceeds 4 MB, checked every tenth
 * event. On request, each line gets ps VSZ/RSS figures, and heap summaries are added when memory
 * grows sharply.
 */
package com.dallevex.nftv.crashreport.eventslog;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;
import com.hyex.number.NumberEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class KELog
{

    static class LogItem
    {
        LogItem(long time, String tag, String msg)
        {
            this.mTime = time;
            this.mTag = tag;
            this.mMsg = msg;
        }

        long mTime;
        String mTag;
        String mMsg;
    }

    private static final String TAG = "KELog";
    /**
     * Writer buffer of 64 KB; each line is flushed right after it is written anyway.
     */
    private static final int DEFAULT_BUFF_SIZE = 64 * 1024;
    private static Handler sWriteHandler;
    private static BufferedWriter sLogFileWriter;
    private static String EVENT_LOG_FILE_PATH_NAME;
    private static String EVENT_LOG_BAK_FILE_PATH_NAME;
    /**
     * Reused for every line. It is only touched on the write thread, so it needs no lock.
     */
    private static final StringBuilder sSb = new StringBuilder();
    /**
     * Counts events as the write thread takes them. The count decides caching and the every-tenth
     * file-size check.
     */
    private static final AtomicLong sLogCnt = new AtomicLong(0L);
    private static final int CACHE_LOG_INIT_SIZE = 6;
    /**
     * Holds the first CACHE_LOG_INIT_SIZE events until the seventh event, or a flush that finds
     * the writer open, writes them.
     */
    private static final ArrayList<LogItem> sLogCache = new ArrayList<>(CACHE_LOG_INIT_SIZE);
    private static final int LOG_FILE_MAX_SIZE = 4 * 1024 * 1024; //4M
    /**
     * Volatile so that event(), called from any thread, sees initialization finished by another
     * thread.
     */
    private static volatile boolean sIsInited = false;
    private static Context sContext;

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    // For memInfo
    private static long sPreVsz = 0;
    /**
     * Previous samples in kb. Both being zero means no baseline has been taken yet.
     */
    private static long sPreRss = 0;
    /**
     * Growth thresholds in kb between two samples: 131072 kb for VSZ and 65536 kb for RSS.
     */
    private static int VSZ_LARGE_USE_SIZE = 128 * 1024;
    private static int RSS_LARGE_USE_SIZE = 64 * 1024;

    private static boolean sIsLogFileRecreated = false;


    /**
     * Synchronized with the flag, so repeated calls do nothing. The flag is set only after
     * initInner has created sWriteHandler, so event() never posts to a null handler.
     */
    public static synchronized void init(final Context context) {
        if (sIsInited) {
            return;
        }
        initInner(context);
        sIsInited = true;
    }

    public static void event(final String tag, final String msg) {
        event(tag, msg, false);
    }


    public static void event(final String tag, final String msg, final boolean getMemInfo) {
        if (!sIsInited) {
            Log.w(TAG, String.format("KELog not init yet!, msg will lost: [%s]:%s", tag, msg));
            return;
        }

        if (msg == null)
            return;

        // The time is taken on the calling thread, so a queued line carries the event's time
        // rather than its write time.
        final long currentTime = System.currentTimeMillis();
        sWriteHandler.post(new Runnable() {
            @Override
            public void run() {
                writeOrCacheLogUncheck(currentTime, tag, msg, getMemInfo);
            }
        });
    }

    private static void writeOrCacheLogUncheck(long time, String tag, String msg, boolean getMemInfo) {
        // Only the write thread increments this, so the indices follow posting order. Indices 1 to
        // 6 are cached, index 7 flushes the cache and is then written, and later events are
        // written straight away.
        Long indx = sLogCnt.incrementAndGet();
        if (indx <= CACHE_LOG_INIT_SIZE) {
            ListEx.add(sLogCache, new LogItem(time, tag, msg));
            return;
        } else if (indx.intValue() == (CACHE_LOG_INIT_SIZE+1)) {
            // first time, flush mem log cache to disk
            flushMemLogCache2Disk();
        }

        writeLogInner(time, tag, msg, false, getMemInfo);
    }

    //////////// 工具接口
    public static synchronized void flush() {
        if (sWriteHandler == null)
            return;

        sWriteHandler.post(new Runnable() {
            @Override
            public void run() {
                // The writer stays null until the first direct write, so a flush before the
                // seventh event writes nothing, including the cached events.
                if (sLogFileWriter == null)
                    return;
                try {
                    flushMemLogCache2Disk();
                    sLogFileWriter.flush();
                } catch(IOException e) {
                    Log.w(TAG, "wtf? flush error!", e);
                }
            }
        });
    }

    public static String getEventsLogFile() {
        return EVENT_LOG_FILE_PATH_NAME;
    }


    public static String getEventsBakLogFile() {
        return EVENT_LOG_BAK_FILE_PATH_NAME;
    }


    private static void initInner(Context ctx) {
        sContext = ctx;
        String logDir;
        // The log goes in the parent of the KLog directory. The fixed path is used when there is
        // no parent, and the KLog directory itself is used if that lookup throws.
        String klogDir = KLogMgr.getLogDir();
        try {
            File file = new File(klogDir);
            File pfile = file.getParentFile();
            if (pfile != null) {
                logDir = pfile.getAbsolutePath();
            } else {
                logDir = "/storage/emulated/0/nftv";
            }
        } catch (Exception e) {
            logDir = klogDir;
            KLog.error(TAG, "=initInner error==");
        }
        EVENT_LOG_FILE_PATH_NAME = logDir + File.separator
                + "kiwi_events.log";
        EVENT_LOG_BAK_FILE_PATH_NAME = EVENT_LOG_FILE_PATH_NAME + ".bak";
        KLog.info(TAG, "=initInner path file:%s",EVENT_LOG_FILE_PATH_NAME);
        // One HandlerThread runs every write, so the unsynchronized statics (sSb, the cache, the
        // writer, formatter) are used by a single thread.
        HandlerThread ht = new HandlerThread(TAG);
        ht.start();
        sWriteHandler = new Handler(ht.getLooper());
    }

    private static void writeLogInner(long time, String tag, String msg, boolean logcat, boolean getMemInfo)
    {
        if (tag == null)
            tag = "";

        if (msg == null)
            msg = "";

        if (logcat) {
            Log.d(tag, msg);
        }

        // The first write in each process rotates the existing log to .bak, so each run starts a
        // fresh file and keeps the previous run's log once.
        if (!sIsLogFileRecreated) {
            recreateLogFileUncheck();
            sIsLogFileRecreated = true;
        }

        // Cached items written during the flush see the current count, 7, so no size check happens
        // for them. Direct writes at counts 10, 20, 30 and so on compare the file length with 4
        // MB.
        long cntLong = sLogCnt.get();  //不可能超过2^63
        // 每10条检查一次文件大小
        if (  cntLong >  0 && (cntLong % 10 == 0) ) {
            File f = new File(EVENT_LOG_FILE_PATH_NAME);
            if (f.length() > LOG_FILE_MAX_SIZE) {
                Log.w(TAG, "writeLog, Warning!!! logFile too large, recreate it!");
                recreateLogFileUncheck();
                // The notice goes at the head of the fresh file, ahead of the current event's
                // line, with no newline after it.
                try {
                    sLogFileWriter.write("writeLog, Warning!!! logFile too large, recreate it!");
                } catch (Exception e) {
                   Log.w(TAG, "write tooMuchLogMsg e:" + e);
                }
            }
        }

        try {
            sSb.setLength(0);
            final int currentProcess = android.os.Process.myPid();
            // Produces lines such as "2000-01-01 00:00:00.000 1234 tag\t: msg\n", with the pid
            // after the time.
            sSb.append(formatter.format(new Date(time))).append(" ").append(currentProcess).append(" ").
                    append(tag).append("\t: ").append(msg).append("\n");

            if (getMemInfo) {
                getMemInfo(sSb, currentProcess);
            }

            sLogFileWriter.write(sSb.toString());
            // Flushing after every line means buffered text is never held across events.
            sLogFileWriter.flush();
        } catch (Exception e) {
            Log.w(TAG, "writeLog e:" + e);
        }
    }

    /**
     * Each cached item is written through writeLogInner, so the first item also triggers the
     * initial rotation. The cache is then emptied so that nothing is written twice.
     */
    private static void flushMemLogCache2Disk() {

        for (LogItem item : sLogCache) {
            writeLogInner(item.mTime, item.mTag, item.mMsg,  false, false);
        }
        ListEx.clear(sLogCache);
    }

    /**
     * Deletes the old .bak, renames the current file to .bak, and deletes the current file if it
     * still exists after the rename. It then closes the previous writer and opens an appending
     * writer on the original path.
     */
    private static void recreateLogFileUncheck() {
        try {
            File oldLog = new File(EVENT_LOG_FILE_PATH_NAME);
            try {
                File bakLog = new File(EVENT_LOG_BAK_FILE_PATH_NAME);
                if (bakLog.exists()) {
                    bakLog.delete();
                }
                oldLog.renameTo(bakLog);
                if (oldLog.exists()) {
                    oldLog.delete();
                }
            } catch (Exception e) {
                Log.e(TAG, "recreateLogFileUncheck, rename old file Exception1!", e);
            }

            if (sLogFileWriter != null) {
                sLogFileWriter.close();
            }

            FileWriter fw = new FileWriter(oldLog, true);
            sLogFileWriter = new BufferedWriter(fw, DEFAULT_BUFF_SIZE);
        } catch (Exception e) {
            Log.e(TAG, "recreateLogFileUncheck, Exception2!", e);
        }
    }

    private static void getMemInfo(StringBuilder sb, int pid) {
        String vsz = "";
        String rss = "";
        String command;
        // Builds a ps command for this process, adding -A on API 26 and above.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            command = "ps -A -p " + pid;
        } else {
            command = "ps -p " + pid;
        }

        InputStreamReader isr = null;
        BufferedReader reader = null;
        java.lang.Process process = null;
        try {
            if (sb == null || TextUtils.isEmpty(command)) {
                return;
            }

            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(command, null, null);
            isr = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(isr, 1024);
            String line;
            int lineCnt = 0;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }

                lineCnt++;
                // Only the second output line, the first after the header, is parsed; columns 3
                // and 4 are taken as VSZ and RSS. With fewer than five columns nothing is appended
                // and both stay empty.
                if (2 == lineCnt) {
                    // 第二行为进程信息，第4、5列为VSZ和RSS
                    String[] splits = line.split("\\s+");
                    if (splits.length >= 5) {
                        vsz = ArrayEx.get(splits, 3, "");
                        rss = ArrayEx.get(splits, 4, "");
                        sb.append(" VSZ(kb):").append(vsz);
                        sb.append(" RSS(kb):").append(rss);
                    }
                    break;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "collect memInfo Exception!", e);
        }finally {
            if(reader!=null){
                try {
                    reader.close();
                }catch (Exception e){
                }

            }
            if (process != null) {
                process.destroy();
            }
        }

        // check
        try {
            // Empty or unparsable values become 0.
            int iVsz = NumberEx.parseInt(vsz.trim(), 0);
            int iRss = NumberEx.parseInt(rss.trim(), 0);
            boolean needDumpHeapInfo = false;
            // The first sample only records a baseline. A sample that parsed to zero for both
            // values leaves both zero, so the next sample is treated as a baseline again.
            if (0 == sPreRss && 0 == sPreVsz) {
                // init
                sPreVsz = iVsz;
                sPreRss = iRss;
                sb.append("\n");
            } else {
                // Example: with a previous RSS of 100000 and a current one of 170000, deltaRss is
                // 70000 > 65536, so a warning and heap info are appended. Below both thresholds,
                // the plain deltas are appended instead.
                long deltaVsz = iVsz -sPreVsz;
                if (deltaVsz > VSZ_LARGE_USE_SIZE) {
                    // too much use
                    sb.append( " !!! VSZ_tooMuchUseSize(kb):").append(deltaVsz).append(" ");
                    needDumpHeapInfo = true;
                }
                long deltaRss = iRss - sPreRss;
                if ( deltaRss > RSS_LARGE_USE_SIZE) {
                    // too much use
                    sb.append( " !!! RSS_tooMuchUseSize(kb):").append(deltaRss).append(" ");
                    needDumpHeapInfo = true;
                }

                if (needDumpHeapInfo) {

                    KLog.info(TAG,String.format("tooMuchUse(kb){VSZ:%s / %s, RSS:%s / %s}", iVsz, deltaVsz, iRss, deltaRss));
                    genHeapInfo(sContext, sb);
                } else {
                    sb.append(" |delta: ").append(iVsz - sPreVsz).append(" / ").append(iRss - sPreRss).append("\n");
                }
            }

            // The baseline is updated on every call, so deltas always measure growth since the
            // previous sample.
            sPreVsz = iVsz;
            sPreRss = iRss;
        } catch (Exception e) {
            Log.e(TAG, "parse vsz/rss Exception !", e);
        }
    }

    private static void genHeapInfo(Context context, StringBuilder sb) {
        if (context == null || sb == null) {
            return;
        }

        // heap size
        long maxMemory = Runtime.getRuntime().maxMemory();
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        // Shifting right by 20 converts bytes to whole megabytes, truncating; for example,
        // 100663296 bytes becomes 96.
        String javaHeapMsg = String.format("javaHeap: maxMemory:%sM || total:%sM | used:%sM | free:%sM\n",
                maxMemory >> 20,
                total >> 20,
                (total - free) >> 20,
                (free) >> 20);
        sb.append(">>>> javaHeap\n").append(javaHeapMsg);

        long nativeUsed = Debug.getNativeHeapAllocatedSize() >> 20;
        long nativeFree = Debug.getNativeHeapFreeSize() >> 20;
        long nativeSize = Debug.getNativeHeapSize() >> 20;
        String nativeHeapMsg = String.format("nativeHeap: total:%sM | used:%sM | free:%sM\n",
                nativeSize,
                nativeUsed,
                nativeFree
        );
        Log.e(TAG, nativeHeapMsg);
        sb.append(">>>> nativeHeap\n").append(nativeHeapMsg);

    }



    /**
     * Takes the twelve characters just before the last character of the class loader's toString
     * and looks for "64" among them. A string of 13 characters or fewer yields false; for a
     * 20-character string, substring(7, 19) is checked.
     */
    public static boolean currentIs64bitProcess(Context context) {
        boolean is64bit = false;

        String clzLoader = context.getClassLoader().toString();
        String bitString = clzLoader.length() > 13? clzLoader.substring(clzLoader.length()-13, clzLoader.length()-1) : "";
        if (bitString.contains("64")) {
            is64bit = true;
        }

        return is64bit;
    }
}
