/*
 * Helpers around app downloads. They choose a storage folder, format speed and size text, start
 * the system install and uninstall screens, inspect APK files and installed packages, and connect
 * the multithreaddownload library. initDownloadConfig sets up the shared DownloadManager singleton
 * with a thread pool and logging, and download then sends requests to that same instance.
 * installApp first tries a file Uri and falls back to installAppNew, which uses a FileProvider
 * content Uri.
 */
package com.dallevex.nftv.util.downloadservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.config.DownloadConfiguration;
import com.aspsine.multithreaddownload.config.ILogger;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final String MB_SPEED_UNIT = "Mb/s";
    private static final String KB_SPEED_UNIT = "Kb/s";
    private static final DecimalFormat ONE_DECIMAL_DF = new DecimalFormat("0.0");
    private static final DecimalFormat TWO_DECIMAL__DF = new DecimalFormat("0.00");
    public final static String APK_SUFFIX  = ".apk";
    /**
     * 获取下载储存路径
     */
    public static String getDownloadDir(Context context) {
        String fileDir = "";
        if (isExternalStorageWritable()) {
            // Uses the external Download folder when the storage is mounted writable, and
            // otherwise falls back to the app's private files directory.
            fileDir = Environment.getExternalStorageDirectory() + File.separator+"Download";
        } else {
            fileDir = context.getFilesDir().getAbsolutePath();
        }
        return fileDir;
    }

    /**
     * 判断外部储存设备是否可写
     **/
    public static boolean isExternalStorageWritable() {
        String state = FileUtils.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount or a missing card returns
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 格式化速度单位
     */
    public static String tranformDownloadSpeedUnit(float speed) {
        StringBuilder sb = new StringBuilder();
        // Input is in kilobytes per second. 800 gives "800.0Kb/s", and 1536 gives 1.5 with two
        // decimals, "1.50Mb/s".
        if (speed < 1024) {
            sb.append(ONE_DECIMAL_DF.format(speed));
            sb.append(KB_SPEED_UNIT);
        } else {
            sb.append(TWO_DECIMAL__DF.format(speed / 1024));
            sb.append(MB_SPEED_UNIT);
        }
        return sb.toString();
    }

    /**
     * 获取下载速度
     */
    public static String getDownloadSpeed(long finished, long finishedTemp, long time, long timeTemp) {
        String speedStr = "0" + KB_SPEED_UNIT;
        // Takes an earlier sample (finished, time) and a later one (finishedTemp, timeTemp), in
        // bytes and milliseconds. If either value went backwards it returns "0Kb/s".
        if (finished <= finishedTemp && time <= timeTemp) {
            float speed;
            float space = (float) (finishedTemp - finished) / 1024;// 单位kb
            float timeSpace = (float) (timeTemp - time) / 1000;// 单位s
            // These zero checks avoid dividing by zero and keep "0Kb/s" when nothing was
            // downloaded. Example: 512,000 more bytes over 2,000 ms is 500 KB over 2 s, giving
            // "250.0Kb/s".
            if (space != 0 && timeSpace != 0) {
                speed = space / timeSpace;
                StringBuilder sb = new StringBuilder();
                // Same thresholds and formats as tranformDownloadSpeedUnit.
                if (speed < 1024) {
                    sb.append(ONE_DECIMAL_DF.format(speed));
                    sb.append(KB_SPEED_UNIT);
                } else {
                    sb.append(TWO_DECIMAL__DF.format(speed / 1024));
                    sb.append(MB_SPEED_UNIT);
                }
                speedStr = sb.toString();
            }
        }
        return speedStr;
    }

    /**
     * 获取当前已下载大小/总大小
     */
    public static String getDownloadPerSize(long downloadedSize, long totalSize) {
        StringBuilder sb = new StringBuilder();
        // Converts bytes to MiB with one decimal: 5,242,880 of 10,485,760 bytes gives
        // "5.0M/10.0M".
        float downloadSize = (float) downloadedSize / (1024 * 1024);
        float totalSizeMb = (float) totalSize / (1024 * 1024);
        sb.append(ONE_DECIMAL_DF.format(downloadSize)).append("M/").append(ONE_DECIMAL_DF.format(totalSizeMb)).append("M");
        return sb.toString();
    }


    public static void installApp(Context context, File file){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            KLog.error(TAG,"install app exception");
            installAppNew(context,file);
        }
    }


    private static void installAppNew(Context context, File file) {
        try {
            // Below Android 7.0 this does nothing, so the earlier failure ends here with only a
            // log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0 需要设置 NEW_TASK
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Lets the installer read the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the app's package name. A FileProvider with that authority must
                // cover the file's path; otherwise getUriForFile throws and the error is only
                // logged.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            KLog.error(TAG,"installAppNew app exception");
        }
    }

    /**
     * On API 26 and above, if this app may not install unknown apps, it opens the settings screen
     * for this package and returns false. Otherwise it returns true.
     */
    private static boolean checkInstallPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstall){
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:"+context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }
        }
        return true;
    }

    public static void unInstallApp(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * 获取Apk 的信息
     */
    public static boolean getUninatllApkInfo(Context context, String archiveFilePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns true only if PackageManager can parse the archive. A null result or any
            // exception gives false, so an incomplete or corrupt file counts as not valid.
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info == null) {
                return false;
            } else {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 文件是已下载文件
     */
    public static boolean isFinishedDownloadFile(Context context, String localPath, String name){
        boolean result = false;
        // Expects the file at localPath/name.apk. It must exist, be a regular file and parse as an
        // APK.
        File apkFile = new File(localPath, name+APK_SUFFIX);
        if (apkFile!=null && apkFile.exists() && apkFile.isFile() && DownloadUtils.getUninatllApkInfo(context, apkFile.getAbsolutePath())){
            result = true;
        }
        return result;
    }

    /**
     * apkfile对应的packagename 提取
     */
    public static String getApkFilePackage(Context context, File apkFile) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
        String packageName = null;
        // A file that does not parse yields null.
        if (packageInfo != null) {
            packageName = packageInfo.applicationInfo.packageName;
        }
        return packageName;
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // Only the lookup result matters: NameNotFoundException means the package is not
            // installed.
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void download(DownloadRequest request, String name, CallBack callBack){
        DownloadManager.getInstance().download(request,name, callBack);
    }

    public static void initDownloadConfig(Context context){
        DownloadConfiguration configuration = new DownloadConfiguration.Builder()
                .setDownloadMaximumPoolSize(Runtime.getRuntime().availableProcessors() + 1) // 最大线程数
                .setDownloadCorePoolSize(1)//线程池核心线程数
                .setLogger(new ILogger() {
                    @Override
                    public void d(String msg) {
                        KLog.debug(msg);
                    }

                    @Override
                    public void i(String msg) {
                        KLog.info(msg);
                    }

                    @Override
                    public void w(String msg) {
                        KLog.warn(msg);
                    }

                    @Override
                    public void e(String msg) {
                        KLog.error(msg);
                    }
                }).createDownloadConfiguration();
        DownloadManager.getInstance().init(context, configuration);

    }

}
