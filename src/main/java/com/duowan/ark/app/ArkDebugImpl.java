package com.duowan.ark.app;

import com.dallevex.mtp.api.DebugApi;
import com.duowan.ark.ArkUtils;

/** The platform libraries' broken assumptions, through the app's crashIfDebug. */
public class ArkDebugImpl implements DebugApi {

    @Override
    public void crashIfDebug(String message, Object... args) {
        ArkUtils.crashIfDebug(message, args);
    }

    @Override
    public void crashIfDebug(Throwable throwable, String message, Object... args) {
        ArkUtils.crashIfDebug(throwable, message, args);
    }
}
