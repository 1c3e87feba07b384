// Stand-in for Tinker's com.tencent.tinker.loader.shareutil.ShareTinkerInternals: holds the cached process name,
// the private field that the project's loader (MtpTinkerLoaderImpl) fills by reflection before loading.
package com.tencent.tinker.loader.shareutil;

public class ShareTinkerInternals {
    private static String processName = null;
}
