/*
 * Interface of shared string constants, among them the folder name that CommonLib.initLog logs
 * into.
 */
package com.dallevex.android.common;

public interface Constants {
    String UDB_APP_ID = "YOUR_UDB_APP_ID";
    String UDB_APP_KEY = "YOUR_UDB_APP_KEY";
    String UDB_VERIFY_APP_ID = "YOUR_UDB_VERIFY_APP_ID";
    String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    String ANDROID_PAD_UA = "adr_pad";
    String LOG_DIR_NAME = "log";

}
