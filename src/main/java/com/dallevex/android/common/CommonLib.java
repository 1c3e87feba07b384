/*
 * Process-wide helper reached through an eager singleton. init takes the Application and keeps it
 * as the context for later instance methods, sets up logging, then starts the app's other
 * singleton services in a fixed order. The static helpers read build and device facts, hash
 * strings, request a runtime permission and launch the package installer without touching that
 * stored state. Every instance method other than init reads mApplicationContext, so each needs
 * init to have run first.
 */
package com.dallevex.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.network.FileDownloadService;
import com.dallevex.android.common.network.OkHttpService;
import com.dallevex.android.common.network.WebSocketService;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.update.UpdateService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.user.ThirdLoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.common.wup.WupService;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;

public class CommonLib {
    /**
     * Created when the class loads, so getInstance never returns null, but the context stays null
     * until init runs.
     */
    private static CommonLib ourInstance = new CommonLib();
    private Context mApplicationContext;

    public static CommonLib getInstance() {
        return ourInstance;
    }

    private CommonLib() {
    }

    public void init(Application applicationContext) {
        // Must be set before initLog, which reads it to find the log folder.
        mApplicationContext = applicationContext;
        initLog();
        Toasts.getInstance().init();
        HuyaExecutor.getInstance().init();
        FileDownloadService.getInstance().init(FileUtils.getCacheDir(applicationContext));
        PreferenceService.getInstance().init(applicationContext);
        ThirdLoginService.getInstance().init(applicationContext);
        LoginService.getInstance().init(applicationContext);
        WupService.getInstance().init();
        OkHttpService.getInstance().init();
        WebSocketService.getInstance().init();
        // The Fresco image pipeline is built on the client from OkHttpService, so this step must
        // come after that service's init call above.
        ImagePipelineConfig imagePipelineConfig = OkHttpImagePipelineConfigFactory.newBuilder(mApplicationContext, OkHttpService.getInstance().get()).build();
        Fresco.initialize(applicationContext, imagePipelineConfig);
        UpdateService.getInstance().init(applicationContext);
        StatsService.getInstance().init();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public static OkHttpClient okHttp() {
        return OkHttpService.getInstance().get();
    }

    /**
     * Always logs to logcat at INFO and above, with one stack-trace element. When FileUtils yields
     * an empty data folder path, only logcat is used; otherwise a second printer writes to files
     * in that folder, named by date.
     */
    private void initLog() {
        String logPath = FileUtils.getDataDir(mApplicationContext, Constants.LOG_DIR_NAME);
        LogConfiguration logConfiguration = new LogConfiguration.Builder()
                .logLevel(LogLevel.INFO)
                .st(1)
                .build();
        if (TextUtils.isEmpty(logPath)) {
            XLog.init(logConfiguration, new AndroidPrinter());
        } else {
            Printer filePrinter = new FilePrinter.Builder(logPath)
                    .fileNameGenerator(new DateFileNameGenerator())
                    .logFlattener(new Flattener() {
                        // One formatter per printer. Each line is local time to the second, the
                        // short level name, the tag and the message, joined by '|'; an info log
                        // tagged Net becomes "<time>|I|Net|<message>".
                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        @Override
                        public CharSequence flatten(int logLevel, String tag, String message) {
                            return mSimpleDateFormat.format(new Date()) + "|" + LogLevel.getShortLevelName(logLevel) + "|" + tag + "|" +
                                    message;
                        }
                    })
                    .build();
            XLog.init(logConfiguration, new AndroidPrinter(), filePrinter);
        }
        // Marks the start of each process run in the logs.
        XLog.i("-------------------start.");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Any exception from the telephony service is caught, such as one from a missing permission.
     * When that, or an empty or null id, leaves nothing, VirtualDevice supplies the identifier
     * instead.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();

        }catch(Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = new VirtualDevice().getDeviceID(context);
        }
        return imei;

    }
    /**
     * Returns null instead of throwing when the package manager lookup fails; flags 0 ask for no
     * extra sections.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo ret = null;
        try {
            ret = mApplicationContext.getPackageManager()
                    .getPackageInfo(mApplicationContext.getPackageName(), 0);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    public String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            // Fallback version name, used only when package info is unavailable.
            return "9.9.9";
        }
        return packageInfo.versionName;
    }


    /**
     * An empty or null key gives null. Otherwise the result starts as "official" and stays so when
     * the application info or its metadata bundle is missing, or when the lookup throws. When the
     * bundle exists but lacks the key, Bundle.getString gives null, not "official".
     */
    public String getAppMetaValue(String metaKey) {
        String value = "official";
        if (TextUtils.isEmpty(metaKey)) {
            value = null;
        } else {
            try {
                ApplicationInfo applicationInfo = mApplicationContext.getPackageManager().
                        getApplicationInfo(mApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if ((applicationInfo != null) && applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.getString(metaKey);
                }
            } catch (Exception e) {
                return value;
            }
        }
        return value;
    }

    public int getScreenWidthPixels() {
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeightPixels() {
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        return dm.heightPixels;

    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier gives 0 when it
     * is absent, and the height then stays 0.
     */
    public int getStatusBarHeightPixels() {
        int height = 0;
        Resources resources = mApplicationContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Digest of the bytes of str in the platform default charset, returned as 40 lowercase hex
     * digits. An empty string comes back if SHA1 is unavailable.
     */
    public static String sha1(String str) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(str.getBytes());
            sb.append(bytesToHexString(digest));
        } catch (NoSuchAlgorithmException e) {
            XLog.e("sha1 error " + e.getMessage());
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Null gives "". Each byte is masked to 0–255 so that negative bytes print correctly, then
     * padded to two digits: byte 10 gives "0a", and byte -1 becomes 255 and so "ff".
     */
    public static String bytesToHexString(byte[] bytes) {
        String ret;
        if (bytes == null) {
            ret = "";
        } else {
            StringBuffer sb = new StringBuffer();

            for (byte b : bytes) {
                int value = b & 0xFF;
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Does nothing below API 23, when the permission is already granted, or when the system says a
     * rationale should be shown. In that last case the caller must explain and ask itself. The
     * answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(permission)) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be a non-activity context, which cannot start an activity
        // outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File downloadFile = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI may not leave the app: the installer reads the package through
            // the FileProvider of the manifest, which covers the download folder (the cache folder).
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority passed is the package name, so the manifest's provider authority must
            // equal it or getUriForFile fails.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName(), downloadFile), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
