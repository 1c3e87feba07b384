// Small replacement of Tinker's com.tencent.tinker.loader.shareutil.SharePatchFileUtil: where an installed patch lies
// under the app's tinker directory (one folder per patch version, named after its md5), the md5 of a file, deletes.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class SharePatchFileUtil {

    private static final String PATCH_PREFIX = "patch-";

    /** The tinker directory beside the app's files directory. */
    public static File getPatchDirectory(Context context) {
        return new File(context.getFilesDir().getParentFile(), ShareConstants.PATCH_DIRECTORY_NAME);
    }

    /** "patch-" and the first 8 characters of the patch version (its md5), or null for an invalid version. */
    public static String getPatchVersionDirectory(String version) {
        if (version == null || version.length() != 32) {
            return null;
        }
        return PATCH_PREFIX + version.substring(0, 8);
    }

    /** The file name of the patch of this version in its directory, or null for an invalid version. */
    public static String getPatchVersionFile(String version) {
        String directory = getPatchVersionDirectory(version);
        return directory == null ? null : directory + ".apk";
    }

    public static boolean checkIfMd5Valid(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    /** The lower-case hex md5 of the file, or null when it can't be read. */
    public static String getMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean safeDeleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        safeDeleteFile(dir);
    }
}
