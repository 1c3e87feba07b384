package com.dallevex.nftv.util.downloadservice.notification;

/**
 * The notification id of a download: one per download address, so that its updates replace each
 * other.
 */
public class NotificationID {

    /** The id that the download service's own foreground notification uses. */
    private static final int FOREGROUND_ID = 111;

    public static int getHashId(String url) {
        int id = url == null ? 0 : url.hashCode();
        return id == FOREGROUND_ID ? id + 1 : id;
    }
}
