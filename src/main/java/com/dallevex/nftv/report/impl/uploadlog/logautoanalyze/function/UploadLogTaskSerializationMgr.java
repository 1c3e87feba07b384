/*
 * Persists up to ten upload-log tasks as a string set under one key in the app's Config store,
 * with one string per task. UploadLogTask objects are turned into UploadLogTaskShadow records for
 * storage. Each change reads the whole set back and rebuilds the list sorted by init time. It then
 * changes the list in memory and writes the whole set back. A task's fields are written as
 * name=value pairs joined by a spacer, and a record is rebuilt by matching each piece on its field
 * name. The reference-counted singleton shares one Config handle among callers.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.DecimalUtils;
import com.dallevex.mtp.utils.FP;
import com.hyex.collections.ListEx;
import com.hyex.collections.SetEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * 上传日志通过Android平台的{@link Config} 机制进行任务的持久化，持久化Key-Value 方式为 <br/>
 * <br/>
 * key : KEY_UPLOAD_LOG_TASKS <br/>
 * value : 包含本任务内容，序列化字段 <br/>
 * <p/>
 * 1.加载 所有 上传日志任务；<br/>
 * 2.保持 上传日志任务；<br/>
 * 3.删除 上传日志任务；<br/>
 * 4.更新 上传日志任务；<br/>
 *
 */
public class UploadLogTaskSerializationMgr {
    /**
     * Written after every name=value pair, including the last, so a record ends with this tag.
     */
    private static final String SPACER_TAG = "/./";
    /**
     * String.split takes a regex, so the dot is escaped here to match the literal spacer "/./".
     * Trailing empty pieces are dropped by split.
     */
    private static final String SPLIT_TAG = "/\\./";

    /**
     * Cap on stored tasks: saveOrUpdate drops the oldest once adding a new task makes the list
     * longer than this.
     */
    private static final int MAX_CACHE_SIZE = 10;

    private static UploadLogTaskSerializationMgr sInstance;
    private static int sRef;
    private Config mConfig;

    /**
     * The single Config key that holds the whole string set. Every load and save reads or replaces
     * all tasks under it at once.
     */
    String KEY_UPLOAD_LOG_TASKS = "key_upload_log_tasks";

    /**
     * Config is fetched with the application context, so the manager does not hold on to any
     * activity.
     */
    protected UploadLogTaskSerializationMgr() {
        mConfig = Config.getInstance(BaseApp.gContext);
    }

    /**
     * 获取实例
     */
    public static synchronized UploadLogTaskSerializationMgr getsInstance() {
        // When the first caller arrives, or after the count has fallen back to zero, a fresh
        // instance is made and the count restarts.
        if (null == sInstance) {
            sRef = 0;
            sInstance = new UploadLogTaskSerializationMgr();
        }
        // Each call adds one reference, so every getsInstance needs a matching freeInstance before
        // the instance is dropped.
        sRef++;
        return sInstance;
    }

    /**
     * 释放实例
     */
    static synchronized void freeInstance() {
        // The instance is dropped only when the last reference is freed. The count is clamped to
        // zero so that extra frees cannot drive it negative.
        sRef--;
        if (sRef <= 0) {
            sInstance = null;
            sRef = 0;
        }
    }

    /**
     * 由 UploadLogTask 生成 UploadLogTaskShadow 实例
     *
     * @param task UploadLogTask 实例
     * @return UploadLogTaskShadow实例
     */
    static UploadLogTaskShadow convertUploadLogTask2Shadow(UploadLogTask task) {
        if (null == task) {
            return null;
        }

        // Copies the task's fields including retry count and init time, so a reloaded task keeps
        // its original age and its place in the order.
        return new UploadLogTaskShadow(task.getFbId(),
                task.getLogBeginTime(), task.getLogEndTime(), task.getMaxFileSize(), task.getSysLogPath(),
                task.getRetriedCnt(), task.getInitTime());
    }

    /**
     * 从上传任务的Shadow 实例转换成{@link UploadLogTask}
     *
     * @param shadow UploadLogTaskShadow的实例
     * @return {@link UploadLogTask}
     */
    static UploadLogTask convertShadow2UploadLogTask(UploadLogTaskShadow shadow) {
        if (null == shadow) {
            return null;
        }

        // The constructor does not take the init time or retry count, so both are set after it.
        // Otherwise a restored task would lose its stored values.
        UploadLogTask task = new UploadLogTask(shadow.getFbId(), shadow.getLogBeginTime(),
                shadow.getLogEndTime(), shadow.getMaxFileSize(), shadow.getSysLogPath());
        task.setInitTime(shadow.getInitTime());
        task.setRetriedCnt(shadow.getRetriedCnt());

        return task;
    }

    /**
     * 保存或者更新上传日志任务
     *
     * @param uploadTask 上传日志任务
     */
    void saveOrUpdate(UploadLogTaskShadow uploadTask) {
        if (null == uploadTask) {
            return;
        }

        // The loaded list is sorted oldest first, so index 0 below is always the task with the
        // smallest init time.
        ArrayList<UploadLogTaskShadow> tasks = _loadAllTasks();

        int index = -1;
        for (int i = 0; i < tasks.size(); i++) {
            UploadLogTaskShadow task = ListEx.get(tasks, i, null);
            if (null == task) {
                continue;
            }
            // A task is matched by fbId alone, and only the first match is replaced. For example,
            // saving a task with fbId "a" over an older "a" keeps its place in the list.
            if (TextUtils.equals(task.getFbId(), uploadTask.getFbId())) {
                index = i;
                break;
            }
        }

        boolean needUpdate = false;
        try {
            if (index >= 0) {
                ListEx.set(tasks, index, uploadTask);
                needUpdate = true;
            } else {
                ListEx.add(tasks, uploadTask);
                // Example: with ten tasks stored, adding an eleventh makes the size 11, so the
                // entry at index 0 (the oldest by init time) is removed and ten are saved.
                if (tasks.size() > MAX_CACHE_SIZE) {
                    ListEx.remove(tasks, 0);
                }
                needUpdate = true;
            }
        } catch (Exception e) {
        }

        // If a ListEx call throws before needUpdate is set, nothing is written and the stored set
        // stays as it was.
        if (needUpdate) {
            _saveAllTasks(tasks);
        }
    }

    /**
     * 删除指定的上传日志任务
     */
    public void delete(String fbId) {
        if (null == fbId) {
            return;
        }

        ArrayList<UploadLogTaskShadow> tasks = _loadAllTasks();
        if (FP.empty(tasks)) {
            return;
        }

        boolean needSave = false;
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            UploadLogTaskShadow task = ListEx.get(tasks, i, null);
            // Entries that are null or have no fbId are removed as well, so any delete also prunes
            // such records.
            if (null == task || TextUtils.isEmpty(task.getFbId())) {
                needSave = true;
                ListEx.remove(tasks, i);
                continue;
            }
            if (TextUtils.equals(task.getFbId(), fbId)) {
                ListEx.remove(tasks, i);
                needSave = true;
            }
        }

        if (needSave) {
            _saveAllTasks(tasks);
        }
    }

    /**
     * 获取所有的上传日志任务
     */
    public ArrayList<UploadLogTaskShadow> getAllTask() {
        return _loadAllTasks();
    }

    /**
     * 加载所有的任务列表
     */
    private ArrayList<UploadLogTaskShadow> _loadAllTasks() {
        // If nothing has been stored yet this yields null, and unSerializationTaskList turns that
        // into an empty list.
        Set<String> taskSet = mConfig.getStringSet(KEY_UPLOAD_LOG_TASKS, null);
        ArrayList<UploadLogTaskShadow> tasks = unSerializationTaskList(taskSet);

        // The stored set has no order, so sorting by init time ascending restores oldest-first
        // order. saveOrUpdate relies on this when it evicts index 0.
        Collections.sort(tasks, new Comparator<UploadLogTaskShadow>() {
            @Override
            public int compare(UploadLogTaskShadow lhs, UploadLogTaskShadow rhs) {
                return Long.compare(lhs.getInitTime(), rhs.getInitTime());
            }
        });
        return tasks;
    }

    /**
     * 保存任务列表
     *
     * @param tasks 任务列表
     */
    private void _saveAllTasks(ArrayList<UploadLogTaskShadow> tasks) {
        // An empty task list serializes to null, which is replaced here with an empty set. The key
        // then holds no tasks rather than keeping old ones.
        Set<String> taskSet = serializationTaskList(tasks);
        if (taskSet == null) {
            taskSet = getEmptySet(0);
        }
        mConfig.setStringSet(KEY_UPLOAD_LOG_TASKS, taskSet);
    }

    /**
     * 反序列化上传日志任务列表
     *
     * @param records 序列化任务列表
     */
    private ArrayList<UploadLogTaskShadow> unSerializationTaskList(Set<String> records) {
        ArrayList<UploadLogTaskShadow> tasks = new ArrayList<UploadLogTaskShadow>(0);
        if (null == records) {
            return tasks;
        }

        // Records that fail to parse or lack an fbId come back null and are skipped, so one bad
        // record does not drop the others.
        for (String record : records) {
            UploadLogTaskShadow task = unSerializationTask(record);
            if (task != null) {
                ListEx.add(tasks, task);
            }
        }
        return tasks;
    }

    /**
     * 反序列化上传日志任务
     *
     * @param record 序列化上传日志任务
     */
    private UploadLogTaskShadow unSerializationTask(String record) {
        if (TextUtils.isEmpty(record)) {
            return null;
        }

        // Example: "mFbId=x/./mRetriedCnt=2/./mInitTime=5/./" splits into "mFbId=x",
        // "mRetriedCnt=2" and "mInitTime=5".
        String strings[] = record.split(SPLIT_TAG);
        if (strings.length < 1) {
            return null;
        }

        // Defaults are used for any field missing from the record: empty strings and zero numbers.
        String fbID = "";
        long beginTime = 0L;
        long endTime = 0L;
        long maxFileSize = 0L;
        String sysLogPath = "";
        int retriedCnt = 0;
        long initTime = 0L;
        // Each piece is matched by its field-name prefix, so fields may appear in any order and
        // unknown names are ignored.
        for (String string : strings) {
            if (FP.empty(string)) {
                continue;
            }
            try {
                if (string.startsWith("mFbId")) {
                    fbID = string.substring("mFbId=".length());
                } else if (string.startsWith("mLogBeginTime")) {
                    // A number that does not parse falls back to 0, which is the default passed as
                    // the second argument.
                    beginTime = DecimalUtils.safelyParseLong(string.substring("mLogBeginTime=".length()), 0);
                } else if (string.startsWith("mLogEndTime")) {
                    endTime = DecimalUtils.safelyParseLong(string.substring("mLogEndTime=".length()), 0);
                } else if (string.startsWith("mMaxFileSize")) {
                    maxFileSize = DecimalUtils.safelyParseLong(string.substring("mMaxFileSize=".length()), 0);
                } else if (string.startsWith("mSysLogPath")) {
                    sysLogPath = string.substring("mSysLogPath=".length());
                } else if (string.startsWith("mRetriedCnt")) {
                    retriedCnt = DecimalUtils.safelyParseInt(string.substring("mRetriedCnt=".length()), 0);
                } else if (string.startsWith("mInitTime")) {
                    initTime = DecimalUtils.safelyParseLong(string.substring("mInitTime=".length()), 0);
                }
            } catch (Exception e) {
            }
        }

        // A record without an fbId cannot be matched or deleted by id, so it is discarded.
        if (!TextUtils.isEmpty(fbID)) {
            UploadLogTaskShadow task = new UploadLogTaskShadow(fbID, beginTime, endTime,
                    maxFileSize, sysLogPath, retriedCnt);
            // The six-argument constructor stamps the current time, and this overwrites it with
            // the stored value (0 if the field was missing).
            task.setInitTime(initTime);
            return task;
        }

        return null;
    }

    /**
     * 序列化上传日志任务列表
     */
    private Set<String> serializationTaskList(ArrayList<UploadLogTaskShadow> tasks) {
        if (FP.empty(tasks)) {
            return null;
        }

        // Because the result is a set, two tasks that serialize to exactly the same string are
        // stored only once.
        Set<String> records = getEmptySet(tasks.size());
        String record;
        for (UploadLogTaskShadow task : tasks) {
            record = serializationTask(task);
            if (!FP.empty(record)) {
                SetEx.add(records, record);
            }
        }

        return records;
    }

    private Set<String> getEmptySet(int size) {
        // android.util.ArraySet exists only from API 23 (M), so older devices get a HashSet.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ArraySet<String>(size) : new HashSet<String>(size);
    }

    /**
     * 序列化上传日志任务
     *
     * @param task 上传日志任务
     */
    private String serializationTask(UploadLogTaskShadow task) {
        // Tasks without an fbId produce no record and are left out of the saved set.
        if (null == task || TextUtils.isEmpty(task.getFbId())) {
            return null;
        }

        StringBuilder builder = new StringBuilder(256);
        // The zip file, its MD5 and its size are not written, so they are lost when tasks are
        // reloaded.
        builder.append("mFbId=").append(task.getFbId()).append(SPACER_TAG)
                .append("mLogBeginTime=").append(task.getLogBeginTime()).append(SPACER_TAG)
                .append("mLogEndTime=").append(task.getLogEndTime()).append(SPACER_TAG)
                .append("mMaxFileSize=").append(task.getMaxFileSize()).append(SPACER_TAG)
                .append("mSysLogPath=").append(task.getSysLogPath()).append(SPACER_TAG)
                .append("mRetriedCnt=").append(task.getRetriedCnt()).append(SPACER_TAG)
                .append("mInitTime=").append(task.getInitTime()).append(SPACER_TAG);
        return builder.toString();
    }

    /**
     * 维护上传日志任务的序列化任务
     */
    public static class UploadLogTaskShadow {

        final String fbId; // 任务的ID，唯一标识

        long logBeginTime; // 开始时间

        long logEndTime; // 结束时间

        long maxFileSize; // 需要收集上传日志文件的最大尺寸

        String sysLogPath; // 系统日志打印到的文件路径，

        File logZipFile; // 压缩后日志文件内容

        String logZipFileMd5; // 日志内容MD5

        long logZipFileSize; // 日志文件大小

        int retriedCnt; // 上传任务的重试次数

        long initTime; // 初始化的时间

        /**
         * Stamps the init time with the current time. It is used for new tasks and is overwritten
         * when a record is restored.
         */
        UploadLogTaskShadow(String fbId, long beginTime, long endTime, long maxFileSize, String sysLogPath, int retriedCnt) {
            this(fbId, beginTime, endTime, maxFileSize, sysLogPath, retriedCnt, System.currentTimeMillis());
        }

        UploadLogTaskShadow(String fbId, long beginTime, long endTime, long maxFileSize, String sysLogPath, int retriedCnt, long initTime) {
            this.fbId = fbId;
            this.logBeginTime = beginTime;
            this.logEndTime = endTime;

            this.maxFileSize = maxFileSize;
            this.sysLogPath = sysLogPath;
            this.retriedCnt = retriedCnt;

            this.initTime = initTime;
        }

        public String getFbId() {
            return fbId;
        }

        public long getLogBeginTime() {
            return logBeginTime;
        }

        public void setLogBeginTime(long logBeginTime) {
            this.logBeginTime = logBeginTime;
        }

        public long getLogEndTime() {
            return logEndTime;
        }

        public void setLogEndTime(long logEndTime) {
            this.logEndTime = logEndTime;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }

        public void setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
        }

        public String getSysLogPath() {
            return sysLogPath;
        }

        public void setSysLogPath(String sysLogPath) {
            this.sysLogPath = sysLogPath;
        }

        public File getLogZipFile() {
            return logZipFile;
        }

        public void setLogZipFile(File logZipFile) {
            this.logZipFile = logZipFile;
        }

        public String getLogZipFileMd5() {
            return logZipFileMd5;
        }

        public void setLogZipFileMd5(String logZipFileMd5) {
            this.logZipFileMd5 = logZipFileMd5;
        }

        public long getLogZipFileSize() {
            return logZipFileSize;
        }

        public void setLogZipFileSize(long logZipFileSize) {
            this.logZipFileSize = logZipFileSize;
        }

        public int getRetriedCnt() {
            return retriedCnt;
        }

        public void setRetriedCnt(int retriedCnt) {
            this.retriedCnt = retriedCnt;
        }

        public long getInitTime() {
            return initTime;
        }

        public void setInitTime(long initTime) {
            this.initTime = initTime;
        }
    }
}
