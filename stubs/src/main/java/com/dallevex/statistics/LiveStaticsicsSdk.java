// Plain stand-in for the statistics SDK (page and event reports sent to a statistics server).
// It takes the program's events and writes each one, with the common fields, to the Android log
// under the tag "Statistics"; nothing is sent.
package com.dallevex.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallevex.statistics.core.StatisticsContent;
import com.dallevex.statistics.core.StatisticsOption;

import java.util.Map;

public class LiveStaticsicsSdk {

    /** Gives the uid of the logged-in user (0 when nobody is logged in). */
    public interface UidProvider {
        long getUid();
    }

    private static final String TAG = "Statistics";

    private static Context sContext;
    private static StatisticsOption sOption;
    private static UidProvider sUidProvider;
    private static volatile long sUid;
    private static volatile String sSguid;
    private static volatile boolean sPrivacyAuthority;
    private static volatile boolean sDetailsLog;
    private static volatile LiveCommonFieldProvider sLiveFieldProvider;
    private static boolean sMonitorRegistered;

    public static void init(Context context, StatisticsOption option) {
        init(context, option, null);
    }

    public static synchronized void init(Context context, StatisticsOption option, UidProvider uidProvider) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sOption = option;
        sUidProvider = uidProvider;
        Log.i(TAG, "init " + option);
    }

    public static void setPrivacyAuthority(boolean granted) {
        sPrivacyAuthority = granted;
    }

    public static void setDetailsLogEnable(boolean enable) {
        sDetailsLog = enable;
    }

    public static void setSguid(String sguid) {
        sSguid = sguid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static void setLiveCommonFieldProvider(LiveCommonFieldProvider provider) {
        sLiveFieldProvider = provider;
    }

    /** Reports a page show for every resumed activity. */
    public static synchronized void registerActivityLifecycleMonitor() {
        if (sMonitorRegistered || !(sContext instanceof Application)) {
            return;
        }
        sMonitorRegistered = true;
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                reportEvent("sys/pageshow", activity.getClass().getSimpleName(), 0L, null);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Start of watching a live channel. */
    public static void chnStartUp() {
        reportEvent("sys/chnstartup", "", 0L, liveFields());
    }

    /** End of watching a live channel. */
    public static void chnEndUp(long presenterUid, int gameId) {
        StatisticsContent content = liveFields();
        content.put("ayyuid", String.valueOf(presenterUid));
        content.put("gameid", String.valueOf(gameId));
        reportEvent("sys/chnendup", "", 0L, content);
    }

    public static void reportEvent(String eventId, String desc, long value, StatisticsContent content) {
        long uid = sUidProvider != null ? sUidProvider.getUid() : sUid;
        StringBuilder sb = new StringBuilder("event ").append(eventId);
        if (desc != null && !desc.isEmpty()) {
            sb.append(" desc=").append(desc);
        }
        sb.append(" value=").append(value).append(" uid=").append(uid).append(" sguid=").append(sSguid);
        if (content != null) {
            sb.append(' ').append(content);
        }
        if (sDetailsLog) {
            sb.append(" option=").append(sOption);
        }
        Log.i(TAG, sb.toString());
    }

    private static StatisticsContent liveFields() {
        StatisticsContent content = new StatisticsContent();
        LiveCommonFieldProvider provider = sLiveFieldProvider;
        Map<String, String> fields = provider == null ? null : provider.getLiveCommonField();
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                content.put(e.getKey(), e.getValue());
            }
        }
        return content;
    }
}
