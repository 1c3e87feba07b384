// Small replacement of Tinker's com.tencent.tinker.loader.TinkerLoader: looks for an installed patch under the
// app's tinker directory and reports the result in the intent that the ApplicationLike receives. Patches are never
// applied here (no dex can be loaded into this VM), so a start always runs the installed code.
package com.tencent.tinker.loader;

import android.content.Intent;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import java.io.File;

public class TinkerLoader {

    public Intent tryLoad(TinkerApplication app) {
        Intent result = new Intent();
        int code;
        if (app.getTinkerFlags() == ShareConstants.TINKER_DISABLE) {
            code = ShareConstants.ERROR_LOAD_DISABLE;
        } else if (!new File(new File(app.getFilesDir().getParentFile(), ShareConstants.PATCH_DIRECTORY_NAME),
                ShareConstants.PATCH_INFO_NAME).isFile()) {
            code = ShareConstants.ERROR_LOAD_PATCH_INFO_NOT_EXIST;
        } else {
            code = ShareConstants.ERROR_LOAD_PATCH_DEX_LOAD_EXCEPTION;
        }
        result.putExtra(ShareIntentUtil.INTENT_RETURN_CODE, code);
        return result;
    }
}
