// Small replacement of Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller: install() sets up the process-wide
// Tinker; onReceiveUpgradePatch() receives a patch file on a worker thread: it checks that the file is a readable
// patch archive, keeps it in the tinker directory under its md5 version with a patch.info beside it, and reports a
// PatchResult to the result service. It merges no dex and patches no classes.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static Tinker install(ApplicationLike applicationLike,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass) {
        Tinker tinker = new Tinker(applicationLike.getApplication(), applicationLike.getTinkerResultIntent(),
                resultServiceClass);
        Tinker.create(tinker);
        return tinker;
    }

    public static void onReceiveUpgradePatch(final Context context, final String patchLocation) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Thread("tinker-patch") {
            @Override
            public void run() {
                PatchResult result = receive(app, patchLocation);
                Intent intent = new Intent(app, Tinker.with(app).resultServiceClass);
                intent.putExtra(DefaultTinkerResultService.RESULT_EXTRA, result);
                app.startService(intent);
            }
        }.start();
    }

    static PatchResult receive(Context context, String patchLocation) {
        long start = SystemClock.elapsedRealtime();
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchLocation;
        try {
            File patch = new File(patchLocation);
            String version = SharePatchFileUtil.getMD5(patch);
            if (version == null) {
                throw new IOException("patch file cannot be read: " + patchLocation);
            }
            new ZipFile(patch).close();
            File directory = new File(SharePatchFileUtil.getPatchDirectory(context),
                    SharePatchFileUtil.getPatchVersionDirectory(version));
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot create " + directory);
            }
            Files.copy(patch.toPath(), new File(directory, SharePatchFileUtil.getPatchVersionFile(version)).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            try (OutputStream out = new FileOutputStream(new File(SharePatchFileUtil.getPatchDirectory(context),
                    ShareConstants.PATCH_INFO_NAME))) {
                out.write(("new=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            }
            result.patchVersion = version;
            result.isSuccess = true;
        } catch (IOException | RuntimeException e) {
            TinkerLog.e(TAG, "receive patch failed: %s", e);
            result.e = e;
        }
        result.costTime = SystemClock.elapsedRealtime() - start;
        return result;
    }
}
