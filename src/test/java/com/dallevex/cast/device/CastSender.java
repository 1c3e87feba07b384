package com.dallevex.cast.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dallevex.cast.Constant;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A sender (a phone's cast app) on loopback, for the tests: SSDP search, HTTP, SOAP and GENA; and
 * the host's part, the device's two services created and bound as Android would.
 */
public final class CastSender {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private CastSender() {
    }

    /**
     * Points the device at loopback: its HTTP host and the SSDP address (a free port, the same for
     * the whole run, as the device reads it once).
     */
    public static int useLoopback() throws Exception {
        String port = System.getProperty("cast.ssdp.port");
        int ssdpPort = port != null ? Integer.parseInt(port) : freeUdpPort();
        System.setProperty("cast.http.host", "127.0.0.1");
        System.setProperty("cast.ssdp.host", "127.0.0.1");
        System.setProperty("cast.ssdp.port", String.valueOf(ssdpPort));
        return ssdpPort;
    }

    public static void startServices(Application app) {
        DeviceClientService clientService = Robolectric.buildService(DeviceClientService.class).create().get();
        DeviceServerService serverService = Robolectric.buildService(DeviceServerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceClientService.class),
                new ComponentName(app, DeviceClientService.class), clientService.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceServerService.class),
                new ComponentName(app, DeviceServerService.class), serverService.onBind(new Intent()));
    }

    /**
     * Runs a sender's call off the main thread and keeps the main looper going meanwhile.
     */
    /**
     * The device's base URL, found by an M-SEARCH for media renderers.
     */
    public static String find(int ssdpPort) throws Exception {
        String answer = call(() -> search(ssdpPort, Constant.DEVICE_TYPE_MEDIA_RENDERER));
        Matcher location = Pattern.compile("LOCATION: (\\S+)").matcher(answer);
        assertTrue(answer, location.find());
        return location.group(1).replace("/description.xml", "");
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        Future<T> future = SENDER.submit(callable);
        long end = System.currentTimeMillis() + 10000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static int freeUdpPort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    public static String search(int ssdpPort, String st) throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.setSoTimeout(1000);
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
                    + st + "\r\n\r\n").getBytes("UTF-8");
            for (int i = 0; i < 10; i++) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), ssdpPort));
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                    socket.receive(packet);
                    return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                } catch (java.net.SocketTimeoutException e) {
                    // the device may not be listening yet
                }
            }
            throw new AssertionError("no answer to M-SEARCH");
        }
    }

    public static String soap(String base, String action, String arguments) throws Exception {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\""
                + Constant.SERVICE_TYPE_AV_TRANSPORT + "\">" + arguments + "</u:" + action + "></s:Body></s:Envelope>";
        return http("POST", base + "/AVTransport/control", "\"" + Constant.SERVICE_TYPE_AV_TRANSPORT + "#" + action + "\"", body);
    }

    /**
     * "status body" of a GET or a SOAP POST.
     */
    public static String http(String method, String url, String soapAction, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", soapAction);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return (body == null ? "" : status + " ") + read(in);
    }

    public static String subscribe(String url, String callback) throws Exception {
        URL u = new URL(url);
        try (Socket socket = new Socket(u.getHost(), u.getPort())) {
            socket.getOutputStream().write(("SUBSCRIBE " + u.getPath() + " HTTP/1.1\r\nHOST: " + u.getHost() + ":" + u.getPort()
                    + "\r\nCALLBACK: <" + callback + ">\r\nNT: upnp:event\r\nTIMEOUT: Second-1800\r\n\r\n").getBytes("UTF-8"));
            Matcher sid = Pattern.compile("SID: (\\S+)").matcher(read(socket.getInputStream()));
            return sid.find() ? sid.group(1) : "";
        }
    }

    public static String readNotify(ServerSocket server) throws Exception {
        server.setSoTimeout(5000);
        try (Socket socket = server.accept()) {
            socket.setSoTimeout(5000);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            while (!out.toString("UTF-8").contains("</e:propertyset>") && (c = in.read()) >= 0) {
                out.write(c);
            }
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
            return out.toString("UTF-8");
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
