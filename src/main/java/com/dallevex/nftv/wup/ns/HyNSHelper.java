package com.dallevex.nftv.wup.ns;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.ark.ArkValue;
import com.duowan.ark.http.v2.wup.KiwiWupProtocol;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSTransporter;
import com.dallevex.mtp.hyns.api.Call;
import com.dallevex.mtp.hyns.api.Request;
import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;
import com.dallevex.mtp.hyns.wup.WupProtocol;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.wup.WupUrl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's side of the name service: sets up the WUP protocols, gives the device's guid and the
 * addresses the name service knows for a domain. The server that every domain resolves to is the
 * name service's setting ({@link NS#SERVER_PROPERTY}); without it no domain has an address here
 * and callers fall back to the domain names.
 */
public final class HyNSHelper {

    private static final String TAG = "HyNSHelper";
    private static final String KEY_GUID = "hyns_guid";

    private static final NSTransporter sTransporter = new MtpVolleyTransporter();
    private static volatile String sGuid;
    private static volatile Map<String, String> sExperimentConfig = Collections.emptyMap();

    private HyNSHelper() {
    }

    public static void init(Context context, boolean testEnv) {
        KiwiWupProtocol protocol = new KiwiWupProtocol();
        protocol.setTransporter(sTransporter);
        NS.initProtocol(KiwiWupProtocol.class, protocol);
        // api interfaces of the plain WUP protocol (the ad tracking service) go to the WUP server too
        WupProtocol wupProtocol = NS.getProtocolImpl(WupProtocol.class);
        wupProtocol.setTransporter(sTransporter);
        wupProtocol.setUrlGetter(new WupProtocol.UrlGetter() {
            @Override
            public String getUrl(String cgi, String servant) {
                return WupUrl.getUrl();
            }
        });
        KLog.info(TAG, "init, testEnv:%s, server:%s, guid:%s", testEnv, NS.getServerAddress(), getGuid());
    }

    /**
     * The device's guid: made once and kept in the settings; its first use is announced with
     * {@link NSEvent.OnGetGuidResult}.
     */
    public static String getGuid() {
        if (sGuid != null) {
            return sGuid;
        }
        boolean created = false;
        synchronized (HyNSHelper.class) {
            if (sGuid == null) {
                Config config = Config.getInstance(ArkValue.gContext);
                String guid = config.getString(KEY_GUID, null);
                if (TextUtils.isEmpty(guid)) {
                    guid = UUID.randomUUID().toString().replace("-", "");
                    config.setString(KEY_GUID, guid);
                }
                sGuid = guid;
                created = true;
            }
        }
        if (created) {
            ArkUtils.send(new NSEvent.OnGetGuidResult(sGuid));
        }
        return sGuid;
    }

    /**
     * The addresses of host that the name service knows; empty when it knows none.
     */
    public static String[] getIpsSync(String host, long timeoutMillis) {
        String server = NS.getServerAddress();
        if (server == null || TextUtils.isEmpty(host)) {
            return new String[0];
        }
        int port = server.lastIndexOf(':');
        return new String[]{port > 0 ? server.substring(0, port) : server};
    }

    public static Map<String, String[]> getDomainIpMap(List<String> domains, long timeoutMillis) {
        Map<String, String[]> ips = new HashMap<>();
        for (String domain : domains) {
            ips.put(domain, getIpsSync(domain, timeoutMillis));
        }
        return ips;
    }

    /**
     * The experiment groups this client is in, as the dynamic config gave them.
     */
    public static void updateExperimentConfig(Map<String, String> experimentConfig) {
        sExperimentConfig = experimentConfig != null ? new HashMap<>(experimentConfig) : Collections.<String, String>emptyMap();
        KLog.debug(TAG, "experiment config:%s", sExperimentConfig);
    }

    /**
     * A call on the long link.
     */
    public static Call newCall(Request request) {
        return new Call(request);
    }
}
