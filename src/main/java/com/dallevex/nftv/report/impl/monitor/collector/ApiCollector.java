/*
 * Turns per-request ApiStat records into monitor SDK metrics and hands each record back to
 * IApiStatManager once it has been read. onConfig sets the general enable flag and the detail flag
 * from the monitor config. onStart and the dynamic-config event both feed getApiFilterList, which
 * loads a list of critical paths. reportApiStat sends time and size metrics only when enabled,
 * while reportTxApiStat also sends the transaction time for critical paths when the collector is
 * disabled. The time and size metrics carry the four dimensions built by createApiDimension.
 */
package com.dallevex.nftv.report.impl.monitor.collector;

import android.text.TextUtils;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Field;
import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.report.api.monitor.ApiStat;
import com.dallevex.nftv.report.api.monitor.IApiStatManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * api 接口监控数据
 */
public class ApiCollector implements OnStatusChangeListener {

    private static final String TAG = "ApiCollector";
    /**
     * Set only by onConfig; it gates reportApiStat completely, and gates reportTxApiStat for paths
     * outside mApiPaths.
     */
    private boolean mEnabled;
    /**
     * Lets reportApiDetail send in non-debuggable builds.
     */
    private boolean mDetails;
    /**
     * Dynamic config key whose value is expected to be a JSON array of path strings.
     */
    private static final String NOT_FILTER_API_LIST = "MonitorCriticalAPI";
    /**
     * Null until a non-empty list has been parsed; a later empty or unparsable value leaves the
     * previous list in place.
     */
    private List<String> mApiPaths;

    @Override
    public void onStart() {
        // Posted to the main handler so the config service is read there; if the service or its
        // config is not ready, the list keeps its current value until onDynamicConfig delivers
        // one.
        BaseApp.gMainHandler.post(() -> {
            IDynamicConfigModule service = ServiceCenter.getService(IDynamicConfigModule.class);
            if (service != null && service.getConfig() != null) {
                getApiFilterList(service.getConfig());
            }
        });
    }

    @Override
    public void onConfig(JSONObject config) {
        // A null config, or missing keys (optBoolean then yields false), switches both flags off.
        boolean enabled = false;
        boolean details = false;
        if (config != null) {
            enabled = config.optBoolean("enabled");
            details = config.optBoolean("details");
        }
        mEnabled = enabled;
        mDetails = details;
    }

    @Override
    public void onStop() {
    }

    public void reportApiStat(ApiStat apiStat) {
        if (null == apiStat) {
            return;
        }
        // Each metric is sent only when its value is positive, so a stat with responseTime 120 and
        // both sizes 0 yields a single response_time metric.
        if (mEnabled && shouldReport(apiStat)) {
            if (apiStat.responseTime > 0) {
                reportApiTime(apiStat);
            }
            if (apiStat.responseSize > 0) {
                reportApiResSize(apiStat);
            }
            if (apiStat.requestSize > 0) {
                reportApiReqSize(apiStat);
            }
        }
        // The stat is handed back whether or not anything was sent, and only after the metric
        // builders have read its fields; a null stat returns earlier and is never passed to
        // recycle.
        IApiStatManager apiStatManager = ServiceCenter.getService(IApiStatManager.class);
        apiStatManager.recycle(apiStat);
    }

    /**
     * 上报接口耗时
     * 上报关键的运营接口
     *
     * @param apiStat
     */
    public void reportTxApiStat(ApiStat apiStat) {
        if (null == apiStat) {
            return;
        }
        // A path in mApiPaths is reported even when mEnabled is false: with mEnabled false and
        // mApiPaths holding /a, a stat for /a is sent, while one for /b is only recycled.
        if (mEnabled || isMonitorCriticalApi(apiStat.path, mApiPaths)) {
            if (shouldReport(apiStat)) {
                if (apiStat.responseTime > 0) {
                    reportTxApiTime(apiStat);
                }
            }
        }
        IApiStatManager apiStatManager = ServiceCenter.getService(IApiStatManager.class);
        apiStatManager.recycle(apiStat);
    }

    private boolean isMonitorCriticalApi(String path, List<String> criticalApi) {
        // Returns false when the list is null or empty, which is the state before any dynamic
        // config has been parsed.
        KLog.debug(TAG, "isMonitorCriticalApi %s,%s", path, FP.empty(criticalApi) ? "false" : ListEx.contains(criticalApi, path));
        return !FP.empty(criticalApi) && ListEx.contains(criticalApi, path);
    }

    private boolean shouldReport(ApiStat apiStat) {
        if (!TextUtils.isEmpty(apiStat.path) && apiStat.dataType != ApiStat.DataType.wup) {
        }
        return true;
    }

    /**
     * The request and response size metrics carry success and return code as metric fields,
     * whereas reportTxApiTime adds them as dimensions.
     */
    private void reportApiReqSize(ApiStat apiStat) {
        Metric apiReqSizeMetric = MonitorSDK.createMetric("api", "request_size", apiStat.requestSize, EUnit.EUnit_Bytes);
        apiReqSizeMetric.vDimension = createApiDimension(apiStat);
        apiReqSizeMetric.iSuccess = apiStat.success;
        apiReqSizeMetric.iRetCode = apiStat.retCode;
        MonitorSDK.request(apiReqSizeMetric);
    }

    private void reportApiResSize(ApiStat apiStat) {
        Metric apiResSizeMetric = MonitorSDK.createMetric("api", "response_size", apiStat.responseSize, EUnit.EUnit_Bytes);
        apiResSizeMetric.vDimension = createApiDimension(apiStat);
        apiResSizeMetric.iSuccess = apiStat.success;
        apiResSizeMetric.iRetCode = apiStat.retCode;
        MonitorSDK.request(apiResSizeMetric);
    }

    private void reportApiTime(ApiStat apiStat) {
        Metric apiTimeMetric = MonitorSDK.createMetric("api", "response_time", apiStat.responseTime, EUnit.EUnit_Milliseconds);
        apiTimeMetric.vDimension = createApiDimension(apiStat);
        // The error text goes into the extended description on the time metric only, not on the
        // size metrics.
        if (!TextUtils.isEmpty(apiStat.errorInfo)) {
            apiTimeMetric.sExtDesc = apiStat.errorInfo;
        }
        apiTimeMetric.iSuccess = apiStat.success;
        apiTimeMetric.iRetCode = apiStat.retCode;
        MonitorSDK.request(apiTimeMetric);
    }

    /**
     * 上报关键接口耗时。挂起超过30秒的不上报。
     */
    private void reportTxApiTime(ApiStat apiStat) {
        // Suspend time is compared in milliseconds: 30000 is still reported, 30001 is dropped.
        if (apiStat.suspendTime > 30 * 1000) {
            return;
        }
        MetricDetail detail = MonitorSDK.createMetricDetail("api", "tx_response_time");
        detail.vDimension = createApiDimension(apiStat);
        if (detail.vExLog == null) {
            detail.vExLog = new ArrayList<>();
        }
        // Suspend time goes into the extended log rather than the dimensions, while success and
        // retcode are appended after the four standard dimensions.
        ListEx.add(detail.vExLog, new Dimension("suspend_time", String.valueOf(apiStat.suspendTime)));
        ListEx.add(detail.vDimension, new Dimension("success", String.valueOf(apiStat.success)));
        ListEx.add(detail.vDimension, new Dimension("retcode", String.valueOf(apiStat.retCode)));

        List<Field> fields = new ArrayList<>();
        ListEx.add(fields, new Field("value", apiStat.responseTime));
        // The cast holds because fields was created as an ArrayList.
        detail.vFiled = (ArrayList<Field>) fields;
        MonitorSDK.request(detail);
        if (ArkValue.debuggable()) {
            KLog.info(TAG, "reportTxApiTime:" + detail);
        }
    }

    /**
     * 上报接口耗时分布
     *
     * @param path             路径
     * @param targetStatistics 策略： 分布种类
     */
    public void reportApiDetail(String path, String policyType, Map<String, Integer> targetStatistics) {
        // Debuggable builds always send; other builds send only when onConfig has set the details
        // flag.
        if (!ArkValue.debuggable() && !mDetails) {
            return;
        }
        if (targetStatistics == null || targetStatistics.size() == 0 || TextUtils.isEmpty(path)) {
            return;
        }

        MetricDetail detail = MonitorSDK.createMetricDetail("api", "tx_response_detail");
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("policy_type", policyType));
        ListEx.add(dimensions, new Dimension("path", path));

        Set<String> detailNameSet = MapEx.keySet(targetStatistics);
        List<Field> fields = new ArrayList<>();
        if (detailNameSet != null) {
            for (String detailName : detailNameSet) {
                Integer value = MapEx.get(targetStatistics, detailName, (Integer) null);
                // Null or negative counts are skipped: for {p50=120, p90=-1} only the p50 field is
                // sent, and if every value is skipped the metric is not requested at all.
                if (value == null || value < 0) {
                    continue;
                }
                ListEx.add(fields, new Field(detailName, value));
            }
        }

        if (fields.size() > 0) {
            detail.vFiled = (ArrayList<Field>) fields;
            detail.vDimension = dimensions;
            MonitorSDK.request(detail);
        }
    }

    /**
     * Builds a fresh list on each call, in the order schema, authority, path, dataType, with none
     * in place of any null value; reportTxApiTime appends further dimensions to it.
     */
    private ArrayList<Dimension> createApiDimension(ApiStat apiStat) {
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("schema", apiStat.scheme != null ? apiStat.scheme.toString() : "none"));
        ListEx.add(dimensions, new Dimension("authority", formatDimensionValue(apiStat.authority)));
        ListEx.add(dimensions, new Dimension("path", formatDimensionValue(apiStat.path)));
        ListEx.add(dimensions, new Dimension("dataType", apiStat.dataType != null ? apiStat.dataType.toString() : "none"));

        return dimensions;
    }

    private void getApiFilterList(DynamicConfigInterface.DynamicConfigResult dynamicConfigResult) {
        if (dynamicConfigResult == null) {
            return;
        }
        String filterList = dynamicConfigResult.get(NOT_FILTER_API_LIST);
        if (!FP.empty(filterList)) {
            try {
                // The value is parsed as a JSON array of strings, for example ["/a","/b"]; any
                // parse or type error is logged and the current list is kept.
                JsonElement je = new JsonParser().parse(filterList);
                Type listT = new TypeToken<List<String>>() {
                }.getType();
                List<String> tempList = new Gson().fromJson(je, listT);
                if (!FP.empty(tempList)) {
                    mApiPaths = tempList;
                }
            } catch (Exception e) {
                KLog.error(TAG, "IDynamicConfigResult parse " + NOT_FILTER_API_LIST + " error ", e);
            }
        }
    }

    /**
     * Event bus handler for dynamic config results; it refreshes the critical path list through
     * the same parser that onStart uses.
     */
    @Subscribe
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult dynamicConfigResult) {
        KLog.debug(TAG, "onDynamicConfig");
        if (dynamicConfigResult == null) {
            KLog.info(TAG, "null == result");
            return;
        }
        getApiFilterList(dynamicConfigResult);
    }

    private String formatDimensionValue(String string) {
        return string == null ? "none" : string;
    }

}
