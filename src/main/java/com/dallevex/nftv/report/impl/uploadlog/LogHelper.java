/*
 * Collects log files from the logging directory and related sources, packs them into one zip named
 * after a feedback id, and rebuilds a smaller zip when the first one is over a size cap.
 * getLogByTimeAndLimitMaxSize flushes the logger and asks getAllNeedLogs for candidate files in
 * priority order. It then drops repeated paths and calls compressFile; if the zip is too large,
 * cutZipUnchecked keeps the leading entries that fit and compressFile writes the zip again at the
 * same path. Other helpers dump recent logcat output into a timestamped text file under a crash
 * directory and check whether a feedback zip already exists.
 */
package com.dallevex.nftv.report.impl.uploadlog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.logcat.LogcatMgr;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.IOUtils;
import com.dallevex.nftv.crashreport.eventslog.KELog;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LogHelper {
    private static final String TAG = "LogHelper";
    /**
     * Used as a name prefix by MEDIA_TRANS_LOG_FILTER, so every file in the log directory whose
     * name begins with this text counts as a media transport log.
     */
    public static final String HYSDKMEDIA_LOG_FILENAMES = "hysdkmedia-trans.txt";
    /**
     * Fixed names resolved against the log directory and added with no existence check;
     * compressFile skips any that do not exist. The array is built once at class initialisation,
     * so the first entry reflects KLogMgr at that moment.
     */
    public static final String[] NORMAL_LOG_FILENAMES = new String[]{KLogMgr.getFullUELogName(), "hytafmgr.txt", "patch-logs.xlog", "pushsvc_log.txt"};
    /**
     * The zip is written to logDir/[fbId_]logsZip.zip; getZipPathNameByFbId builds the same path
     * for a non-empty id.
     */
    private static final String LOG_ZIP_FILE_NAME = "logsZip.zip";

    /**
     * List order matters: compressFile writes entries in this order and cutZipUnchecked keeps only
     * a leading run, so sources added later are the first to be dropped when the zip is too big.
     * Duplicates may appear here and are removed by filterDuplicateItem.
     */
    private static List<File> getAllNeedLogs(boolean requireDayLog, String sysLog, long logBeginTime, long logEndTime) {
        ArrayList<File> allLogPathList = new ArrayList<>();
        String logDir = LogHelper.getLogDir();

        // The newest renamed log is taken with no time filter, so it is kept even when it falls
        // outside the requested window.
        File lastestRenamedLog = getNewestLogFile();
        if (null != lastestRenamedLog) {
            ListEx.add(allLogPathList, lastestRenamedLog);
        }

        // 1.获取最新的一个有效的renamed日志
        List<File> renamedLogs = getRenamedLogsByTimeAndSortByTimeDec(logBeginTime, logEndTime);
        if (!FP.empty(renamedLogs)) {
            File theFirstRenamedLog = ListEx.get(renamedLogs, 0, null);
            if (null != theFirstRenamedLog) {
                ListEx.add(allLogPathList, theFirstRenamedLog);
            }
        }

        // 2.获取最新的DLNA日志
        try {
            String logRootDir = KLogMgr.getLogDir();
            File[] dlnaFiles = new File(logRootDir).listFiles(DLNA_FILTER);
            if (!FP.empty(dlnaFiles)) {
                // Sorts newest first by returning the sign of the long difference rather than
                // casting it to int, which could overflow.
                Arrays.sort(dlnaFiles, (o1, o2) -> {
                    long diff = o1.lastModified() - o2.lastModified();
                    if (diff > 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
                File nowTheNewestDlnaLog = ArrayEx.get(dlnaFiles, 0, null);
                if (null != nowTheNewestDlnaLog) {
                    KLog.info(TAG, "dlna newest file is:%s", nowTheNewestDlnaLog.getName());
                    ListEx.add(allLogPathList, nowTheNewestDlnaLog);
                }
            }
        } catch (Throwable t) {
            // A failure while listing DLNA logs is only logged, so the remaining sources are still
            // collected.
            KLog.error(TAG, "get dlna file error");
        }

        // 3.获取EventsLog
        try {
            // Paths are added whether or not the files exist; missing ones are skipped when
            // zipping.
            ListEx.add(allLogPathList, new File(KELog.getEventsLogFile()));
            ListEx.add(allLogPathList, new File(KELog.getEventsBakLogFile()));
        } catch (Throwable t) {
            KLog.warn(TAG, "collect kelog E: " + t, t);
        }

        if (!FP.empty(sysLog)) {
            ListEx.add(allLogPathList, new File(sysLog));
        }

        ArrayList<File> hysdkmediaFiles = LogHelper.getMediaTransLogs(logDir);
        if (null != hysdkmediaFiles) {
            for (File file : hysdkmediaFiles) {
                // The time window is inclusive at both ends.
                if (file.lastModified() >= logBeginTime && file.lastModified() <= logEndTime) {
                    ListEx.add(allLogPathList, file);
                }
            }
        }

        if (null != NORMAL_LOG_FILENAMES) {
            for (String filename : NORMAL_LOG_FILENAMES) {
                if (!FP.empty(filename)) {
                    String specificLogFile = String.format("%s/%s", logDir, filename);
                    ListEx.add(allLogPathList, new File(specificLogFile));
                }
            }
        }

        // listFiles can return null when the directory is missing or unreadable; both
        // getDayLogFiles and getDmpFiles return an empty list in that case.
        File[] allLogFiles = new File(logDir).listFiles();
        // Day logs are matched against today's date only, not against the requested window.
        if (requireDayLog) {
            List<File> dayLogFiles = getDayLogFiles(allLogFiles);
            ListEx.addAll(allLogPathList, dayLogFiles, false);
        }

        // The renamed logs after the first one in the window are placed late, so they are among
        // the first cut when the size limit is hit.
        if (!FP.empty(renamedLogs) && renamedLogs.size() >= 2) {
            //除去第一个之外的其他renamed日志
            for (int index = 1, totalSize = renamedLogs.size(); index < totalSize; index++) {
                File theNInLatestRenamed = ListEx.get(renamedLogs, index, null);
                if (null != theNInLatestRenamed) {
                    ListEx.add(allLogPathList, theNInLatestRenamed);
                }
            }
        }

        List<File> dmpFiles = getDmpFiles(allLogFiles);
        if (!FP.empty(dmpFiles)) {
            ListEx.addAll(allLogPathList, dmpFiles, false);
        }

        // Logcat and mmap files from LogcatMgr are added only when logcat capture is enabled and
        // the paths are non-empty.
        if (LogcatMgr.sEnableLogcat) {
            String logcatPath = LogcatMgr.getLogPathToOtherProc();
            String mmapFilePath = LogcatMgr.getMmapPathToOtherProc();
            if (logcatPath != null && !logcatPath.isEmpty()) {
                ListEx.add(allLogPathList, new File(logcatPath));
            }
            if (mmapFilePath != null && !mmapFilePath.isEmpty()) {
                ListEx.add(allLogPathList, new File(mmapFilePath));
            }
            KLog.info(TAG, "LogcatMgr, getLogcatPath:" + logcatPath);
            KLog.info(TAG, "LogcatMgr, getMmapFilePath:" + mmapFilePath);
        } else {
            KLog.info(TAG, "LogcatMgr, disable logcat!");
        }

        return allLogPathList;
    }

    /**
     * Takes the head of KLogMgr's newest-first list; the null third argument is the fallback that
     * getAllNeedLogs checks for.
     */
    private static File getNewestLogFile() {
        List<File> renamedLogs = KLogMgr.getRenamedXLogFilesSortedByTimeDESC();
        return ListEx.get(renamedLogs, 0, null);
    }

    /**
     * Keeps the newest-first order from KLogMgr while filtering by last-modified time within the
     * inclusive window; a null list from KLogMgr is treated as empty.
     */
    private static List<File> getRenamedLogsByTimeAndSortByTimeDec(long beginSessionStartTime, long endFbPushTime) {
        ArrayList<File> result = new ArrayList<>();

        List<File> renamedXLogs = KLogMgr.getRenamedXLogFilesSortedByTimeDESC();
        if (renamedXLogs == null) {
            renamedXLogs = new ArrayList<>(0);
        }
        for (File renamedXLog : renamedXLogs) {
            if (renamedXLog.lastModified() >= beginSessionStartTime && renamedXLog.lastModified() <= endFbPushTime) {
                ListEx.add(result, renamedXLog);
            }
        }

        return result;
    }

    /**
     * Public entry point. Returns the zip file, or null when nothing could be zipped or any
     * exception occurs. maxSizeLimit is compared with the zip length in bytes. For example, with a
     * 10 MiB limit an 18 MiB first zip triggers one rebuild from the files that fit into about 9.8
     * MiB of compressed data.
     */
    public static File getLogByTimeAndLimitMaxSize(String fbId, boolean requireDayLog, String sysLog, long beginSessionStartTime, long endFbPushTime, long maxSizeLimit) {
        try {
            KLog.info(TAG, "fbId:%s | requireDayLog:%s | sysLogPath:%s | logBeginTime:%s | logEndTime:%s | sizeLimit:%s",
                    fbId, requireDayLog, sysLog, beginSessionStartTime, endFbPushTime, maxSizeLimit);
            // The marker line is logged before flushToDisk so it and any buffered entries are
            // already in the files being zipped.
            KLog.info("last-log", "****************this is the last log!!!!!******************");
            KLogMgr.flushToDisk();

            // Repeated paths must go before zipping, because ZipOutputStream throws on a second
            // entry with the same name, and compressFile would then return null.
            List<File> needLogs = filterDuplicateItem(getAllNeedLogs(requireDayLog, sysLog, beginSessionStartTime, endFbPushTime));
            debugPrintFileList("dbg-allNeedLogs", needLogs);

            File zip = compressFile(needLogs, fbId);
            debugPrintZipFileDetails(zip, "dbg-zip-111");

            if (null != zip) {
                final long zipSize = zip.length();
                // One rebuild is done; the new zip's size is logged but not compared with the
                // limit again.
                if (zipSize > maxSizeLimit) {
                    KLog.info(TAG, String.format("Try to make log zip again! oldZip:%s/%s", zipSize, zip));
                    // The estimate uses the compressed sizes of entries in the first zip, which
                    // cutZipUnchecked reads and closes before compressFile deletes and rewrites
                    // the file at the same path.
                    List<File> estimateFiles = cutZipUnchecked(zip, maxSizeLimit, needLogs);
                    debugPrintFileList("dbg-estimateFiles", estimateFiles);
                    zip = compressFile(estimateFiles, fbId);
                    KLog.info(TAG, String.format("Try to make log zip again DONE! newFile=%s/%s", (null == zip ? -1 : zip.length()), zip));
                }
            }

            return zip;
        } catch (Exception e) {
            KLog.error(TAG, "compress logs file error = " + e);
        }

        return null;
    }

    /**
     * filter duplicate items
     */
    private static List<File> filterDuplicateItem(List<File> allNeedLogs) {
        if (null == allNeedLogs) {
            return new ArrayList<>(0);
        }

        ArrayList<String> allAbsolutePath = new ArrayList<>(allNeedLogs.size());
        ArrayList<File> newLogFiles = new ArrayList<>(allNeedLogs.size());
        for (File logFile : allNeedLogs) {
            if (null == logFile) {
                KLog.debug(TAG, "WTF: filterDuplicateItem, get null item!!!");
            } else {
                final String absolutePath = logFile.getAbsolutePath();
                if (ListEx.contains(allAbsolutePath, absolutePath)) {
                    KLog.debug(TAG, "filterDuplicateItem, get duplicate file: %s", logFile);
                } else {
                    ListEx.add(allAbsolutePath, absolutePath);
                    ListEx.add(newLogFiles, logFile);
                }
            }
        }

        return newLogFiles;
    }

    /**
     * Only prints when the app is debuggable; one file per line between brackets.
     */
    private static void debugPrintFileList(String tag, List<File> fileList) {
        if (!ArkValue.debuggable()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("\n");
        if (null == fileList) {
            sb.append("NULL!").append("\n");
        } else {
            for (File f : fileList) {
                sb.append(f).append("\n");
            }
        }
        sb.append("]").append("\n");
        android.util.Log.i(tag + "", sb.toString());
    }

    /**
     * In debuggable builds, prints each entry's name, raw size, compressed size and ratio; for
     * example 1000 raw bytes compressed to 250 prints a ratio of 0.25.
     */
    private static void debugPrintZipFileDetails(File zipFile, String tag) {
        if (!ArkValue.debuggable()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("\n");
        if (null == zipFile) {
            sb.append("NULL!").append("\n");
        } else {
            ZipFile zipFile2 = null;
            try {
                zipFile2 = new ZipFile(zipFile);
                final Enumeration<? extends ZipEntry> enumeration = zipFile2.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String name = entry.getName();
                    long size = entry.getSize();
                    long compressedSize = entry.getCompressedSize();
                    double rawSize = (size * 1d);
                    double ratio = (compressedSize) / rawSize;

                    sb.append(name).append(",\t");
                    sb.append(size).append(",\t");
                    sb.append(compressedSize).append(",\t");
                    sb.append(ratio).append(",\t");
                    sb.append("\n");
                }
            } catch (Exception e) {
                android.util.Log.w("dbg-test-log", "printZipFileDetails E:" + e, e);
            } finally {
                if (null != zipFile2) {
                    try {
                        zipFile2.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        sb.append("]").append("\n");
        android.util.Log.i(tag + "", sb.toString());
    }

    /**
     * Maps zip entry names back to the source files so the kept entries can be zipped again.
     * Entries are read in zip order, which matches the order compressFile wrote them. On any read
     * error the files gathered so far are returned, and an empty result makes compressFile return
     * null.
     */
    private static List<File> cutZipUnchecked(File zipFile, long maxFileSizeToBeCompressed, List<File> originalFiles) {
        ArrayList<File> result = new ArrayList<>();
        if (null == originalFiles) {
            return result;
        }

        // cache file where key is real file name in zip and value is File.
        LinkedHashMap<String, File> nameCache = new LinkedHashMap<>(originalFiles.size());
        // Only the first file with a given name is mapped, since the zip holds one entry per name.
        for (File f : originalFiles) {
            String name = f.getName();
            if (!MapEx.containsKey(nameCache, name, false)) {
                MapEx.put(nameCache, name, f);
            }
        }

        // The budget is the limit minus a margin of at least 200 KiB (204800 bytes) or 1% of the
        // limit, whichever is larger, leaving room for zip headers that entry sizes do not
        // include. For 10 MiB (10485760), 1% is 104857, so the margin is 204800 and the budget is
        // 10280960; for 50 MiB (52428800) the 1% margin of 524288 wins.
        final long minLeaveTolerance = Math.max((1024 * 200), (long) (maxFileSizeToBeCompressed * 0.01d));
        ZipFile zipFile2 = null;
        try {
            zipFile2 = new ZipFile(zipFile);
            long totalCompressedLength = 0;
            final Enumeration<? extends ZipEntry> enumeration = zipFile2.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String name = entry.getName();
                long compressedSize = entry.getCompressedSize();
                totalCompressedLength += compressedSize;
                // Stops at the first entry that takes the running total to or past the budget,
                // dropping it and every later entry, even smaller ones. With a budget of 10280960
                // and entries of 4, 5 and 2 MiB, the totals are 4194304 and 9437184 (both kept),
                // then 11534336, which stops the loop, so two files are kept.
                if (totalCompressedLength >= (maxFileSizeToBeCompressed - minLeaveTolerance)) {
                    break;
                } else {
                    File f = MapEx.get(nameCache, name, null);
                    if (null != f) {
                        ListEx.add(result, f);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (null != zipFile2) {
                try {
                    zipFile2.close();
                } catch (Throwable ignore) {
                }
            }
        }

        return result;
    }

    /**
     * filePaths must not be null; an empty list yields null with no file created. Any existing zip
     * at the target path is deleted first, so each call produces a fresh archive. Entries are
     * named by the bare file name with no directory, and null or missing files are skipped.
     */
    private static File compressFile(List<File> filePaths, String fbId) {
        if (filePaths.size() <= 0) return null;

        File zipFile = null;
        ZipOutputStream outZip = null;
        try {
            // An empty fbId gives just logsZip.zip with no prefix.
            String fName = TextUtils.isEmpty(fbId) ? "" : fbId + "_";
            String zipPath = getLogDir() + File.separator + fName + LOG_ZIP_FILE_NAME;
            KLog.debug(TAG, "zipPath = " + zipPath);
            zipFile = new File(zipPath);
            if (zipFile.exists())
                zipFile.delete();
            zipFile.createNewFile();
            FileOutputStream outStream = new FileOutputStream(zipPath);
            outZip = new ZipOutputStream(outStream);

            for (File file : filePaths) {
                if (null == file || !file.exists()) {
                    continue;
                }
                // putNextEntry closes the previous entry itself, so the single closeEntry after
                // the loop finishes only the last one.
                outZip.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream iStream = null;

                try {
                    iStream = new FileInputStream(file);
                    int len = 0;
                    byte buff[] = new byte[1024];
                    while ((len = iStream.read(buff)) > 0) {
                        outZip.write(buff, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    KLog.error(TAG, "compress logs file not found");
                } finally {
                    try {
                        if (iStream != null) {
                            iStream.close();
                        }
                    } catch (IOException e) {
                        KLog.error(TAG, "compress logs file error = " + e.getMessage());
                    }
                }//end of try
            }//end of for files
            outZip.closeEntry();
            outZip.close();

            return zipFile;
        } catch (Exception e) {
            KLog.error(TAG, "compress logs file error = " + e.getMessage());
        } finally {
            if (outZip != null) {
                // Releases the stream when an exception skipped the normal close above.
                IOUtils.close(outZip);
            }
        }
        return null;
    }

    /**
     * Buffer size for the writer in writeLog.
     */
    public static final int DEFAULT_BUFF_SIZE = 64 * 1024;
    /**
     * Configured in the static block with only a start label, so its accept test reduces to a
     * prefix check.
     */
    private static final FilenameFilter MEDIA_TRANS_LOG_FILTER =  new LogHelper.RenamedLogFilenameFilter();
    /**
     * Accepts names that start with "logs-dlna" and end with "xlog"; null files and empty names
     * are rejected.
     */
    private static final FileFilter DLNA_FILTER = (pathname) -> {
        if (pathname == null) return false;
        final String name = pathname.getName();
        if (FP.empty(name)) {
            return false;
        }
        if (name.startsWith("logs-dlna") && name.endsWith("xlog")) {
            return true;
        }
        return false;
    };

    static {
        ((RenamedLogFilenameFilter)MEDIA_TRANS_LOG_FILTER).setStartLable(HYSDKMEDIA_LOG_FILENAMES);
    }

    /**
     * Matches any regular file whose name contains ".dmp" anywhere, not only as the extension; a
     * null array gives an empty list.
     */
    private static List<File> getDmpFiles(File[] logFileArr) {
        ArrayList<File> result = new ArrayList<File>(0);
        if (logFileArr == null) {
            return result;
        }
        for (File f : logFileArr) {
            if (f.isFile()) {
                String fileName = f.getName();
                if (fileName.contains(".dmp")) {
                    ListEx.add(result, f);
                }
            }
        }
        return result;
    }

    /**
     * Keeps files whose whole name matches today's day-log pattern; an empty or null array gives
     * an empty list.
     */
    private static List<File> getDayLogFiles(File[] logFileArr) {
        List<File> result = new ArrayList<>(0);
        if (FP.empty(logFileArr)) {
            return result;
        }
        Pattern dayLogNamePattern = getDayLogFileNamePattern();
        if (dayLogNamePattern == null) {
            return result;
        }
        for (File f : logFileArr) {
            String fileName = f.getName();
            Matcher matcher = dayLogNamePattern.matcher(fileName);
            boolean matched = matcher.matches();
            if (matched) {
                ListEx.add(result, f);
            }

        }
        return result;
    }

    /**
     * Builds a pattern from today's month and day in the default time zone. A name must start with
     * "logs", or with word characters and hyphens followed by ".txt", then have "-MM-dd", any
     * text, and end with ".bak" or ".xlog". With today's date in place of MM-dd,
     * "logs-MM-dd-1.xlog" and "hytafmgr.txt-MM-dd.bak" match, while a log from another day does
     * not.
     */
    private static Pattern getDayLogFileNamePattern() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        String day = simpleDateFormat.format(new Date());
        String patternStr = String.format("((logs)|([\\w-]*\\.txt))-%s.*((\\.bak)|(\\.xlog))$", day);
        return Pattern.compile(patternStr);
    }

    private static String getLogDir() {
        return KLogMgr.getLogDir();
    }

    /**
     * Writes up to the last 1000 logcat lines at debug level and above for all tags, in threadtime
     * format, to prefix.syslog under the dump directory, and returns that path even when the
     * capture fails. Each line goes through writeLog, which opens and closes the file on every
     * call and adds its own timestamp and tag.
     */
    public static String generateCrashLog(String prefix, String tag) {
        String dir = getDumpDirectory(BaseApp.gContext);
        String outPath = dir + File.separator + prefix + ".syslog";
        try {
            new File(dir).mkdirs();
            File outFile = new File(outPath);
            // The output file is created as a side effect of building these log arguments;
            // writeLog's appending FileWriter would also create it.
            KLog.info(TAG, "generateCrashLog, outPath:%s, createNewOk:%s, exits:%s",
                    outPath, !outFile.exists() ? outFile.createNewFile() : false, outFile.exists());

            List<String> cmdList = new ArrayList<>();
            ListEx.add(cmdList, "logcat");
            ListEx.add(cmdList, "-v");
            ListEx.add(cmdList, "threadtime");
            ListEx.add(cmdList, "-t");
            ListEx.add(cmdList, "1000");
            // The -d flag makes logcat dump and exit, so the read loop below reaches end of stream
            // instead of blocking.
            ListEx.add(cmdList, "-d");
            ListEx.add(cmdList, "*:D");
            String[] cmds = ListEx.toArray(cmdList, new String[cmdList.size()], new String[0]);
            Process logcatProcess = Runtime.getRuntime().exec(cmds);

            InputStreamReader inputStreamReader = new InputStreamReader(logcatProcess.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 1024);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                LogHelper.writeLog(tag, line, false, outPath);
            }
            bufferedReader.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return outPath;
    }

    /**
     * Uses a crash folder named after the package under external storage; if building that path
     * throws, the app cache directory is returned instead.
     */
    public static String getDumpDirectory(Context ctx) {
        String dir = null;
        try {
            dir = Environment.getExternalStorageDirectory() + File.separator + ctx.getPackageName() + File.separator + "crash";
            if (dir == null || dir.length() <= 0) {
                dir = ctx.getExternalFilesDir("").getAbsolutePath();
            }
            if (dir == null || dir.length() <= 0) {
                dir = ctx.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable th) {
            th.printStackTrace();

            dir = ctx.getCacheDir().getAbsolutePath();
        }
        return dir;
    }

    /**
     * Appends one line formatted as "yyyy-MM-dd HH:mm:ss tag:txt" to outPath, opening and closing
     * the file on each call; isPrint also sends the text to logcat at info level. Write errors are
     * printed and swallowed.
     */
    public static void writeLog(String tag, String txt, boolean isPrint, String outPath) {
        if (isPrint) {
            android.util.Log.i(tag, txt);
        }

        BufferedWriter bufferedWriter = null;
        FileWriter fWriter = null;
        try {
            fWriter = new FileWriter(outPath, true);
            bufferedWriter = new BufferedWriter(fWriter, DEFAULT_BUFF_SIZE);
            long curTime = System.currentTimeMillis();

            String line = String.format("%s %s:%s\n", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curTime)), tag, txt);
            bufferedWriter.write(line);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    fWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches compressFile's path only for a non-empty fbId; compressFile leaves off the "_"
     * prefix when the id is empty.
     */
    public static String getZipPathNameByFbId(String fbId){
        return String.format("%s%s%s%s%s", getLogDir(), File.separator, fbId,"_",LOG_ZIP_FILE_NAME);
    }

    /**
     * Returns null for an empty directory path or when nothing matches; otherwise the matching
     * regular files, newest first. The caller filters them by time window.
     */
    private static ArrayList<File> getMediaTransLogs(String logDir) {
        if (TextUtils.isEmpty(logDir)) return null;

        String[] filenames = new File(logDir).list(MEDIA_TRANS_LOG_FILTER);
        if (null != filenames && filenames.length > 0) {
            List<String> filenamesList = Arrays.asList(filenames);
            ArrayList<File> result = new ArrayList<>(filenamesList.size());
            for (String fname : filenamesList) {
                File file = new File(String.format("%s/%s", logDir, fname));
                if (file.exists() && file.isFile()) {
                    ListEx.add(result, file);
                }
            }

            Collections.sort(result, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.lastModified() > f2.lastModified()) {
                        return -1;
                    } else if (f1.lastModified() == f2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            return result;
        }

        return null;
    }

    /**
     * An empty or null id always reports false without touching the file system.
     */
    public static boolean isFeedBackLogFileExists(String fbId){
        if(!TextUtils.isEmpty(fbId)){
            String zipPath = getZipPathNameByFbId(fbId);
            File zipFile = new File(zipPath);
            return zipFile.exists();
        }
        return false;
    }

    /**
     * Orders files by last-modified time; sort type 0 is ascending, and 1 or any other value is
     * descending.
     */
    static class LogFileComparator implements Comparator<File> {
        public static final int ASC_SORT_BY_LAST_MODIFIED_TIME = 0;
        public static final int DESC_SORT_BY_LAST_MODIFIED_TIME = 1;

        private int sortType;

        public LogFileComparator(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(File o1, File o2) {
            switch (sortType) {
                case ASC_SORT_BY_LAST_MODIFIED_TIME:
                    if (o1.lastModified() < o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                case DESC_SORT_BY_LAST_MODIFIED_TIME:
                default:
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
            }
        }
    }

    /**
     * Accepts names by prefix, suffix and exact length; each rule applies only when set, and with
     * no rules every name is accepted.
     */
    static class RenamedLogFilenameFilter implements FilenameFilter {
        public RenamedLogFilenameFilter() {
        }

        private String startLable = null;
        private String endLable = null;
        private int length = 0;

        /**
         * Setters return this so the filter can be configured in a chain.
         */
        public RenamedLogFilenameFilter setStartLable(String startLable) {
            this.startLable = startLable;
            return this;
        }

        public RenamedLogFilenameFilter setEndLable(String endLable) {
            this.endLable = endLable;
            return this;
        }

        public RenamedLogFilenameFilter setLength(int length) {
            this.length = length;
            return this;
        }

        @Override
        public boolean accept(File dir, String name) {
            boolean matchResult = false;

            if (startLable != null && startLable.length() > 0) {
                matchResult = name.startsWith(startLable);
            } else {
                matchResult = true;
            }

            // The end label is checked only when a non-empty start label is set. For example, with
            // start "abc" and end ".txt", "abc1.txt" passes and "abc1.log" fails.
            if (endLable != null) {
                if (null != startLable && startLable.length() > 0) {
                    matchResult &= (name.endsWith(endLable));
                }
            }

            // A length of zero or less turns the length check off.
            if (length > 0) {
                matchResult &= (length == name.length());
            }

            return matchResult;
        }
    }
}
