package com.dallevex.android.common.wup;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.mtp.hyns.NS;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.elvishew.xlog.XLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends one WUP request (a UniPacket holding the request as "tReq") to the WUP server and posts its answer on the
 * bus: the "tRsp" struct, decoded into the given response object, or a sticky BusEvent.NetworkError whose mFrom is
 * the request when the call fails or the server answers with an error code.
 */
public class WupHelper {

    private static final MediaType BINARY = MediaType.parse("application/multipart-formdata");

    /**
     * @param rsp    the struct the answer is read into and posted as; null when the answer is not wanted
     * @param sticky posts the answer as a sticky event, for a subscriber that registers later
     */
    public static void send(final JceStruct req, String funcName, String servantName, final JceStruct rsp,
                            final boolean sticky) {
        UniPacket packet = new UniPacket();
        packet.useVersion3();
        packet.setServantName(servantName);
        packet.setFuncName(funcName);
        packet.put("tReq", req);
        String url = PreferenceService.getInstance().getIsTestEnvironment() ? WupConstants.DEFAULT_URL_DEBUG
                : WupConstants.DEFAULT_URL_RELEASE;
        Request request = new Request.Builder().url(NS.routeUrl(url))
                .post(RequestBody.create(BINARY, packet.encode())).build();
        final String name = servantName + "." + funcName;
        CommonLib.okHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(name + " failed: " + e);
                EventBus.getDefault().postSticky(new BusEvent.NetworkError(e.toString(), req));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] body = response.body().bytes();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Object answer;
                try {
                    UniPacket reply = new UniPacket();
                    reply.decode(body);
                    Integer code = reply.get("", 0);
                    if (code != null && code != 0) {
                        onFailure(call, new IOException("code " + code));
                        return;
                    }
                    answer = rsp == null ? null : reply.get("tRsp", rsp);
                } catch (RuntimeException e) {
                    onFailure(call, new IOException("bad answer", e));
                    return;
                }
                if (answer == null) {
                    return;
                }
                if (sticky) {
                    EventBus.getDefault().postSticky(answer);
                } else {
                    EventBus.getDefault().post(answer);
                }
            }
        });
    }
}
