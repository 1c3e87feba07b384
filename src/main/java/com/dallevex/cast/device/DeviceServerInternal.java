package com.dallevex.cast.device;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.ark.util.KLog;
import com.dallevex.cast.Constant;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;
import com.dallevex.cast.action.GetMuteAction;
import com.dallevex.cast.action.GetPositionInfoAction;
import com.dallevex.cast.action.GetTransportInfoAction;
import com.dallevex.cast.action.GetVolumeAction;
import com.dallevex.cast.action.SetAVTransportURIAction;
import com.dallevex.cast.action.SetMuteAction;
import com.dallevex.cast.action.SetVolumeAction;
import com.dallevex.cast.http.NanoHTTPD;
import com.dallevex.cast.http.response.Response;
import com.dallevex.cast.httpu.HTTPMU;
import com.dallevex.cast.httpu.HTTPPacket;
import com.dallevex.cast.httpu.HTTPU;
import com.dallevex.cast.util.USN;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fi.iki.elonen.NanoHTTPD.Response.IStatus;
import fi.iki.elonen.NanoHTTPD.Response.Status;

/**
 * The UPnP MediaRenderer itself: the HTTP server (device and service descriptions, SOAP control,
 * GENA eventing) and SSDP (answers to M-SEARCH, alive and byebye announcements). The setting
 * cast.http.host names the address that it serves on and announces; without it, it serves on every
 * address and announces the first IPv4 address of this machine's network.
 */
class DeviceServerInternal implements HttpRequestListener {
    private static final String TAG = "DeviceServerInternal";
    private static final String DESCRIPTION_PATH = "/description.xml";
    private static final String[] SERVICE_NAMES = {"AVTransport", "RenderingControl", "ConnectionManager"};
    private static final int SUBSCRIBE_SECONDS = 1800;
    private static final IStatus PRECONDITION_FAILED = new IStatus() {
        @Override
        public int getRequestStatus() {
            return 412;
        }

        @Override
        public String getDescription() {
            return "412 Precondition Failed";
        }
    };

    private final Application mApplication;
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final ExecutorService mEventExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, Subscription> mSubscriptions = new ConcurrentHashMap<>();
    private ActionReceiveListener mActionReceiveListener;
    private HttpServer mHttpServer;
    private SsdpListener mSsdpListener;
    private SsdpSender mSsdpSender;
    private String mUdn;
    private String mLocation;
    private DeviceConfig mConfig;
    private volatile TransportState mTransportState = TransportState.NO_MEDIA_PRESENT;
    private volatile String mCurrentUri;
    private volatile String mCurrentUriMetaData;

    DeviceServerInternal(Application application) {
        mApplication = application;
    }

    ExecutorService getExecutorService() {
        return mExecutorService;
    }

    void setActionReceiveListener(ActionReceiveListener listener) {
        mActionReceiveListener = listener;
    }

    void start() throws Exception {
        mConfig = PreferenceUtil.getDeviceConfig(mApplication);
        mUdn = PreferenceUtil.getDeviceUUID(mApplication);
        String host = System.getProperty("cast.http.host");
        HttpServer httpServer = new HttpServer(host);
        httpServer.start();
        mHttpServer = httpServer;
        mLocation = "http://" + (host != null ? host : localAddress()) + ":" + httpServer.getListeningPort() + DESCRIPTION_PATH;
        SsdpSender sender = new SsdpSender();
        sender.start();
        mSsdpSender = sender;
        SsdpListener listener = new SsdpListener();
        listener.start();
        mSsdpListener = listener;
        KLog.info(TAG, "device started at %s", mLocation);
    }

    void stop() {
        if (mSsdpListener != null) {
            mSsdpListener.stop();
            mSsdpListener = null;
        }
        if (mSsdpSender != null) {
            mSsdpSender.stop();
            mSsdpSender = null;
        }
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }
        mSubscriptions.clear();
    }

    int getHttpPort() {
        HttpServer server = mHttpServer;
        return server == null ? -1 : server.getListeningPort();
    }

    void alive() {
        announce("ssdp:alive");
    }

    void byeBye() {
        announce("ssdp:byebye");
    }

    void notifyTransportStateChange(TransportState state) {
        mTransportState = state;
        sendEvent("AVTransport", "LastChange", lastChange(state));
    }

    void notifyDeviceAction(int actionType, String actionData) {
        sendEvent("ConnectionManager", "DeviceAction", actionType + "|" + (actionData == null ? "" : actionData));
    }

    private void announce(String nts) {
        HTTPMU listener = mSsdpListener;
        if (listener == null) {
            return;
        }
        for (String nt : notificationTypes()) {
            HTTPPacket packet = new HTTPPacket("NOTIFY * HTTP/1.1")
                    .setHeader("HOST", HTTPMU.SSDP_HOST + ":" + HTTPMU.SSDP_PORT)
                    .setHeader("NT", nt)
                    .setHeader("NTS", nts)
                    .setHeader("USN", usn(nt));
            if ("ssdp:alive".equals(nts)) {
                packet.setHeader("CACHE-CONTROL", IDeviceConstant.MAX_AGE_TXT)
                        .setHeader("LOCATION", mLocation)
                        .setHeader("SERVER", serverName());
            }
            listener.send(packet);
        }
    }

    private String[] notificationTypes() {
        return new String[]{USN.ROOTDEVICE, mUdn, Constant.DEVICE_TYPE_MEDIA_RENDERER,
                Constant.SERVICE_TYPE_AV_TRANSPORT, Constant.SERVICE_TYPE_RENDERING_CONTROL,
                Constant.SERVICE_TYPE_CONNECTION_MANAGER};
    }

    private String usn(String nt) {
        return nt.equals(mUdn) ? mUdn : mUdn + "::" + nt;
    }

    private static String serverName() {
        return "Android/" + Build.VERSION.RELEASE + " UPnP/1.0 cast/1.0";
    }

    /**
     * Answers an M-SEARCH for everything, the root device, this device, its type or one of its
     * services, to the sender.
     */
    private void onSearch(HTTPPacket packet) {
        String st = packet.getHeader("ST");
        HTTPU sender = mSsdpSender;
        if (st == null || sender == null || packet.getSource() == null) {
            return;
        }
        for (String nt : notificationTypes()) {
            if ("ssdp:all".equals(st) || nt.equals(st)) {
                HTTPPacket answer = new HTTPPacket("HTTP/1.1 200 OK")
                        .setHeader("CACHE-CONTROL", IDeviceConstant.MAX_AGE_TXT)
                        .setHeader("EXT", "")
                        .setHeader("LOCATION", mLocation)
                        .setHeader("SERVER", serverName())
                        .setHeader("ST", nt)
                        .setHeader("USN", usn(nt));
                sender.send(answer, packet.getSource());
            }
        }
    }

    @Override
    public Response onGetDeviceDescDoc() {
        DeviceConfig config = mConfig;
        String name = !TextUtils.isEmpty(config.brandName) ? config.brandName : Build.MODEL;
        StringBuilder services = new StringBuilder();
        for (int i = 0; i < SERVICE_NAMES.length; i++) {
            String service = SERVICE_NAMES[i];
            services.append("<service><serviceType>").append(Constant.ALL_SERVICE_TYPES[i]).append("</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service).append("</serviceId>")
                    .append("<SCPDURL>/").append(service).append("/scpd.xml</SCPDURL>")
                    .append("<controlURL>/").append(service).append("/control</controlURL>")
                    .append("<eventSubURL>/").append(service).append("/event</eventSubURL></service>");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:cast=\"urn:schemas-dallevex-com:cast-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + Constant.DEVICE_TYPE_MEDIA_RENDERER + "</deviceType>"
                + "<friendlyName>" + TextUtils.htmlEncode(name) + "</friendlyName>"
                + "<manufacturer>" + TextUtils.htmlEncode(Build.MANUFACTURER) + "</manufacturer>"
                + "<modelName>" + TextUtils.htmlEncode(Build.MODEL) + "</modelName>"
                + "<UDN>" + mUdn + "</UDN>"
                + "<cast:versionCode>" + config.versionCode + "</cast:versionCode>"
                + "<cast:deviceLevelInfo>" + TextUtils.htmlEncode(config.deviceLevelInfo) + "</cast:deviceLevelInfo>"
                + "<serviceList>" + services + "</serviceList></device></root>";
        return Response.newFixedLengthResponse(Status.OK, NanoHTTPD.MIME_XML, xml);
    }

    /**
     * The service descriptions ship as assets/dlna/&lt;service&gt;.xml.
     */
    @Override
    public Response onGetServiceDescDoc(String descDocUri) throws Exception {
        String service = serviceName(descDocUri);
        if (service == null) {
            return null;
        }
        InputStream in = mApplication.getAssets().open("dlna/" + service + ".xml");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Response.newFixedLengthResponse(Status.OK, NanoHTTPD.MIME_XML, out.toString("UTF-8"));
        } finally {
            NanoHTTPD.safeClose(in);
        }
    }

    /**
     * A new subscription (GENA) of callback to the service's events; answers its SID and time, and
     * sends the initial event.
     */
    @Override
    public Pair<String, Integer> onSubscribe(String servicePath, String callback, String NT, int subscribeTime) {
        String service = serviceName(servicePath);
        if (service == null || callback == null || !"upnp:event".equals(NT)) {
            return null;
        }
        int start = callback.indexOf('<');
        int end = callback.indexOf('>', start + 1);
        if (start < 0 || end < 0) {
            return null;
        }
        Subscription subscription = new Subscription();
        subscription.service = service;
        subscription.callback = callback.substring(start + 1, end);
        subscription.sid = "uuid:" + UUID.randomUUID();
        subscription.expires = System.currentTimeMillis() + SUBSCRIBE_SECONDS * 1000L;
        mSubscriptions.put(subscription.sid, subscription);
        if ("AVTransport".equals(service)) {
            sendEvent(subscription, "LastChange", lastChange(mTransportState));
        }
        return Pair.create(subscription.sid, SUBSCRIBE_SECONDS);
    }

    @Override
    public boolean onUnSubscribe(String servicePath, String sid) {
        return sid != null && mSubscriptions.remove(sid) != null;
    }

    /**
     * The device answers for the media it was given and for the volume itself; every action goes
     * on to the listener, which fills what the device does not know.
     */
    @Override
    public void onAction(Action action) {
        if (action instanceof SetAVTransportURIAction) {
            mCurrentUri = ((SetAVTransportURIAction) action).getPlayURL();
            mCurrentUriMetaData = action.getInArgument("CurrentURIMetaData");
        } else if (action instanceof GetPositionInfoAction) {
            ((GetPositionInfoAction) action).setPositionInfo(mCurrentUri, mCurrentUriMetaData);
        } else if (action instanceof GetVolumeAction || action instanceof SetVolumeAction
                || action instanceof GetMuteAction || action instanceof SetMuteAction) {
            renderingControl(action);
        }
        ActionReceiveListener listener = mActionReceiveListener;
        if (listener != null) {
            listener.onActionReceive(action);
        }
        if (action instanceof GetTransportInfoAction && action.getOutArgument("CurrentTransportState") == null) {
            ((GetTransportInfoAction) action).setTransportState(mTransportState);
        }
    }

    private void renderingControl(Action action) {
        AudioManager audio = (AudioManager) mApplication.getSystemService(Context.AUDIO_SERVICE);
        int max = Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (action instanceof SetVolumeAction) {
            int volume = ((SetVolumeAction) action).getDesiredVolume();
            if (volume < 0 || volume > 100) {
                throw new IllegalArgumentException("DesiredVolume out of range");
            }
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max / 100f), 0);
        } else if (action instanceof GetVolumeAction) {
            ((GetVolumeAction) action).setCurrentVolume(Math.round(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max));
        } else if (action instanceof SetMuteAction) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    ((SetMuteAction) action).getDesiredMute() ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            ((GetMuteAction) action).setCurrentMute(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * "AVTransport" for "/AVTransport/control" and the like; null for a path of no service.
     */
    private static String serviceName(String path) {
        if (path == null) {
            return null;
        }
        for (String service : SERVICE_NAMES) {
            if (path.startsWith("/" + service + "/")) {
                return service;
            }
        }
        return null;
    }

    private static String lastChange(TransportState state) {
        return "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                + "<TransportState val=\"" + state.name() + "\"/></InstanceID></Event>";
    }

    private void sendEvent(String service, String variable, String value) {
        for (Subscription subscription : mSubscriptions.values()) {
            if (subscription.expires < System.currentTimeMillis()) {
                mSubscriptions.remove(subscription.sid);
            } else if (subscription.service.equals(service)) {
                sendEvent(subscription, variable, value);
            }
        }
    }

    /**
     * A GENA NOTIFY of one variable to the subscriber's callback, in order of SEQ.
     */
    private synchronized void sendEvent(final Subscription subscription, String variable, String value) {
        final String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><" + variable + ">"
                + TextUtils.htmlEncode(value) + "</" + variable + "></e:property></e:propertyset>";
        final long seq = subscription.seq++;
        mEventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    URL url = new URL(subscription.callback);
                    byte[] content = body.getBytes("UTF-8");
                    socket = new Socket(url.getHost(), url.getPort() > 0 ? url.getPort() : 80);
                    socket.setSoTimeout(NanoHTTPD.SOCKET_READ_TIMEOUT);
                    String head = "NOTIFY " + (TextUtils.isEmpty(url.getFile()) ? "/" : url.getFile()) + " HTTP/1.1\r\n"
                            + "HOST: " + url.getHost() + ":" + socket.getPort() + "\r\n"
                            + "CONTENT-TYPE: " + NanoHTTPD.MIME_XML + "\r\n"
                            + "NT: upnp:event\r\nNTS: upnp:propchange\r\n"
                            + "SID: " + subscription.sid + "\r\nSEQ: " + seq + "\r\n"
                            + "CONTENT-LENGTH: " + content.length + "\r\nCONNECTION: close\r\n\r\n";
                    OutputStream out = socket.getOutputStream();
                    out.write(head.getBytes("ISO-8859-1"));
                    out.write(content);
                    out.flush();
                    socket.getInputStream().read();
                } catch (Exception e) {
                    KLog.error(TAG, "event to %s failed: %s", subscription.callback, e.toString());
                } finally {
                    NanoHTTPD.safeClose(socket);
                }
            }
        });
    }

    private static String localAddress() throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    private static class Subscription {
        String service;
        String callback;
        String sid;
        long seq;
        volatile long expires;
    }

    private class HttpServer extends NanoHTTPD {

        HttpServer(String host) {
            super(host, 0);
        }

        @Override
        public Response serve(Method method, String uri, Map<String, String> headers, String body, String remoteIp) {
            try {
                switch (method) {
                    case GET:
                        return DESCRIPTION_PATH.equals(uri) ? onGetDeviceDescDoc() : onGetServiceDescDoc(uri);
                    case POST:
                        return control(uri, headers.get("soapaction"), body);
                    case SUBSCRIBE:
                        return subscribe(uri, headers);
                    case UNSUBSCRIBE:
                        return onUnSubscribe(uri, headers.get("sid"))
                                ? Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "")
                                : Response.newFixedLengthResponse(PRECONDITION_FAILED, MIME_PLAINTEXT, "");
                    default:
                        return Response.newFixedLengthResponse(Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "");
                }
            } catch (Exception e) {
                KLog.error(TAG, "serve " + uri, e);
                return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "");
            }
        }

        private Response subscribe(String uri, Map<String, String> headers) {
            String sid = headers.get("sid");
            Pair<String, Integer> subscription = null;
            Subscription existing = sid == null ? null : mSubscriptions.get(sid);
            if (sid == null) {
                subscription = onSubscribe(uri, headers.get("callback"), headers.get("nt"), SUBSCRIBE_SECONDS);
            } else if (existing != null) {
                existing.expires = System.currentTimeMillis() + SUBSCRIBE_SECONDS * 1000L;
                subscription = Pair.create(sid, SUBSCRIBE_SECONDS);
            }
            if (subscription == null) {
                return Response.newFixedLengthResponse(PRECONDITION_FAILED, MIME_PLAINTEXT, "");
            }
            Response response = Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "");
            response.addHeader("SID", subscription.first);
            response.addHeader("TIMEOUT", "Second-" + subscription.second);
            response.addHeader("SERVER", serverName());
            return response;
        }

        /**
         * A SOAP call: SOAPACTION is "serviceType#actionName". A call that can't be read or carried
         * out is answered with a UPnP error (401 Invalid Action, 402 Invalid Args).
         */
        private Response control(String uri, String soapAction, String body) throws Exception {
            String serviceType = null;
            String actionName = null;
            if (soapAction != null) {
                String value = soapAction.replace("\"", "").trim();
                int hash = value.indexOf('#');
                if (hash > 0) {
                    serviceType = value.substring(0, hash);
                    actionName = value.substring(hash + 1);
                }
            }
            if (serviceType == null || actionName.isEmpty() || serviceName(uri) == null) {
                return error(new Action(serviceType == null ? "" : serviceType, ""), 401, "Invalid Action");
            }
            Action action;
            try {
                action = Action.decodeRequest(serviceType, actionName, body);
            } catch (Exception e) {
                KLog.error(TAG, "bad SOAP body for %s: %s", actionName, e.toString());
                return error(new Action(serviceType, actionName), 402, "Invalid Args");
            }
            try {
                onAction(action);
            } catch (IllegalArgumentException e) {
                return error(action, 402, "Invalid Args");
            }
            return Response.newFixedLengthResponse(Status.OK, MIME_XML, action.encodeToSuccessResponseBody());
        }

        private Response error(Action action, int code, String description) throws Exception {
            action.setErrorCode(code);
            action.setErrorDesc(description);
            return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_XML, action.encodeToErrorResponse());
        }
    }

    private class SsdpListener extends HTTPMU {
        SsdpListener() {
            super("SSDP");
        }

        @Override
        protected void handle(HTTPPacket packet) {
            if (packet.isRequest("M-SEARCH")) {
                onSearch(packet);
            }
        }
    }

    private static class SsdpSender extends HTTPU {
        SsdpSender() {
            super("SSDP search answers");
        }

        @Override
        protected void handle(HTTPPacket packet) {
            // nothing is searched from this socket
        }
    }
}
