// Stand-in for Tinker's com.tencent.tinker.loader.shareutil.ShareConstants: the load result codes and names that the
// loader replacement and the hotfix code share.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_DISABLE = 0;

    public static final String PATCH_DIRECTORY_NAME = "tinker";
    public static final String PATCH_INFO_NAME = "patch.info";

    public static final int ERROR_LOAD_OK = 0;
    public static final int ERROR_LOAD_DISABLE = -1;
    public static final int ERROR_LOAD_PATCH_INFO_NOT_EXIST = -3;
    public static final int ERROR_LOAD_PATCH_DEX_LOAD_EXCEPTION = -15;
}
