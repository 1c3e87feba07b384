/*
 * Sends several UniPacketFunctions in one HTTP POST and gives each its own part of the combined
 * reply. The constructor points every child at one shared FakeHttpTransporter, so a child's read
 * on it only records the child's listener and does not go to the network. encodeBody joins the
 * children's packets, stamping each with its array index as the request id. onReadResponse splits
 * the reply on the length prefixes and files each packet under that id, and onResponse then passes
 * slot i to child i through the fake transporter. The order of the constructor arguments therefore
 * links request ids, response slots and children.
 */
package com.duowan.ark.http.v2.wup;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.ark.data.transporter.param.ServiceResponse;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.ark.http.v2.HttpFunction;
import com.duowan.ark.util.KLog;
import com.duowan.jce.wup.UniPacket;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.ArrayUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 把多个Function打包在一起请求，返回的是合成后的单个response，拆分解析后分别回调各个Function
 */
public abstract class MergeUniPacketFunction extends HttpFunction<ServiceResponse[]> {

    /**
     * Index i is both the request id stamped in encodeBody and the response slot delivered to this
     * child.
     */
    private UniPacketFunction<?, ?>[] mFunctions;
    /**
     * One instance is shared by all the children and maps each child's params to its waiting
     * listener.
     */
    private FakeHttpTransporter mFakeHttpTransporter = new FakeHttpTransporter();

    public MergeUniPacketFunction(UniPacketFunction<?, ?>... uniPacketFunctions) {
        mFunctions = uniPacketFunctions;

        for(UniPacketFunction<?, ?> uniPacketFunction : uniPacketFunctions) {
            uniPacketFunction.setFunctionExecutor(mFakeHttpTransporter);
        }
    }

    @Override
    public void execute() {
        // The combined request starts first and the children then register with the fake
        // transporter; notifyData ignores any child that has not registered by the time the reply
        // arrives.
        super.execute();
        for(UniPacketFunction<?, ?> uniPacketFunction: mFunctions) {
            uniPacketFunction.execute();
        }
    }

    @Override
    public void onResponse(final ServiceResponse[] response, Transporter<?, ?> transporter) {
        super.onResponse(response, transporter);
        // Each child is its own HttpParams key, so slot i reaches only the listener that
        // mFunctions[i] registered.
        for (int i = 0; i < response.length; i++) {
            mFakeHttpTransporter.notifyData(mFunctions[i], new HttpResult(response[i]), transporter);
        }
    }

    @Override
    public void onResponse(ServiceResponse[] response, boolean fromCache) {

    }

    @Override
    public void onProducerEvent(int eventId) {
        super.onProducerEvent(eventId);
    }

    @Override
    public String getCacheKey() {
        // A fixed name, so every merged instance shares one cache key whatever its children are.
        return MergeUniPacketFunction.class.getSimpleName();
    }

    @Override
    public Class<? extends ServiceResponse[]> getResponseType() {
        return ServiceResponse[].class;
    }

    @Override
    protected ServiceResponse[] onReadResponse(NetworkResult networkResult) throws DataException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(((NetworkResponse) networkResult.mRsp).data);
        int len = 0;
        ServiceResponse[] serviceResponses = new ServiceResponse[mFunctions.length];
        // Each packet begins with a 4-byte big-endian length that counts the prefix itself; e.g.
        // with 30 bytes left and a prefix of 12, the 12 bytes go to UniPacket and 18 remain.
        while (byteBuffer.remaining() >= 4) {
            // 每个包的前4个字节是包长度，读取后回退，整包交给UniPacket解析
            ((Buffer) byteBuffer).mark();
            len = byteBuffer.getInt();
            ((Buffer) byteBuffer).reset();

            // A bad length stops parsing; slots already filled are kept and the rest stay null.
            if (len < 4 || len > byteBuffer.remaining()) {
                KLog.info(MergeUniPacketFunction.class.getSimpleName(), "invalid packet size = %d, remaining = %d", len, byteBuffer.remaining());
                break;
            }

            byte[] packet = new byte[len];
            byteBuffer.get(packet);
            ServiceResponse response = readResult(packet);

            int requestId = response.mUniPacket.getRequestId();
            // An id outside the array drops only that packet and parsing goes on; a repeated id
            // overwrites the slot filled earlier.
            if (requestId < 0 || requestId >= serviceResponses.length) {
                KLog.info(MergeUniPacketFunction.class.getSimpleName(), "invalid position %d, size = %d", requestId, len);
                continue;
            }

            serviceResponses[requestId] = response;

            KLog.info(MergeUniPacketFunction.class.getSimpleName(), "position %d resturned, size = %d", response.mUniPacket.getRequestId(), len);

        }

        // Slots whose packet never arrived stay null in the returned array.
        return serviceResponses;
    }

    private ServiceResponse readResult(byte[] packet) {
        UniPacket uniPacket = new UniPacket();
        uniPacket.decode(packet);

        return new ServiceResponse(packet, uniPacket);
    }

    @Override
    protected byte[] encodeBody() {
        // Each child's packet is built fresh and stamped with its index, replacing any id the
        // child set; the result is sized to the sum of the lengths, e.g. 20 and 35 bytes give 55.
        byte[][] dataArr = new byte[mFunctions.length][];
        int totalLen = 0;
        for (int i = 0; i < mFunctions.length; i++) {
            UniPacket uniPacket = mFunctions[i].getUniPacketBody();
            uniPacket.setRequestId(i);
            byte[] body = uniPacket.encode();
            totalLen += body.length;
            dataArr[i] = body;
        }

        byte[] result = new byte[totalLen];
        ArrayUtils.union(result, dataArr);
        return result;
    }

    @Override
    public String getBodyContentType() {
        return "application/multipart-formdata";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    /**
     * Listeners are stored in a HashMap, so lookup depends on equals and hashCode of the params,
     * and a second read with equal params replaces the first listener.
     */
    private static class FakeHttpTransporter extends HttpTransporter {

        private Map<HttpParams, TransportRequestListener<HttpResult>> mMap = new HashMap<>();

        @Override
        public void read(HttpParams httpParams, TransportRequestListener<HttpResult> requestListener) {
            mMap.put(httpParams, requestListener);
        }

        /**
         * Delivery happens at most once per registration: a DataException from onResponse is sent
         * to onError, and the listener is then removed.
         */
        public void notifyData(final HttpParams params, final HttpResult result, final Transporter<?, ?> transporter) {
            if (mMap.get(params) == null) {
                return;
            }


            try{
                mMap.get(params).onResponse(result, transporter);
            } catch (DataException e) {
                mMap.get(params).onError(e, transporter);
            }
            mMap.remove(params);
        }

        @Override
        public boolean cancel(HttpParams httpParams) {
            TransportRequestListener<HttpResult> requestListener = mMap.get(httpParams);
            if(requestListener != null) {
                requestListener.onCancelled();
                return true;
            }
            return false;
        }
    }
}
