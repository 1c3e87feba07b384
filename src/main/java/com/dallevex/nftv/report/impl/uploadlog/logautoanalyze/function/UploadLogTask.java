/*
 * Uploads one feedback id's zipped log archive to a server in 1 MiB chunks, resuming from the byte
 * ranges the server says it already holds. execute() counts the attempt and queries the held
 * ranges. On a background thread the task then builds or reuses the zip, works out the missing
 * ranges and posts them chunk by chunk, using a monitor-guarded flag to hold back each chunk until
 * the previous reply arrives. Each reply decrements a pending-chunk counter; at zero the task
 * reports complete or failed through an internal listener. That listener forwards to an optional
 * external listener and saves, re-queues or deletes the task through the retry and serialization
 * managers. A done flag lets only the first onFail or onComplete of an attempt through.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.http.v2.BoundaryFunction;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.DecimalUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.dallevex.nftv.report.api.tool.IProgressListener;
import com.dallevex.nftv.report.impl.uploadlog.LogHelper;
import com.dallevex.nftv.report.impl.uploadlog.Util;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.LogAutoAnalyzeConstants;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.LogUploadRangeRsp;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.LogUploadRsp;
import com.hyex.collections.ListEx;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class UploadLogTask {
    private static final String TAG = "UploadLogTask";
    /**
     * execute() queries the server only while the incremented attempt count is at most this value;
     * onFail drops the task from disk and from the retry queue once the count is above it.
     */
    public static final int MAX_RETRY_CNT = 5;
    /**
     * Size of every chunk but possibly the last; a 2.5 MiB range gives three chunks, the last of
     * 0.5 MiB.
     */
    private static final int DEFAULT_CHUNK_SIZE = 1024 * 1024;
    /**
     * Read timeout in milliseconds set on each chunk post: 600 * 1000 is ten minutes.
     */
    private static final int READ_TIMEOUT = 600 * 1000;

    /**
     * Values of the result field in a chunk reply. UPLOAD_SUCCEED is handled as the whole file
     * having arrived, so the local zip is deleted; UPLOAD_PARTIAL means this chunk was accepted
     * and more are expected.
     */
    private static final int UPLOAD_FAILED = 0;
    private static final int UPLOAD_SUCCEED = 1;
    private static final int UPLOAD_PARTIAL = 2;

    private final String mFbId; //反馈Id
    private long mLogBeginTime; //压缩开始时间
    private long mLogEndTime;   //压缩结束时间
    private long mMaxFileSize;  //上传最大文件Size
    private String mSysLogPath; //系统Log目录

    private File mLogZipFile; // 待上传的log文件
    private boolean mIsReUseExistZipFile; // 是否复用已经存在的ZipFile
    private String mLogZipFileMd5; // log文件md5
    private long mLogZipFileSize; // log文件大小

    private ArrayList<Range> mAlreadyUploadRangeList; // 已经上传过的Range
    private ArrayList<Range> mNeedUploadRangeList; // 需要补传的Range
    /**
     * Set on each range query by isNeedIgnoreCurrentUpload().
     */
    private boolean mIgnoreCurUpload; // 是否需要忽略掉本次上传，某些情况下会直接通知上传成功，但上传并未真正执行

    // should 1 lock 1 execute
    final AtomicBoolean mChunkUploading = new AtomicBoolean(false);

    /**
     * Reset from the server's ranges in calcNeedUpdateRanges() and raised by chunkSize for each
     * accepted chunk; this is the uploaded value passed to onProgress.
     */
    private AtomicLong mAlreadyUploadedSize = new AtomicLong(0); // 已上传成功的文件大小, 包含AlreadyUploadRangeList
    /**
     * Set to the total chunk count before any chunk is posted.
     */
    private AtomicInteger mUploadingChunkCntStack = new AtomicInteger(0); // 待返回结果的Chunk数, 每个Chunk返回结果时 -1, 用于判断本次全部Chunk的上传是否完成
    private AtomicInteger mFailedChunk = new AtomicInteger(0); // 上传失败的 Chunk Count

    /**
     * Also restored from disk through setRetriedCnt, so the limit holds across saved and reloaded
     * tasks.
     */
    private AtomicInteger mRetriedCnt = new AtomicInteger(0); // 当前已经执行了几次execute()
    private AtomicLong mInitTime = new AtomicLong(System.currentTimeMillis()); // 初始化时间
    /**
     * Cleared by onStart and set by the first onFail or onComplete; while set, progress is dropped
     * and doUploadChunk posts nothing more.
     */
    private volatile boolean mIsDone = false;


    private IProgressListener mOutProgressListener = null;

    /**
     * Every outcome of the task is routed through this listener, which adds deduplication,
     * persistence and retry bookkeeping before forwarding.
     */
    private final IProgressListener mProgressListener = new IProgressListener() {

        @Override
        public void onStart() {
            mIsDone = false;
            if (null != mOutProgressListener) {
                mOutProgressListener.onStart();
            }

            // State is written to disk at each start, before execute() increments the attempt
            // count.
            UploadLogTask.this.saveOrUpdate2Disk();
        }

        @Override
        public void onProgress(long uploaded, long total) {
            if (mIsDone) {
                return;
            }

            if (null != mOutProgressListener) {
                mOutProgressListener.onProgress(uploaded, total);
            }
        }

        @Override
        public void onFail() {
            if (mIsDone) {
                KLog.debug(TAG, "duplicate onFail() will NOT notify");
                return;
            }

            mIsDone = true;

            KLog.debug(TAG, "onFail() retried:%s", getRetriedCnt());
            if (null != mOutProgressListener) {
                mOutProgressListener.onFail();
            }

            // The count is incremented in execute() before any failure can fire. Failures of
            // attempts 1 to 5 therefore re-queue the task, while a sixth execute() fails at once
            // with count 6 > 5 and the task is removed.
            if( getRetriedCnt() >  MAX_RETRY_CNT ) {
                UploadLogRetryMgr.onDeletePendingTask(UploadLogTask.this);
                UploadLogTask.this.deleteFromDisk();
            }else {
                UploadLogRetryMgr.onAddPendingTask(UploadLogTask.this);

                //更新任务至Disk
                UploadLogTask.this.saveOrUpdate2Disk();
            }
        }

        @Override
        public void onComplete() {
            if (mIsDone) {
                KLog.debug(TAG, "duplicate onComplete() will NOT notify");
                return;
            }

            mIsDone = true;

            KLog.debug(TAG, "onComplete()");
            if (null != mOutProgressListener) {
                mOutProgressListener.onComplete();
            }

            //Task任务执行完成，删除
            UploadLogTask.this.deleteFromDisk();
            // A finished task is removed both from disk and from the pending retry list.
            UploadLogRetryMgr.onDeletePendingTask(UploadLogTask.this);
        }
    };


    public UploadLogTask(String fbId, long logBeginTime, long logEndTime, long maxFileSizeByte, String sysLogPath) {
        mFbId = fbId;
        mLogBeginTime = logBeginTime;
        mLogEndTime = logEndTime;
        mMaxFileSize = maxFileSizeByte;
        mSysLogPath = sysLogPath;
    }

    public UploadLogTask(String fbId, long logBeginTime, long logEndTime, long maxFileSizeByte) {
        this(fbId, logBeginTime, logEndTime, maxFileSizeByte, null);
    }


    /**
     * Parses server strings of the form "start-end" into ranges; "0-1048576" gives start 0, end
     * 1048576. A non-numeric part becomes 0. A string without a dash makes substring throw, and
     * the catch keeps the ranges parsed before it. The result is sorted by start only when the
     * starts were seen out of order.
     */
    private static ArrayList<Range> parseAlreadyUploadedRanges(List<String> rspRangesStr) {
        ArrayList<Range> ranges;
        boolean isNeedSortRange = false;

        if (FP.empty(rspRangesStr)) {
            return new ArrayList<>(0);
        }

        ranges = new ArrayList<>(rspRangesStr.size());

        try {
            long preStart = 0;
            for (String rangeStr : rspRangesStr) {
                String rangeStart = rangeStr.substring(0, rangeStr.indexOf("-"));
                String rangeEnd = rangeStr.substring(rangeStr.indexOf("-") + 1);
                long startValue = DecimalUtils.safelyParseLong(rangeStart, 0);
                long endValue = DecimalUtils.safelyParseLong(rangeEnd, 0);

                Range range = new Range(startValue, endValue);
                ListEx.add(ranges, range);

                // 不按照range的start排序的话认为不是一个偏移量顺序上传的
                if (startValue < preStart) {
                    isNeedSortRange = true;
                }

                if (0 == preStart) {
                    preStart = startValue;
                }
            }
        } catch (Exception e) {
            // may service return ERROR msg !
            KLog.warn(TAG, "may service return ERROR msg !", e);
        }


        // Orders by start, ascending; equal starts compare as equal.
        if (isNeedSortRange) {
            Collections.sort(ranges, new Comparator<Range>() {
                @Override
                public int compare(Range lhs, Range rhs) {
                    if (lhs.start == rhs.start) {
                        return 0;
                    }
                    return lhs.start < rhs.start ? -1 : 1;
                }
            });
        }

        return ranges;
    }

    /**
     *
     * @param logZipFileSize logZipFileSize
     * @param alreadyUploadedRangeList alreadyUploadedRangeList
     * @return needUpload range list
     */
    private static ArrayList<Range> getNeedUploadRanges(long logZipFileSize, ArrayList<Range> alreadyUploadedRangeList) {
        // Walks the sorted held ranges and builds the gaps still to send. It returns empty when
        // nothing is held and null on any negative, empty or out-of-file range. Example with size
        // 3000 and held ranges [0,1000) and [2000,3000): the first adds [1000,3000); the second
        // ends at the file end, so it trims that entry's end to 2000, giving [1000,2000).
        if (FP.empty(alreadyUploadedRangeList)) {
            return new ArrayList<>(0);
        }
        ArrayList<Range> needUploadRangeList = new ArrayList<>();

        long assertDoneSize = 0;
        long assertRemainSize = 0;
        for (Range done : alreadyUploadedRangeList) {
            long start = done.start;
            long end = done.end;

            if (start < 0 || end < 0) {
                KLog.warn(TAG, "service return ERROR done range info!");
                return null;
            }

            // start >= end rejects empty or reversed ranges; end beyond the file means the server
            // saw a different or larger file.
            if (start >= end || end > logZipFileSize) {
                KLog.warn(TAG, "service return ERROR done range info2!");
                return null;
            }

            assertDoneSize += (end - start);

            // 从头补
            if (start == 0) {
                // A held range at offset 0 leaves everything after it missing; when it already
                // reaches the file end, nothing is added.
                Range needUpload = new Range();
                needUpload.start = end;
                needUpload.end = logZipFileSize;

                // 断点在文件结尾处，不需要补传
                if (needUpload.start != needUpload.end) {
                    ListEx.add(needUploadRangeList, needUpload);
                }
            } else {
                // 尾巴断点续传
                if (end == logZipFileSize) {
                    // A held range alone at the file end, such as [2000,3000) in a 3000-byte file,
                    // yields [0,2000); otherwise the last gap is cut short at this range's start.
                    if (needUploadRangeList.isEmpty()) {
                        Range tail = new Range();
                        tail.start = 0;
                        tail.end = start;

                        ListEx.add(needUploadRangeList, tail);
                    } else {
                        Range tail = ListEx.get(needUploadRangeList, needUploadRangeList.size() - 1, null);
                        if (null != tail) {
                            tail.end = start;
                        }
                    }
                } else {
                    // 中间填充
                    if (needUploadRangeList.isEmpty()) {
                        Range head = new Range();
                        head.start = 0;
                        head.end = start;
                        ListEx.add(needUploadRangeList, head);
                    } else {
                        Range last = ListEx.get(needUploadRangeList, needUploadRangeList.size() - 1, null);
                        if (null != last) {
                            last.end = start;
                        }
                    }

                    Range mid = new Range();
                    mid.start = end;
                    mid.end = logZipFileSize;
                    ListEx.add(needUploadRangeList, mid);
                }
            }
        }

        // Held bytes plus missing bytes must equal the file size. On a mismatch the message goes
        // to ArkUtils.crashIfDebug and the list is still returned.
        for (Range need : needUploadRangeList) {
            assertRemainSize += (need.end - need.start);
        }

        String assertInfo = String.format("getNeedUploadRanges() assert (done:%s + remain:%s) = %s == %s ? [%s]",
                assertDoneSize, assertRemainSize, (assertDoneSize + assertRemainSize), logZipFileSize,
                ((assertDoneSize + assertRemainSize) == logZipFileSize));
        KLog.info(TAG, assertInfo);
        if ((assertDoneSize + assertRemainSize) != logZipFileSize) {
            ArkUtils.crashIfDebug(assertInfo);
        }

        return needUploadRangeList;
    }

    /**
     * Ceiling division of the range length by the chunk size. Length 2,621,440 is 2 full chunks
     * with 524,288 left over, so 3. Null, empty or reversed ranges give 0.
     */
    private static long calcChunks(Range range) {
        if (null == range || range.end <= range.start) {
            return 0;
        }

        long length = range.end - range.start;
        long chunkCnt = length / DEFAULT_CHUNK_SIZE + (((length % DEFAULT_CHUNK_SIZE) > 0) ? 1 : 0);
        return chunkCnt;
    }

    /**
     * The serialization manager is fetched and freed around each use rather than held.
     */
    private void deleteFromDisk(){
        UploadLogTaskSerializationMgr.getsInstance().delete(mFbId);
        UploadLogTaskSerializationMgr.freeInstance();
    }

    /**
     * Converts this task to its stored shadow form and saves or replaces it under the same manager
     * lifecycle as deleteFromDisk().
     */
    private void saveOrUpdate2Disk(){
        UploadLogTaskSerializationMgr.UploadLogTaskShadow shadow= UploadLogTaskSerializationMgr.convertUploadLogTask2Shadow(this);

        UploadLogTaskSerializationMgr.getsInstance().saveOrUpdate(shadow);

        UploadLogTaskSerializationMgr.freeInstance();
    }

    /**
     * Synchronized so that overlapping execute() or retry() calls start their attempts one at a
     * time. onStart runs first, resetting the done flag so that this attempt's failure or
     * completion is reported. Over the limit, the attempt ends in onFail without a network call.
     */
    public synchronized void execute() {
        int retry;
        mProgressListener.onStart();

        retry = mRetriedCnt.incrementAndGet();
        if (retry <= MAX_RETRY_CNT) {
            KLog.debug(TAG, "execute() fbId:%s, retriedCnt:%s, max:%s", mFbId, retry, MAX_RETRY_CNT);
        } else {
            KLog.warn(TAG, "execute() fbId:%s, retriedCnt:%s bigger than max:%s, no execute!", mFbId, retry,
                    MAX_RETRY_CNT);
            mProgressListener.onFail();
            return;
        }

        GetUploadLogRange task = new GetUploadLogRange(mFbId) {

            @Override
            public void onError(DataException e, Transporter<?, ?> tran) {
                KLog.warn(TAG, "fbId %s, slogUploadRangeRsp.onError : %s", mFbId, e);
                super.onError(e, tran);
                KLog.warn(TAG, "fbId %s, fail_1!", mFbId);
                mProgressListener.onFail();
            }

            @Override
            public void onResponse(final LogUploadRangeRsp logUploadRangeRsp, boolean fromCache) {
                KLog.info(TAG, "fbId %s, slogUploadRangeRsp : %s", mFbId, logUploadRangeRsp);

                // status 1: 停止上传
                if ((logUploadRangeRsp.getStatus() != 1)) {
                    KHandlerThread.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            onQueryResponse(logUploadRangeRsp);
                        }
                    });
                } else {
                    mProgressListener.onFail();
                }
            }
        };

        task.execute();
    }


    /**
     * 重试时的 同execute入口，区别仅在于会有日志打印重试的与执行的重试次数
     */
    public void retry() {
        KLog.info(TAG, "start retry! retriedCnt=%s", getRetriedCnt());
        execute();
    }

    /**
     * Only one external listener is kept; a new registration replaces the old one.
     */
    public synchronized void regProgressListener(IProgressListener listener) {
        mOutProgressListener = listener;
    }

    public synchronized void unregProgressListener() {
        mOutProgressListener = null;
    }

    public String getFbId() {
        return mFbId;
    }

    public long getLogBeginTime() {
        return mLogBeginTime;
    }

    public void setLogBeginTime(long logBeginTime) {
        mLogBeginTime = logBeginTime;
    }

    public long getLogEndTime() {
        return mLogEndTime;
    }

    public void setLogEndTime(long logEndTime) {
        mLogEndTime = logEndTime;
    }

    public long getMaxFileSize() {
        return mMaxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        mMaxFileSize = maxFileSize;
    }

    public String getSysLogPath() {
        return mSysLogPath;
    }

    public void setSysLogPath(String sysLogPath) {
        mSysLogPath = sysLogPath;
    }

    public int getRetriedCnt() {
        return mRetriedCnt.get();
    }

    public void setRetriedCnt(int retriedCnt) {
        mRetriedCnt.set(retriedCnt);
    }

    public long getInitTime() {
        return mInitTime.get();
    }

    public void setInitTime(long initTime) {
        mInitTime.set(initTime);
    }

    @Override
    public String toString() {
        return "UploadLogTask{" +
                getFbId() +
                ", " + getRetriedCnt() +
                ", }";
    }

    /** 上传范围查询的结果
     *
     * @param logUploadRangeRsp 范围查询的结果
     */
    private void onQueryResponse(LogUploadRangeRsp logUploadRangeRsp) {

        // The order matters. Ranges are parsed first because both the ignore check and the gap
        // calculation read them. prepareLogZipFile() has to run before calcNeedUpdateRanges()
        // because it sets the file and its size.
        mAlreadyUploadRangeList = parseAlreadyUploadedRanges(logUploadRangeRsp.getRange());
        mIgnoreCurUpload = isNeedIgnoreCurrentUpload();
        if (mIgnoreCurUpload) {
            KLog.info(TAG, " fbId %s, log already uploaded!", mFbId);
            mProgressListener.onComplete();
            return;
        }


        prepareLogZipFile(); // 准备待上传的文件
        calcNeedUpdateRanges(); // 计算需要补传的范围

        // Held ranges only line up with the same zip. If the server holds bytes but the zip was
        // rebuilt, or the held size already covers the file, resuming is impossible and the
        // attempt fails.
        if ( (!FP.empty(mAlreadyUploadRangeList) && !mIsReUseExistZipFile )
                || mLogZipFileSize <= mAlreadyUploadedSize.get() ) {
            KLog.error(TAG, "WTF! may log file be modified! we cannot continue-upload!");
            mProgressListener.onFail();
            return;
        }

        doUploadLog();
    }

    /**
     * An empty gap list here means a fresh upload, so the whole file [0, size) becomes one range.
     * Both chunk counters are reset before posting.
     */
    private void doUploadLog() {
        if (null == mLogZipFile || !mLogZipFile.exists()) {
            KLog.warn(TAG, "Error: no log zip file to upload");
            mProgressListener.onFail();
            return;
        }

        // 是新建的文件？ 且尚未分片上传
        if (FP.empty(mNeedUploadRangeList)) {
            Range range = new Range(0, mLogZipFileSize);
            mNeedUploadRangeList = new ArrayList<>(1);
            ListEx.add(mNeedUploadRangeList, range);
            KLog.info(TAG, " !!! star a new hole file upload.");
        } else {
            KLog.info(TAG, " !!! start a continued upload.");
        }

        mUploadingChunkCntStack.set(0);
        mFailedChunk.set(0);

        doUploadRangeList(mLogZipFile, mNeedUploadRangeList);
    }

    /**
     * The server is given the zip's md5 and total size to identify the file, and beginPos to place
     * this chunk.
     */
    private String getUploadUrl(String md5, long fileSize, long beginPos) {
        StringBuilder builder = new StringBuilder(LogAutoAnalyzeConstants.getLogUploadUrl());
        return builder.append("?")
                .append("fbId").append("=").append(mFbId)
                .append("&")
                .append("isReload").append("=").append("0")
                .append("&")
                .append("md5").append("=").append(md5)
                .append("&")
                .append("fileSize").append("=").append(fileSize)
                .append("&")
                .append("beginPos").append("=").append(beginPos)
                .toString();
    }

    /**
     * Reads chunkSize bytes starting at beginPos into a new buffer. Null is returned only when the
     * read is already at end of file; the buffer is attached under the file's name with a content
     * type guessed from that name.
     */
    private BoundaryFunction.RequestParams getUploadParams(File logZipFile, long beginPos, int chunkSize) throws IOException {
        BoundaryFunction.RequestParams params = new BoundaryFunction.RequestParams();
        byte[] buf = new byte[chunkSize];

        try (RandomAccessFile raf = new RandomAccessFile(logZipFile, "r")) {
            raf.seek(beginPos);
            if (-1 == raf.read(buf)) {
                KLog.error(TAG, "read chunk failed");
                return null;
            }
        }

        params.put("logZipFile", new ByteArrayInputStream(buf), logZipFile.getName(), URLConnection
                .guessContentTypeFromName(logZipFile.getName()));
        return params;
    }

    /**
     * Returns false on a transport failure, an unparsable reply or UPLOAD_FAILED. Transport
     * failures and unparsable replies also count the chunk as failed before the switch is reached.
     * Accepted chunks add their size to the uploaded total.
     */
    private boolean onUploadChunkResult(boolean succeed, String response, File logZipFile, String md5,
                                        int curChunkIndex, long beginPos, long chunkSize) {
        boolean bUploadException = false;
        boolean result = true;
        if (!succeed) {
            KLog.warn(TAG, String.format(" xxx upload failed! log {%s/%s} chunk:%s[%s,%s) rsp:%s",
                    logZipFile.getName(), md5, curChunkIndex, beginPos, (beginPos + chunkSize), response));
            bUploadException = true;
        }

        LogUploadRsp logUploadRsp = JsonUtils.parseJson(response, LogUploadRsp.class);
        if (null == logUploadRsp) {
            KLog.warn(TAG, String.format(" xxx upload failed! log {%s/%s} chunk:%s[%s,%s)  reason is NULL!",
                    logZipFile.getName(), md5, curChunkIndex, beginPos, (beginPos + chunkSize)));
            bUploadException = true;
        }

        if (bUploadException) {
            onOneChunkUploadResult(curChunkIndex, false);
            return false;
        }

        switch (logUploadRsp.getResult()) {
            case UPLOAD_FAILED:
                result = false;
                KLog.info(TAG, String.format(" xxx log {%s/%s} chunk:%s[%s,%s) upload failed! reason:%s",
                        logZipFile.getName(), md5, curChunkIndex, beginPos, (beginPos + chunkSize),
                        logUploadRsp.getDescription()));
                onOneChunkUploadResult(curChunkIndex, false);
                break;
            case UPLOAD_SUCCEED:
                KLog.info(TAG, String.format(" !!! log  {%s/%s} is ALL upload succeed to %s", logZipFile.getName(),
                        md5, logUploadRsp.getUrl()));
                // The whole file has arrived, so the local zip is deleted. With no local zip left,
                // a later query is treated as already uploaded by isNeedIgnoreCurrentUpload().
                boolean deleteLogZipFile = logZipFile.delete();
                KLog.info(TAG, "log {%s/%s} is deleted %s", logZipFile.getName(), md5,
                        (deleteLogZipFile ? "succeed" : "failed"));
                mAlreadyUploadedSize.addAndGet(chunkSize);
                onOneChunkUploadResult(curChunkIndex, true);
                break;
            case UPLOAD_PARTIAL:
                KLog.debug(TAG, "log {%s/%s} chunk:%s[%s,%s) is partial uploaded", logZipFile.getName(), md5,
                        curChunkIndex, beginPos, (beginPos + chunkSize));
                mAlreadyUploadedSize.addAndGet(chunkSize);
                onOneChunkUploadResult(curChunkIndex, true);
                break;
        }

        return result;
    }

    /**
     * Counts this reply against the pending chunks. The reply that brings the counter to zero
     * reports onFail if any chunk failed, otherwise onComplete. Earlier successful replies report
     * progress. Example: with 3 chunks and the second failing, the counter goes 2, 1, 0 with one
     * failure, so the last reply fires onFail.
     */
    private void onOneChunkUploadResult(int curChunkIndex, boolean succeed) {
        int failedChunk =  mFailedChunk.get();
        if (!succeed) {
            failedChunk = mFailedChunk.incrementAndGet();
        }

        long uploaded = mAlreadyUploadedSize.get();
        if (mUploadingChunkCntStack.decrementAndGet() <= 0) {
            if (failedChunk > 0) {
                KLog.warn(TAG, " fbId %s, notify upload fail_3!", mFbId);
                mProgressListener.onFail();
            } else {
                KLog.info(TAG, " fbId %s, notify upload ALL Completed!", mFbId);
                mProgressListener.onComplete();
            }
        } else {
            // 上传成功，且chunk仍未上传完时，才更新ui进度
            if (succeed) {
                mProgressListener.onProgress(uploaded, mLogZipFileSize);
            }
        }
    }

    /**
     * The upload counts as already done when no local zip exists for this id and the server holds
     * at least one range ending past offset 0.
     */
    private boolean isNeedIgnoreCurrentUpload() {
        boolean isRemoteFileHasRange = (null != mAlreadyUploadRangeList && mAlreadyUploadRangeList.size() > 0);
        if (isRemoteFileHasRange) {
            isRemoteFileHasRange = false;
            for (Range alreadyUploadedRange : mAlreadyUploadRangeList) {
                if (alreadyUploadedRange.end > 0) {
                    isRemoteFileHasRange = true;
                    break;
                }
            }
        }

        KLog.info(TAG, "isRemoteFileHasRange: %s", isRemoteFileHasRange);

        // log already uploaded
        return !LogHelper.isFeedBackLogFileExists(mFbId) && isRemoteFileHasRange;
    }

    /**
     * With no zip the gap list stays null. A null result from getNeedUploadRanges, meaning bad
     * ranges, is turned into an empty list, which doUploadLog treats as a whole-file upload.
     */
    private void calcNeedUpdateRanges() {
        mNeedUploadRangeList = null;
        if (null == mLogZipFile) {
            return;
        }

        long alreadyUploadedSize = countSizeFormRanges(mAlreadyUploadRangeList);
        mAlreadyUploadedSize.set(alreadyUploadedSize);
        mNeedUploadRangeList = getNeedUploadRanges(mLogZipFileSize, mAlreadyUploadRangeList);
        if (FP.empty(mNeedUploadRangeList)) {
            mNeedUploadRangeList = new ArrayList<>(0);
        }
    }

    /**
     * Reuses an existing zip for this id only when its size is in (0, mMaxFileSize]; otherwise it
     * deletes it and zips the system logs in the time window, capped at mMaxFileSize. md5 and size
     * are then taken from whichever file results, and stay "" and 0 when there is none.
     */
    private void prepareLogZipFile() {
        // 创建或读取文件
        boolean isFbLogFileExist = LogHelper.isFeedBackLogFileExists(mFbId);
        mIsReUseExistZipFile = false;
        if (isFbLogFileExist) {
            mLogZipFile = new File(LogHelper.getZipPathNameByFbId(mFbId));
            try {
                long fileSize = mLogZipFile.length();
                if (fileSize <= 0 || fileSize > mMaxFileSize) {
                    mIsReUseExistZipFile = false;
                } else {
                    mIsReUseExistZipFile = true;
                }

                KLog.info(TAG, "logZip Already Exist! %s, fileSize:%sM | limit:%sM | canReuse:%s", mLogZipFile,
                        (fileSize / 1024 / 1024), (mMaxFileSize / 1024 / 1024), mIsReUseExistZipFile);

                // file size error, than delete the file
                if (!mIsReUseExistZipFile) {
                    mLogZipFile.delete();
                }
            } catch (Exception e) {
                KLog.error(TAG, "access exist logZip file Exception!", e);
            }
        }

        if (!mIsReUseExistZipFile) {
            KLog.debug(TAG, "create new logZipFile...");
            // 按时间压缩所有系统Log
            mLogZipFile = LogHelper.getLogByTimeAndLimitMaxSize(mFbId, false, mSysLogPath, mLogBeginTime, mLogEndTime, mMaxFileSize);
        }

        //计算文件MD5
        mLogZipFileMd5 = "";
        mLogZipFileSize = 0;
        if (null != mLogZipFile) {
            mLogZipFileMd5 = Util.encryptFileMD5(mLogZipFile);
            mLogZipFileSize = mLogZipFile.length();
        }

        KLog.debug(TAG, "prepareLogZipFile done, f:%s / %s | size:%sM(%s bytes) | limit:%sM", mLogZipFile,
                mLogZipFileMd5, (mLogZipFileSize / 1024 / 1024), mLogZipFileSize, (mMaxFileSize / 1024 / 1024));
        if (mLogZipFileSize > mMaxFileSize || mLogZipFileSize > (100 * 1024 *1024) ) { // 强制以100M为上限
            ArkUtils.crashIfDebug("WTF! logZipFile is too large! we can not upload a file large than 100M!");
        }
    }

    /**
     * Sums the lengths of the ranges, counting negative lengths as 0.
     */
    private long countSizeFormRanges(ArrayList<Range> alreadyUploadRangeList) {
        long sum = 0;
        if (FP.empty(alreadyUploadRangeList)) {
            return 0;
        }

        for (Range range : alreadyUploadRangeList) {
            long more = (range.end - range.start);
            sum += Math.max(more, 0);
        }

        return sum;
    }

    /**
     * The pending counter is set to the full chunk total before any post, so early replies cannot
     * bring it to zero while chunks are still being sent. The task fails here when there are no
     * chunks or when any range stops on an exception.
     */
    private void doUploadRangeList(File file, ArrayList<Range> needUploadRangeList) {
        if (null == file || !file.exists() || !file.isFile() || file.length() <= 0) {
            return;
        }

        if (FP.empty(needUploadRangeList)) {
            return;
        }

        int totalChunkCnt = 0;
        for (Range range : needUploadRangeList) {
            totalChunkCnt += calcChunks(range);
        }

        mUploadingChunkCntStack.set(totalChunkCnt);

        boolean requestSucceed = true;
        for (Range range : needUploadRangeList) {
            if (!doUploadRange(file, range)) {
                requestSucceed = false;
            }
        }

        if (totalChunkCnt <= 0 || !requestSucceed) {
            KLog.warn(TAG, " fbId %s, fail2!", mFbId);
            mProgressListener.onFail();
        }
    }

    /**
     * Chunk i of a range starts at start + i * 1 MiB. Only the last chunk takes the remainder: a
     * range [0, 2,621,440) posts at 0, 1,048,576 and 2,097,152 with sizes 1,048,576, 1,048,576 and
     * 524,288. An IOException from reading ends the loop and returns false.
     */
    private boolean doUploadRange(File file, Range range) {
        long chunkCnt = calcChunks(range);
        if (null == range) {
            return false;
        }

        boolean result = true;
        try {
            long length = range.end - range.start;
            int curChunkIndex = 0;
            long beginPos;
            long chunkSize;
            while (curChunkIndex < chunkCnt) {
                beginPos = range.start + DEFAULT_CHUNK_SIZE * curChunkIndex;
                if (curChunkIndex == chunkCnt - 1 && (length % DEFAULT_CHUNK_SIZE > 0)) {
                    chunkSize = length % DEFAULT_CHUNK_SIZE;
                } else {
                    chunkSize = DEFAULT_CHUNK_SIZE;
                }

                KLog.debug(TAG, "doUploadRange r:%s, chunk:{cnt:%s,curIdx:%s,[%s,%s), chunkSize:%s}, isDone:%s", range,
                        chunkCnt, curChunkIndex, beginPos, (beginPos + chunkSize), chunkSize, mIsDone);
                doUploadChunk(file, beginPos, chunkSize, curChunkIndex);

                curChunkIndex++;
            }
        } catch (Exception e) {
            KLog.error(TAG, String.format("doUploadRange.doUploadOneChunk Exception! E:%s", e), e);
            result = false;
        }
        return result;
    }

    /**
     * Does nothing once the attempt is done. The flag is taken before reading the chunk and is
     * released in the reply callback, or when the read throws. The next chunk's tryLock therefore
     * waits until this chunk's reply comes back.
     */
    private void doUploadChunk(final File file, final long beginPos, final long chunkSize, final int curChunkIndex) throws IOException {
        if (mIsDone) {
            return;
        }

        //should lock -> one chunk 1 thread.
        tryLock();

        String uploadUrl = getUploadUrl(mLogZipFileMd5, mLogZipFileSize, beginPos);
        BoundaryFunction.RequestParams uploadParams;
        try {
            uploadParams = getUploadParams(file, beginPos, (int) chunkSize);
        } catch (IOException e) {
            unlock();
            throw e;
        }
        if (null == uploadParams) {
            KLog.error(TAG, "ERROR! get cur chunk! chunkIdx:%s, chunk[%s,%s)", curChunkIndex, beginPos,
                    (beginPos + chunkSize));
            return;
        }

        DownloadTask task = new DownloadTask(uploadUrl) {
            @Override
            protected void onResponse(boolean succeed, BoundaryFunction.RequestParams params, String response) {
                //unlock next.
                UploadLogTask.this.unlock();

                // A false result also fires onFail directly; mIsDone suppresses any repeat
                // notification.
                if (!onUploadChunkResult(succeed, response, file, mLogZipFileMd5, curChunkIndex, beginPos, chunkSize)) {
                    mProgressListener.onFail();
                }
            }
        };

        task.setReadTimeout(READ_TIMEOUT);
        task.runPost(uploadParams);
    }

    /**
     * Clears the flag and wakes waiting threads while holding the flag's monitor, which notifyAll
     * requires.
     */
    private void unlock() {
        synchronized (mChunkUploading) {
            mChunkUploading.set(false);
            try{
                mChunkUploading.notifyAll();
            }catch (IllegalMonitorStateException e){
                KLog.info(TAG, "unlock exception!", e);
            }

        }
    }

    /**
     * Waits once if another chunk holds the flag, then takes it. An interrupt is logged and the
     * flag is taken anyway.
     */
    private void tryLock() {
        synchronized (mChunkUploading) {
            if(mChunkUploading.get()){
                try {
                    mChunkUploading.wait();
                } catch (InterruptedException e) {
                    KLog.info(TAG, "lock exception!", e);
                }
            }

            mChunkUploading.set(true);
        }
    }


    /**
     * Byte span [start, end) of the zip file, half-open as toString shows. getNeedUploadRanges
     * changes its fields in place.
     */
    static class Range {
        long start;
        long end;

        Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        Range() {
            //empty no-arg constructor
        }

        @Override
        public String toString() {
            return String.format("[%s, %s)", start, end);
        }
    }
}
