package com.dallevex.nftv.transmit.impl.hysignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalPushManager;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.jce.wup.UniPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/** A WUP request sent over the HySignal long link is answered by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HySignalExecutorTest {

    @Test
    public void wupRequestOverTheLinkGetsItsAnswer() throws Exception {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        BaseApp.gContext = ArkValue.gContext;
        BackendServer server = BackendServer.start();
        new ServiceCenterAction().run();
        HySignalPushManager.getInstance().init();
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        ServiceCenter.getService(ITransmitService.class).getHySignalExecutor().read(
                new NFTVUiWupFunction.GetNFTVMainTabItem(), new TransportRequestListener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response, Transporter<?, ?> transporter) {
                        results.add(response);
                    }

                    @Override
                    public void onError(DataException exception, Transporter<?, ?> transporter) {
                        results.add(exception);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onProducerEvent(int type) {
                    }
                });

        Object result = results.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof HttpResult);
        NetworkResponse response = (NetworkResponse) ((HttpResult) result).mRsp;
        assertEquals(200, response.statusCode);
        UniPacket packet = new UniPacket();
        packet.decode(response.data);
        assertEquals("getNFTVMainTabItem", packet.getFuncName());
        assertTrue(packet.get("tRsp", new GetNFTVMainTabItemRsp()) != null);
        assertTrue(server.getCalls().contains("nftvui/getNFTVMainTabItem"));
    }
}
