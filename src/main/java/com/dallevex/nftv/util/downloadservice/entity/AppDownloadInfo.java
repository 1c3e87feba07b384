/*
 * Serializable data holder for one app download. It keeps what is fetched (name, package name,
 * url, md5), where it is saved (folder and suffix), and the progress state shown to the user.
 * status takes one of the STATUS_* codes. Size and speed text are stored already formatted, while
 * total, finished and progress are kept as numbers. No setter updates any other field.
 */
package com.dallevex.nftv.util.downloadservice.entity;

import com.duowan.ark.NoProguard;

import java.io.Serializable;

/**
 * 下载信息实体
 */
public class AppDownloadInfo implements Serializable, NoProguard {

    /**
     * Values for status, from 0 to 6. setStatus does not check that a value falls in this range.
     */
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_DOWNLOAD_ERROR = 4;
    public static final int STATUS_COMPLETE = 5;
    public static final int STATUS_INSTALLED = 6;
    private String fileMd5;
    private String fileSuffix;       //后缀
    private String downloadFolderDir;//下载文件夹路径

    private String name;          // 名字
    private String packageName; // 包名
    private String url;           // 下载链接
    /**
     * Held as display text, for example "5.0M/10.0M", not as a byte count.
     */
    private String downloadPerSize; // 已经下载文件大小
    private String downloadSpeed;   // 下载速度
    private float progress;         // 下载进度
    private int status;             // 下载状态
    /**
     * total, finished and progress are set separately; changing the byte counts does not recompute
     * progress.
     */
    private long total;             // 文件总大小
    private long finished;          // 已经下载的大小


    /**
     * Leaves every field null or zero, so status is 0, which is STATUS_NOT_DOWNLOAD.
     */
    public AppDownloadInfo() {
    }

    /**
     * packageName stays null with this constructor.
     */
    public AppDownloadInfo(String name, String fileSuffix, String url, String downloadFolderDir) {
        this.name = name;
        this.fileSuffix = fileSuffix;
        this.url = url;
        this.downloadFolderDir = downloadFolderDir;
    }

    public AppDownloadInfo(String name, String fileSuffix, String url, String packageName, String downloadFolderDir) {
        this.name = name;
        this.fileSuffix = fileSuffix;
        this.url = url;
        this.packageName = packageName;
        this.downloadFolderDir = downloadFolderDir;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setDownloadFolderDir(String downloadFolderDir) {
        this.downloadFolderDir = downloadFolderDir;
    }

    public String getDownloadFolderDir() {
        return downloadFolderDir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public float getProgress() {
        return progress;
    }

    public int getIntProgress() {
        // Rounds to the nearest whole number, so 45.5 becomes 46 and 45.4 becomes 45.
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        int scale = 100;// 设置到小数点后两位
        // Keeps two decimals by scaling by 100, rounding and dividing back: 33.3333 becomes
        // 3333.33, then 3333, then 33.33.
        this.progress = (float) (Math.round(progress * scale)) / scale;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public long getFinished() {
        return finished;
    }
}
