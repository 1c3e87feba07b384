// Small replacement of Tinker's com.tencent.tinker.lib.service.DefaultTinkerResultService: the IntentService that
// TinkerInstaller starts with the PatchResult of a received patch (extra "result_extra").
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class DefaultTinkerResultService extends IntentService {

    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onPatchResult((PatchResult) ShareIntentUtil.getSerializableExtra(intent, RESULT_EXTRA));
        }
    }

    public void onPatchResult(PatchResult result) {
        if (result != null && result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        SharePatchFileUtil.safeDeleteFile(rawFile);
    }

    /** A received patch needs a restart to load unless a patch is already loaded in this process. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result.isSuccess && !Tinker.with(getApplicationContext()).isTinkerLoaded();
    }
}
