package com.dallevex.mtp.hyhotfix.utils;

import com.dallevex.mtp.hyhotfix.tinker.util.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;

/**
 * First step of installing Tinker in a process: the application delegate becomes the one that
 * the patch result and the cloud query work with.
 */
public class TinkerIniter {

    public static void init(ApplicationLike appLike) {
        TinkerManager.setTinkerApplicationLike(appLike);
    }
}
