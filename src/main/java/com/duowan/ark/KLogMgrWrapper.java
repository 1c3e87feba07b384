package com.duowan.ark;

import android.content.Context;

/** How {@link Ark#init} sets up the app's log files; the app hands in its log manager. */
public interface KLogMgrWrapper {

    void InitLog(Context context);

    boolean isIsLogPathInited();

    void setLogTag(String logTag);

    void setIsSnapshot(boolean isSnapshot);

    void setIsSysLogEnabled(boolean enabled);

    void setLogLevel(int level);

    void setLogEnable(boolean enable);
}
