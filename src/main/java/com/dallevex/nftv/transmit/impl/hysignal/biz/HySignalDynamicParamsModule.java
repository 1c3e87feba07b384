package com.dallevex.nftv.transmit.impl.hysignal.biz;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.transmit.api.IHySignalDynamicParamsModule;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each hyadr_hysignal_task_* key of the dynamic config holds a JSON object from cgi to value, for
 * example {"/liveui/getLivingInfo": 3}.
 */
public class HySignalDynamicParamsModule extends AbsXService implements IHySignalDynamicParamsModule {

    private static final String TAG = "HySignalDynamicParamsModule";

    /** The long link. */
    private static final int DEFAULT_CHANNEL = 2;

    private static final String[] KEYS = {
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_CHANNELSELECT,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_LIMITFLOW,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_LIMITFREQUENCY,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_NETWORKSTATUSSENSITIVE,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_RETRYCOUNT,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_PRIORITY,
            DynamicConfigInterface.KEY_HYSIGNAL_TASK_TOTALTIMEOUT};

    private volatile Map<String, JSONObject> mParams = new HashMap<>();

    @Override
    protected void onStart() {
        super.onStart();
        IDynamicConfigModule config = ServiceCenter.getService(IDynamicConfigModule.class);
        if (config != null) {
            update(config.getConfig());
        }
    }

    @Subscribe
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult result) {
        update(result);
    }

    private void update(DynamicConfigInterface.DynamicConfigResult result) {
        if (result == null) {
            return;
        }
        Map<String, JSONObject> params = new HashMap<>();
        for (String key : KEYS) {
            String value = result.get(key);
            if (FP.empty(value)) {
                continue;
            }
            try {
                params.put(key, new JSONObject(value));
            } catch (JSONException e) {
                KLog.error(TAG, "bad %s: %s", key, value);
            }
        }
        mParams = params;
    }

    private Object value(String key, String cgi) {
        JSONObject values = mParams.get(key);
        return values == null || cgi == null ? null : values.opt(cgi);
    }

    private int intValue(String key, String cgi, int defaultValue) {
        Object value = value(key, cgi);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private boolean booleanValue(String key, String cgi, boolean defaultValue) {
        Object value = value(key, cgi);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return defaultValue;
        }
        return intValue(key, cgi, defaultValue ? 1 : 0) != 0;
    }

    @Override
    public int getChannelSelect(String cgi) {
        return intValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_CHANNELSELECT, cgi, DEFAULT_CHANNEL);
    }

    @Override
    public boolean getLimitFlow(String cgi) {
        return booleanValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_LIMITFLOW, cgi, false);
    }

    @Override
    public boolean getLimitFrequency(String cgi) {
        return booleanValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_LIMITFREQUENCY, cgi, false);
    }

    @Override
    public boolean getNetworkStatusSensitive(String cgi) {
        return booleanValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_NETWORKSTATUSSENSITIVE, cgi, false);
    }

    @Override
    public int getRetryCount(String cgi, int defaultRetryCount) {
        return intValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_RETRYCOUNT, cgi, defaultRetryCount);
    }

    @Override
    public int getPriority(String cgi, int defaultPriority) {
        return intValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_PRIORITY, cgi, defaultPriority);
    }

    @Override
    public int totalTimeout(String cgi) {
        return intValue(DynamicConfigInterface.KEY_HYSIGNAL_TASK_TOTALTIMEOUT, cgi, 0);
    }
}
