/*
 * IntentService that reports a hot-fix event for a rule id taken from the intent, and identifies
 * the user with the uid, guid and UA held by HotFixSdk. Events 0 and 1 are sent once, and every
 * outcome is only logged. Any other event goes through HotFixManager.reportInMainProc, which
 * records the outcome for later.
 */
package com.dallevex.mtp.hyhotfix.basic;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dallevex.mtp.hyhotfix.jce.UserId;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

public class HotFixReportService extends IntentService {

    public static final String EXTRA_RULEID = "extra_ruleid";

    public static final String EXTRA_EVENT = "extra_event";

    public HotFixReportService() {
        super(HotFixReportService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an SDK that returns no instance, ends the call without reporting.
        if (intent == null) {
            return;
        }

        if (HotFixSdk.getInstance() == null) {
            return;
        }

        // Missing extras default to rule 0 and event -1; -1 is neither 0 nor 1, so it takes the
        // reportInMainProc path.
        final int ruleId = intent.getIntExtra(EXTRA_RULEID, 0);
        final int event = intent.getIntExtra(EXTRA_EVENT, -1);

        UserId tid = new UserId();
        tid.lUid = HotFixSdk.getInstance().uid;
        tid.sGuid = HotFixSdk.getInstance().guid;
        tid.sHuYaUA = HotFixSdk.getInstance().ua;
        if (isDownloadEvent(event)) {
            NS.get(HotFixWupApi.class).reportMobileUpdateResult(
                    HotFixWupHelper.makeReportMobileUpdateResultReq(getApplicationContext(), tid, ruleId, event))
                    .enqueue(new NSCallback<Object>() {
                        @Override
                        public void onResponse(NSResponse<Object> response) {
                            Log.d("HotFixReportService", "reportMobileUpdateResult.onResponse");
                        }

                        @Override
                        public void onError(NSException e) {
                            Log.d("HotFixReportService", "reportMobileUpdateResult.onError", e);
                        }

                        @Override
                        public void onCancelled() {
                            Log.d("HotFixReportService", "reportMobileUpdateResult.onCancelled");
                        }
                    });
        } else {
            // Passes the service itself as the context, which reportInMainProc keeps for the
            // preference writes it makes when the response arrives.
            HotFixManager.reportInMainProc(this, tid, ruleId, event);
        }
    }

    private boolean isDownloadEvent(final int event) {
        return event == 0
                || 1 == event;
    }

}
