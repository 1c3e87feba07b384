/*
 * Sends report events to the statistics SDK and holds any that arrive before initialization. The
 * service start runs init once, which replays the held events in arrival order through the public
 * report methods and then empties the queue. Every kind of event ends in reportPasEvent, which
 * copies the event's contents into a StatisticsContent and sends them under the id stored at the
 * "eid" key.
 */
package com.dallevex.nftv.report.impl;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.ReportInterface;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.AutoAnalyzeLogReport;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.statistics.LiveStaticsicsSdk;
import com.dallevex.statistics.core.StatisticsContent;
import com.hyex.collections.ListEx;

import java.util.LinkedList;
import java.util.List;

public class ReportModule extends AbsXService implements IReportModule {

    /**
     * Once true, report calls bypass the queue; nothing sets it back to false.
     */
    private boolean inited = false;

    private final List<Object> mStickyEventQueue = new LinkedList<>();

    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    public synchronized void init() {

        if (inited) {
            return;
        }
        // Set before draining so that the replayed calls below pass through cachedCauseWaitInit
        // instead of being added back to the list that is being iterated.
        inited = true;

        synchronized (mStickyEventQueue) {
            if (!FP.empty(mStickyEventQueue)) {

                for (Object event : mStickyEventQueue) {
                    if (event instanceof ReportInterface.ReportEvent) {
                        reportEvent((ReportInterface.ReportEvent) event);
                    } else if (event instanceof ReportInterface.ValueReport) {
                        reportValue((ReportInterface.ValueReport) event);
                    } else if (event instanceof ReportInterface.ErrorReport) {
                        reportError((ReportInterface.ErrorReport) event);
                    } else if (event instanceof ReportInterface.NormalReportEvent) {
                        reportPasEvent((ReportInterface.NormalReportEvent) event);
                    }
                }
                ListEx.clear(mStickyEventQueue);
            }
        }
    }

    @Override
    public void reportPasEvent(ReportInterface.NormalReportEvent event) {
        StatisticsContent statisticsContent = new StatisticsContent();
        for (String key : event.getContents().keySet()) {
            // Null values are sent as empty strings, and non-null ones as their toString().
            String value = event.getContents().get(key) == null ?
                    "" : event.getContents().get(key).toString();
            statisticsContent.put(key, value);
        }
        // The "eid" entry must be present and non-null, or toString() throws NullPointerException.
        LiveStaticsicsSdk.reportEvent(event.getContents().get("eid").toString(), "", 0L, statisticsContent);
    }

    /**
     * Returns true and queues the event while init has not run. The check and the add share the
     * queue lock with the drain in init, so an event is either queued before the drain or reported
     * directly.
     */
    private boolean cachedCauseWaitInit(Object event) {

        synchronized (mStickyEventQueue) {
            if (!inited) {
                ListEx.add(mStickyEventQueue, event);
                return true;
            }
        }

        return false;
    }

    @Override
    public void reportEvent(ReportInterface.ReportEvent event) {

        if (cachedCauseWaitInit(event)) {
            return;
        }

        // ReportEvent, ValueReport and ErrorReport are all passed to reportPasEvent, so each is a
        // NormalReportEvent.
        reportPasEvent(event);
    }

    @Override
    public void reportValue(ReportInterface.ValueReport report) {

        if (cachedCauseWaitInit(report)) {
            return;
        }

        reportPasEvent(report);
    }

    @Override
    public void reportError(ReportInterface.ErrorReport report) {

        if (cachedCauseWaitInit(report)) {
            return;
        }

        reportPasEvent(report);
    }

    @Override
    public void reportLog(String process, String erroreType, String platId) {
        // A new AutoAnalyzeLogReport is made on each call, and this path does not go through the
        // pre-init queue.
        new AutoAnalyzeLogReport().reportLog(process, erroreType, platId);
    }

    @Override
    public String getRef() {
        return ReportRef.getInstance().getRef();
    }
}
