package com.dallevex.cast.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dallevex.cast.Constant;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.Action;
import com.dallevex.cast.action.SetAVTransportURIAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cast device as a sender sees it, on loopback only: SSDP search, description, SOAP control
 * through both services to the main process's listener, GENA events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastDeviceTest {
    @Test
    public void senderFindsDeviceAndControlsIt() throws Exception {
        int ssdpPort = CastSender.useLoopback();
        Application app = RuntimeEnvironment.getApplication();
        DeviceConfig config = new DeviceConfig();
        config.brandName = "TestBrand";
        config.versionCode = 42;
        DeviceClient client = DeviceClient.getInstance(app, config);
        List<Action> received = new CopyOnWriteArrayList<>();
        client.setActionReceiveListener(received::add);
        CastSender.startServices(app);

        // SSDP: an M-SEARCH for media renderers is answered with the description's location
        String answer = CastSender.call(() -> CastSender.search(ssdpPort, Constant.DEVICE_TYPE_MEDIA_RENDERER));
        Matcher location = Pattern.compile("LOCATION: (\\S+)").matcher(answer);
        assertTrue(answer, location.find());
        assertTrue(answer, answer.contains("ST: " + Constant.DEVICE_TYPE_MEDIA_RENDERER));
        String description = CastSender.call(() -> CastSender.http("GET", location.group(1), null, null));
        assertTrue(description, description.contains("<friendlyName>TestBrand</friendlyName>"));
        assertTrue(description, description.contains("<controlURL>/AVTransport/control</controlURL>"));
        String base = location.group(1).replace("/description.xml", "");
        assertTrue(CastSender.call(() -> CastSender.http("GET", base + "/AVTransport/scpd.xml", null, null)).contains("<name>SetAVTransportURI</name>"));

        // GENA: a subscriber gets the transport state as it changes
        ServerSocket callback = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        String sid = CastSender.call(() -> CastSender.subscribe(base + "/AVTransport/event", "http://127.0.0.1:" + callback.getLocalPort() + "/cb"));
        assertTrue(sid, sid.startsWith("uuid:"));
        assertTrue(CastSender.call(() -> CastSender.readNotify(callback)).contains("NO_MEDIA_PRESENT"));

        // SOAP: SetAVTransportURI reaches the main process's listener
        String url = "http://127.0.0.1/live.flv?ctype=huya";
        String setUri = CastSender.call(() -> CastSender.soap(base, "SetAVTransportURI",
                "<InstanceID>0</InstanceID><CurrentURI>" + url.replace("&", "&amp;") + "</CurrentURI><AnchorId>1001</AnchorId>"));
        assertTrue(setUri, setUri.contains("SetAVTransportURIResponse"));
        CastSender.waitFor(() -> !received.isEmpty());
        SetAVTransportURIAction action = (SetAVTransportURIAction) received.get(0);
        assertEquals(url, action.getPlayURL());
        assertEquals(1001, action.getAnchorId());

        // the state sent by the main process is what GetTransportInfo and the subscriber get
        client.notifyTransportStateChange(TransportState.PLAYING);
        assertTrue(CastSender.call(() -> CastSender.readNotify(callback)).contains("PLAYING"));
        String info = CastSender.call(() -> CastSender.soap(base, "GetTransportInfo", "<InstanceID>0</InstanceID>"));
        assertTrue(info, info.contains("<CurrentTransportState>PLAYING</CurrentTransportState>"));
        String position = CastSender.call(() -> CastSender.soap(base, "GetPositionInfo", "<InstanceID>0</InstanceID>"));
        assertTrue(position, position.contains("<TrackURI>" + url + "</TrackURI>"));

        // a body that is no SOAP call gets a UPnP error and the device goes on answering
        String broken = CastSender.call(() -> CastSender.http("POST", base + "/AVTransport/control",
                "\"" + Constant.SERVICE_TYPE_AV_TRANSPORT + "#Seek\"", "<s:Envelope><s:Body><Seek"));
        assertTrue(broken, broken.startsWith("500") && broken.contains("<errorCode>402</errorCode>"));
        assertTrue(CastSender.call(() -> CastSender.soap(base, "Stop", "<InstanceID>0</InstanceID>")).contains("StopResponse"));

        DeviceServer.getInstance(app).stop();
        callback.close();
    }

    @Test
    public void stopAfterTheOtherSideDiedUnbindsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, DeviceClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceClientService.class),
                name, new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        MessageSender sender = new MessageSender(app, DeviceClientService.class);
        sender.send(Message.obtain());
        shadowOf(Looper.getMainLooper()).idle();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // the other side's process dies, then the device is stopped: no binding may restart it
        connection.onServiceDisconnected(name);
        sender.stopService();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
