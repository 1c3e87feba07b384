// Small replacement of Tinker's com.tencent.tinker.lib.tinker.Tinker: the process-wide patch state. It knows the load
// result that the loader put in the ApplicationLike's intent and the result service of received patches, and rolls
// back (removes) the installed patch. It patches no classes.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

public class Tinker {

    private static volatile Tinker sInstance;

    private final Context context;
    private final Intent loadResult;
    final Class<? extends DefaultTinkerResultService> resultServiceClass;

    Tinker(Context context, Intent loadResult, Class<? extends DefaultTinkerResultService> resultServiceClass) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.loadResult = loadResult;
        this.resultServiceClass = resultServiceClass;
    }

    static void create(Tinker tinker) {
        sInstance = tinker;
    }

    /** The installed instance, or one that knows no load result and reports to the default result service. */
    public static Tinker with(Context context) {
        if (sInstance == null) {
            synchronized (Tinker.class) {
                if (sInstance == null) {
                    sInstance = new Tinker(context, null, DefaultTinkerResultService.class);
                }
            }
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return ShareIntentUtil.getIntentReturnCode(loadResult) == ShareConstants.ERROR_LOAD_OK;
    }

    /** Removes the installed patches: the next start runs the installed code. */
    public void rollbackPatch() {
        SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(context));
    }
}
