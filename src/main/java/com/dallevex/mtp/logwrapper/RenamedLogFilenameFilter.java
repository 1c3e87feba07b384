package com.dallevex.mtp.logwrapper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the log file names that start with the start label and end with the end label.
 */
public class RenamedLogFilenameFilter implements FilenameFilter {
    private String mStartLable;
    private String mEndLable;

    public RenamedLogFilenameFilter setStartLable(String startLable) {
        mStartLable = startLable;
        return this;
    }

    public RenamedLogFilenameFilter setEndLable(String endLable) {
        mEndLable = endLable;
        return this;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (mStartLable == null || name.startsWith(mStartLable))
                && (mEndLable == null || name.endsWith(mEndLable));
    }
}
