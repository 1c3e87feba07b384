// Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult: the outcome of receiving a patch, handed to the
// result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public String patchVersion;
    public long costTime;
    public Throwable e;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", patchVersion=" + patchVersion + ", costTime=" + costTime + ", e=" + e + "}";
    }
}
