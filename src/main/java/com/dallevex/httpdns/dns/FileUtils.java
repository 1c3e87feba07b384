/*
 * Finds a usable external storage root by checking that a "test" subdirectory exists or can be
 * created there. It returns null when storage is not mounted, the directory is null, both checks
 * fail, or an exception is thrown.
 */
package com.dallevex.httpdns.dns;

import android.os.Environment;

import com.duowan.ark.util.KLog;

import java.io.File;

public class FileUtils
{
    private static final String TAG = "HttpDnsFileUtils";

    public static String getExternalStorageDirectoryAbsolutePath()
    {
        try{
            String externalPath = null;
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
                KLog.error(TAG, "system storage not mounted");
                return null;
            }

            File extFile = Environment.getExternalStorageDirectory();
            if (extFile != null) {
                externalPath = extFile.getAbsolutePath();
            } else {
                KLog.error(TAG, "external storage still null");
                return null;
            }

            // The probe directory stays on disk after the check.
            String testPath = externalPath + "/test";
            boolean isValidPath = createDir(testPath);
            if (isValidPath) {
                return externalPath;
            } else {
                // String.replace swaps every "0", so "/storage/emulated/0/test" becomes
                // "/storage/emulated/1/test", and the returned root gets the same change.
                testPath = testPath.replace("0", "1");
                isValidPath = createDir(testPath);
                if(isValidPath) {
                    externalPath = externalPath.replace("0", "1");
                    return externalPath;
                }
            }
        }catch (Exception e)
        {
            KLog.error(TAG, e);
        }

        return null;
    }

    public static boolean createDir(String dir){
        return ensureDirExists(dir);
    }

    public static boolean ensureDirExists(String dir){
        File dirFile = new File(dir);
        // exists() is true for any existing path, including a plain file; mkdirs also creates
        // missing parent directories.
        if(dirFile.exists()){
            return true;
        }else{
            return dirFile.mkdirs();
        }
    }
}
