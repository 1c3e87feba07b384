/*
 * Resolves a device model string once and keeps it both in a static field and in the persisted
 * Config store. queryDeviceType does nothing when DeviceUtil.isNotVehicle() is false. Otherwise it
 * reuses a stored value if there is one, or reads the "devicemodel" column from a content
 * provider, either inline or on a background thread. getDeviceType returns whatever has been
 * resolved so far, so a caller that reads before an async query ends gets an empty string.
 */
package com.dallevex.nftv.device;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;

class TCLDeviceChecker {

    // ==================================== Constants ===================
    final private static String CONFIG_DEVICE_TYPE = "config_device_type";
    final private static Uri CONTENT_URI = Uri
            .parse("content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken");

    // =================================================================

    private static volatile String sDeviceType = null;


    public static String getDeviceType() {
        Log.i("DeviceUtil", "==getDeviceType:" + sDeviceType);
        return sDeviceType == null ? "" : sDeviceType;
    }

    public static void queryDeviceType(boolean byAsync) {
        Log.i("DeviceUtil", "==queryDeviceType, start==" + DeviceUtil.isNotVehicle());

        if (!DeviceUtil.isNotVehicle()) {
            return;
        }

        // The persisted value wins over the provider, so once a model has been saved, later calls
        // and later launches never query the provider again.
        String deviceType = Config.getInstance(BaseApp.gContext).getString(CONFIG_DEVICE_TYPE, "");
        if (!FP.empty(deviceType)) {
            sDeviceType = deviceType;
            Log.i("DeviceUtil", "==queryDeviceType, has cache:" + sDeviceType);
            return;
        }

        if (byAsync) {
            KHandlerThread.runAsync(() -> queryDeviceTypeInner());
        } else {
            queryDeviceTypeInner();
        }
    }

    private static void queryDeviceTypeInner() {
        try {
            String[] projection = new String[]{
                    "devicemodel"
            };

            Cursor cursor = BaseApp.gContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                try {
                    // Rows are scanned until the first non-empty model and later rows are ignored.
                    // If no row has a value, nothing is stored, so the next call queries again.
                    if (cursor.moveToFirst()) {
                        do {
                            String info = cursor.getString(cursor.getColumnIndex("devicemodel"));
                            if (!FP.empty(info)) {
                                makeClientType(info);
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }

            Log.i("DeviceUtil", "==queryDeviceType, end==");
        } catch (Throwable throwable) {
            Log.e("DeviceUtil", "query device error", throwable);
        }
    }

    private static void makeClientType(String deviceType) {
        if (!TextUtils.isEmpty(deviceType)) {
            sDeviceType = deviceType;
            Config.getInstance(BaseApp.gContext).setString(CONFIG_DEVICE_TYPE, deviceType);
            Log.i("DeviceUtil", "==makeClientType:" + deviceType);
        }
    }
}
