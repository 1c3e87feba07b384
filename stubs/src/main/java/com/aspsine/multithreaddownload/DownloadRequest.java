// Replacement of the multithreaddownload library's DownloadRequest: what to fetch and where to save it.
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {

    private final String mUri;
    private final File mFolder;
    private final String mTitle;
    private final String mFileMd5;
    private final boolean mNeedClearOldFile;

    private DownloadRequest(Builder builder) {
        mUri = builder.uri;
        mFolder = builder.folder;
        mTitle = builder.title;
        mFileMd5 = builder.fileMd5;
        mNeedClearOldFile = builder.needClearOldFile;
    }

    public String getUri() {
        return mUri;
    }

    public File getFolder() {
        return mFolder;
    }

    /** The saved file's name. */
    public String getTitle() {
        return mTitle;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public boolean isNeedClearOldFile() {
        return mNeedClearOldFile;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private String title;
        private String fileMd5;
        private boolean needClearOldFile;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** An empty md5 skips the check of the saved file. */
        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setNeedClearOldFile(boolean needClearOldFile) {
            this.needClearOldFile = needClearOldFile;
            return this;
        }

        public DownloadRequest build() {
            if (title == null && uri != null) {
                title = uri.substring(uri.lastIndexOf('/') + 1);
            }
            return new DownloadRequest(this);
        }
    }
}
