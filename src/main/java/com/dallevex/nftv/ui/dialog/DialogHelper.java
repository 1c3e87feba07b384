package com.dallevex.nftv.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Helpers for dialogs shown over the app's full-screen activities.
 */
public class DialogHelper {

    /**
     * Gives the dialog's window the system bar visibility of the activity under it, so a full-screen activity
     * stays full screen while the dialog shows.
     */
    public static void applySystemVisibility(Dialog dialog, Activity activity) {
        Window dialogWindow = dialog == null ? null : dialog.getWindow();
        Window activityWindow = activity == null ? null : activity.getWindow();
        if (dialogWindow == null || activityWindow == null) {
            return;
        }
        View activityDecor = activityWindow.getDecorView();
        dialogWindow.getDecorView().setSystemUiVisibility(activityDecor.getSystemUiVisibility());
    }
}
