package com.dallevex.nftv.report.impl;

/**
 * The "ref" of the reports: the page path the user came through, e.g. "首页/推荐/1/2"; set by the
 * pages as the user moves, read when a report is made.
 */
public class ReportRef {

    private static final ReportRef sInstance = new ReportRef();

    private volatile String mRef = "";

    public static ReportRef getInstance() {
        return sInstance;
    }

    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        mRef = ref == null ? "" : ref;
    }
}
