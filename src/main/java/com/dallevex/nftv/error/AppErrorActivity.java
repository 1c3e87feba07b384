/*
 * Shows a blocking alert that explains why the app cannot run, then exits the app. The reason is
 * an error type passed in the launch intent. Callers use start, which puts the type in an extra,
 * and onCreate maps it to a title and message pair. The OK button exits the app, and so does
 * pausing the screen.
 */
package com.dallevex.nftv.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallevex.nftv.KW;
import com.dallevex.nftv.dialog.KiwiAlert;
import com.dallevex.nftv.home.R;

public class AppErrorActivity extends Activity {
    private final static String EXTRA_ERR_TYPE = "ERR_TYPE";

    public final static int ERR_TYPE_ROMSPACE = 0;
    public final static int ERR_TYPE_SANDBOX = 1;
    public static final int ERR_TYPE_PROHIBIT = 2;
    public static final int ERR_TYPE_TV30 = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = 0;
        int desc = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as -1 and falls to the default branch, so ERR_TYPE_ROMSPACE
            // (0) and any unrecognised value both show the storage message.
            int type = getIntent().getIntExtra(EXTRA_ERR_TYPE, -1);
            switch (type) {
                case ERR_TYPE_SANDBOX:
                    title = R.string.sandbox_title;
                    desc = R.string.sandbox_desc;
                    break;
                case ERR_TYPE_PROHIBIT:
                    title = R.string.prohibit_title;
                    desc = R.string.prohibit_desc;
                    break;
                case ERR_TYPE_TV30:
                    title = R.string.tv30_title;
                    desc = R.string.tv30_desc;
                    break;
                default:
                    title = R.string.romspace_title;
                    desc = R.string.romspace_desc;
                    break;
            }

        }
        // The single OK button calls KW.leaveApp instead of dismissing the alert, so the user
        // cannot continue past it.
        new KiwiAlert.Builder(this).title(title).message(desc).addPositionButton(R.string.kw_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KW.leaveApp();
            }
        }).bulid().show();
    }

    @Override
    protected void onPause() {
        // Any pause, such as pressing home or another screen coming to the front, also leaves the
        // app.
        super.onPause();
        KW.leaveApp();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, int errType) {
        Intent intent = new Intent(context, AppErrorActivity.class);
        // NEW_TASK lets start be called with a non-Activity context such as the application
        // context, and EXCLUDE_FROM_RECENTS keeps this screen out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_TYPE, errType);
        context.startActivity(intent);
    }
}
