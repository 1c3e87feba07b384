package com.dallevex.nftv.report.impl.monitor.collector;

import com.duowan.monitor.core.MetricFilter;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;
import com.dallevex.nftv.report.api.provider.ILiveFieldProvider;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sees every metric: while the config switches monitoring off ("enabled": false) it drops them,
 * otherwise it adds the anchor of the live room being watched to the metrics that lack it.
 */
public class GlobalFilter implements OnStatusChangeListener, MetricFilter {

    private volatile boolean mEnabled = true;
    private volatile ILiveFieldProvider mLiveFieldProvider;

    public void setLiveFieldProvider(ILiveFieldProvider liveFieldProvider) {
        mLiveFieldProvider = liveFieldProvider;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onConfig(JSONObject config) {
        mEnabled = config == null || config.optBoolean("enabled", true);
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean filter(Metric metric) {
        if (!mEnabled) {
            return false;
        }
        metric.vDimension = addLiveFields(metric.vDimension);
        return true;
    }

    @Override
    public boolean filter(MetricDetail detail) {
        if (!mEnabled) {
            return false;
        }
        detail.vDimension = addLiveFields(detail.vDimension);
        return true;
    }

    private ArrayList<Dimension> addLiveFields(ArrayList<Dimension> dimensions) {
        ILiveFieldProvider provider = mLiveFieldProvider;
        if (provider == null || provider.getPresenterUid() <= 0) {
            return dimensions;
        }
        ArrayList<Dimension> result = dimensions == null ? new ArrayList<>() : dimensions;
        for (Dimension dimension : result) {
            if ("anchorUid".equals(dimension.sName)) {
                return result;
            }
        }
        result.add(new Dimension("anchorUid", String.valueOf(provider.getPresenterUid())));
        return result;
    }
}
