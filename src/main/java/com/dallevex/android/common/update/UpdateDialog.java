/*
 * Wraps one AlertDialog built from the given context; each show call replaces its message and
 * cancelable flag before displaying it, so one instance can be shown again.
 */
package com.dallevex.android.common.update;

import android.app.AlertDialog;
import android.content.Context;

public class UpdateDialog {

    private AlertDialog mAlertDialog;

    public UpdateDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context)
                .setCustomTitle(null)
                .create();
    }

    public void show(String msg, boolean cancelable) {
        mAlertDialog.setMessage(msg);
        mAlertDialog.setCancelable(cancelable);
        mAlertDialog.show();
    }

}
