/*
 * Landing activity for launches from outside the app. It reads the incoming intent and forwards it
 * in one of two ways: a data URI goes to the router, and otherwise a "huya_action" extra picks one
 * of a fixed set of pages. Before forwarding, both paths set the report source to the
 * external-launch label, and they may open the main page first so the user has somewhere to return
 * to. A missing intent, an empty action or an unknown action falls back to the main page.
 */
package com.duowan.kiwitv.tv.activity;

import android.content.Intent;
import android.net.Uri;

import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.startup.BaseStartUpActivity;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.router.Router;

/**
 * 第三方跳转落地页中转
 */
public class TVTransferActivity extends BaseStartUpActivity {
    private static final String TAG = "TVTransferActivity";

    @Override
    public void toDestinationActivity() {
        Intent intent = this.getIntent();
        if (null == intent) {
            ActivityNavigation.toMain(this);
            return;
        }

        handleTransferIntent(intent);
    }

    @Override
    protected boolean invokeByOutside() {
        return true;
    }

    private void handleTransferIntent(final Intent intent) {
        // A data URI takes priority; the extras are read only when getData returns null.
        Uri uri = intent.getData();
        if (null != uri) {
            startToActivity(uri);
        } else {
            startToActivity(intent);
        }
    }

    private void startToActivity(final Uri uri) {
        KLog.info(TAG, "data uri is:%s", uri);
        // The main page may be started here, before the router opens the target, unless the path
        // is /home or backtype is "1".
        checkBackType(uri);
        checkIsLive(uri);
        String externalSource = uri.getQueryParameter("externalsource");
        // The label is prefixed with the externalsource query value, so externalsource=abc gives
        // "abc外部调起".
        if (FP.empty(externalSource)) {
            ReportSource.setRef("外部调起", "");
        } else {
            ReportSource.setRef(externalSource + "外部调起", "");//外链
        }

        Router.instance().send(uri); //转发Uri到HRouter层
        // Reporting happens after routing, and absent query parameters are sent as null values.
        report(uri);
    }

    private static final String HY_ACTION = "huya_action";
    private static final String HY_VIDEO_ACTION = "video";
    private static final String HY_LIVING_ACTION = "living";
    private static final String HY_VIDEO_CATEGORY_ACTION = "video_category";

    private void startToActivity(final Intent intent) {
        String key = intent.getStringExtra(HY_ACTION);
        // An empty or missing action cannot be matched, so it is logged and the main page is
        // opened.
        if (FP.empty(key)) {
            KLog.error(TAG, "[doAction] get action error, action is empty!");
            ActivityNavigation.toMain(this);
            return;
        }

        // 外部调起，上级频道永远这个名称
        ReportRef.getInstance().setRef("外部调起");
        ReportSource.setRef("外部调起", "");
        doAction(intent, key);
    }

    private void checkIsLive(Uri uri) {
        String lastStr = uri.getPath();
        // Only a URI whose whole path is exactly /live sets the upper-level ref; other URIs leave
        // it unchanged.
        if ("/live".equals(lastStr)) {
            ReportRef.getInstance().setRef("外部调起");
        }
    }

    private void report(Uri uri) {
        JsonObject params = new JsonObject();
        params.addProperty("source", uri.getQueryParameter("externalsource"));
        params.addProperty("gameId", uri.getQueryParameter("gameId"));
        params.addProperty("position", uri.getQueryParameter("position"));
        Report.event("sys/pageshow/app", params);
    }

    private void checkBackType(final Uri uri) {
        String lastStr = uri.getPath();
        // The main page is skipped for the /home path itself and whenever the backtype query value
        // is exactly "1".
        if (!"/home".equals(lastStr) && !"1".equals(uri.getQueryParameter("backtype"))) {
            ActivityNavigation.toMainWithSource(this, "fix-recommend", uri);
        }
    }

    private void checkBackType(final Intent intent) {
        String backtype = intent.getStringExtra("backtype");
        // Any backtype other than "1", including a missing extra, first opens the main page with
        // the same intent.
        if (!"1".equals(backtype)) {
            ActivityNavigation.toMain(this, intent);
        }
    }

    private void doAction(final Intent intent, final String key) {
        // Each recognised action runs checkBackType before opening its own page, so the main page
        // can sit beneath it; an unknown action only opens the main page.
        switch (key) {
            case HY_LIVING_ACTION:
                checkBackType(intent);
                ActivityNavigation.toLiveRoomWithSource(this, intent);
                break;

            case HY_VIDEO_ACTION:
                checkBackType(intent);
                ActivityNavigation.toVideoRoomWithSource(this, intent);
                break;

            case HY_VIDEO_CATEGORY_ACTION:
                checkBackType(intent);
                ActivityNavigation.toVideoCategoryPage(this, intent);
                break;

            default:
                ActivityNavigation.toMain(this);
        }
    }
}
