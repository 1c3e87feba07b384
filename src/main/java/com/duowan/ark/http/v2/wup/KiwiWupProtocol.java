/*
 * Turns calls on a servant interface into WUP requests carried over HTTP for the NS framework.
 * getMethod wraps each call in a KiwiWupMethod, which takes the servant, function, keys, URL and
 * headers from the WupFunction passed as the first argument. readRequest packs a UniPacket on
 * first use, stamps it with a process-wide request id and builds a POST NSRequest from it. read
 * decodes the reply packet, extracts the result code and object, and throws WupError when the code
 * is non-zero. getFunction returns an NSFunction that passes producer events, the body length and
 * the raw reply back to that same WupFunction. Each method copies the OnRspListener from the
 * shared config when it is constructed, so a later setOnRspListener call only reaches methods
 * created after it.
 */
package com.duowan.ark.http.v2.wup;

import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.http.NetworkResponse;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.data.DataListener;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.transporter.param.NetworkResult;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSFunction;
import com.dallevex.mtp.hyns.NSHttpProtocol;
import com.dallevex.mtp.hyns.NSMethod;
import com.dallevex.mtp.hyns.NSRequest;
import com.dallevex.mtp.hyns.NSResponse;
import com.dallevex.mtp.hyns.NSResult;
import com.dallevex.mtp.hyns.NSTransporter;
import com.dallevex.mtp.hyns.wup.WupError;
import com.dallevex.mtp.hyns.wup.WupFuncApi;
import com.dallevex.mtp.hyns.wup.WupServant;
import com.dallevex.mtp.hyns.wup.WupUtil;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于WupFunction的WUP协议实现。
 */
public class KiwiWupProtocol extends NSHttpProtocol {

    private static final String TAG = "NetService-KiwiWupProtocol";
    /**
     * Static, so every protocol instance draws from one counter; incrementAndGet makes the first
     * id 1, and the value wraps to negative after Integer.MAX_VALUE.
     */
    private static AtomicInteger sRequestIdProducer = new AtomicInteger(0);

    /**
     * Sent as the content type of every request that packageRequest builds.
     */
    private static final String CONTENT_TYPE = "application/multipart-formdata; charset=UTF-8";

    /**
     * One config per protocol instance, handed to each KiwiWupMethod; the method copies the
     * listener out of it instead of holding the config.
     */
    private WupProtocolConfig mWupProtocolConfig = new WupProtocolConfig();

    /**
     * Passing null turns off the callbacks for methods created after this call; methods that
     * already exist keep the listener they copied.
     */
    public void setOnRspListener(OnRspListener onRspListener) {
        mWupProtocolConfig.onRspListener = onRspListener;
    }

    @Override
    public <T> NSMethod getMethod(Class<T> servantInterface, Object proxy, Method method, Object[] args) {
        // Builds a new method object for every call made through the proxy, so the request cache
        // and request packet are never shared between calls.
        return new KiwiWupMethod(mWupProtocolConfig, servantInterface, proxy, method, args);
    }

    @Override
    public <T> NSFunction<T> getFunction(final NSMethod method, NSTransporter transporter) {
        Object[] args = method.getArgs();

        final WupFunction finalWupFunction;
        // Only a WupFunction first argument gets the extra hooks below; with any other type every
        // override simply defers to NSFunction.
        if(args[0] instanceof WupFunction) {
            finalWupFunction = (WupFunction) args[0];
        } else {
            finalWupFunction = null;
        }

        return new NSFunction<T>(method, transporter) {
            @Override
            public void onProducerEvent(int eventId) {
                if(finalWupFunction != null) {
                    // The WupFunction sees each event before the default handling runs.
                    finalWupFunction.onProducerEvent(eventId);
                }
                super.onProducerEvent(eventId);
            }

            @Override
            protected byte[] encodeBody() {
                byte[] body = super.encodeBody();
                if(finalWupFunction != null) {
                    // The length is read only after super.encodeBody has produced the body.
                    finalWupFunction.setBodyLength(getBodyLength());
                }
                return body;
            }

            @Override
            protected NSResponse<T> onReadResponse(NetworkResult networkResult) throws DataException {
                // super does the actual decoding; the WupFunction is then given the same reply in
                // the form it expects.
                final NSResponse<T> nsResponse = super.onReadResponse(networkResult);

                // Skipped when there is no WupFunction, no raw reply or no decoded response, and
                // in each of those cases the decoded result is still returned unchanged.
                if(finalWupFunction != null && networkResult.mRsp != null && nsResponse != null) {
                    // While onReadResponse below runs, the WupFunction can take the data that
                    // super already decoded through this intercept.
                    finalWupFunction.setmOnMethodIntercept(new WupFunction.OnMethodIntercept<T>() {
                        @Override
                        public T onReadRsp() {
                            return nsResponse.getData();
                        }
                    });

                    // The framework's response type is copied field by field into the ark
                    // NetworkResponse and NetworkResult types that WupFunction.onReadResponse
                    // takes.
                    com.dallevex.mtp.http.NetworkResponse rsp = (com.dallevex.mtp.http.NetworkResponse) networkResult.mRsp;
                    finalWupFunction.onReadResponse(
                            new com.duowan.ark.data.transporter.param.NetworkResult(
                                    new NetworkResponse(
                                            rsp.statusCode, rsp.data,
                                            rsp.headers, rsp.notModified,
                                            rsp.networkTimeMs)

                            )
                    );

                    // Clearing the intercept stops a later read on the same WupFunction from
                    // receiving this response's data.
                    finalWupFunction.setmOnMethodIntercept(null);
                }

                return nsResponse;
            }
        };
    }

    @Override
    public boolean accept(Class<?> proxyApiHostClass) {
        // Accepts every proxy host class.
        return true;
    }

    /**
     * onBizError receives the non-zero code just before WupError is thrown; onBizSuccess receives
     * the decoded object when the code is 0.
     */
    public interface OnRspListener {
        void onBizError(String servant, String func, int resCode);
        void onBizSuccess(String servant, String func, Object response);
    }

    public static class WupProtocolConfig {
        private OnRspListener onRspListener;
    }

    public static class KiwiWupMethod extends NSMethod implements WupFuncApi {

        /**
         * Stays "" when the first argument is not a WupFunction; these copies feed only log lines
         * and listener callbacks, while getServantName and getFuncName read the WupFunction
         * directly.
         */
        private String mServantName = "";
        private String mFuncName = "";
        /**
         * Built once by packageRequest and then cached by readRequest.
         */
        private NSRequest mRequest;
        /**
         * Kept so that the encode callback and getIdentifier can use the packet after
         * packageRequest returns.
         */
        private UniPacket mRequestPacket;
        private WupFunction mWupFunction;
        private OnRspListener mOnRspListener;


        private KiwiWupMethod(WupProtocolConfig wupProtocolConfig, Class<?> servantInterface, Object proxy, Method method, Object[] args) {
            super(servantInterface, proxy, method, args);

            if (args[0] instanceof WupFunction) {
                mWupFunction = (WupFunction) args[0];
                mServantName = mWupFunction.getServantName();
                mFuncName = mWupFunction.getFuncName();
            }

            mOnRspListener = wupProtocolConfig.onRspListener;
        }

        @Override
        public String getServantName() {
            return mWupFunction.getServantName();
        }

        @Override
        public String getFuncName() {
            return mWupFunction.getFuncName();
        }

        @Override
        public NSRequest readRequest() {
            // The request is built on the first call, and every later call returns the same
            // object.
            if (mRequest == null) {
                packageRequest();
            }
            return mRequest;
        }

        private void packageRequest() {
            // The request object is cast to JceStruct, so a WupFunction whose getRequest returns
            // any other type makes this throw ClassCastException.
            final UniPacket uniPacket = WupUtil.create(getServantName(), getFuncName(), mWupFunction.getRequestKey(), (JceStruct) mWupFunction.getRequest(), mWupFunction.getOtherParams());
            uniPacket.setRequestId(sRequestIdProducer.incrementAndGet());

            if(needPrintEntity()) {
                MTPApi.LOGGER.info(TAG, "WupReq - 【functionName:%s】, key:%s, req:%s",
                        String.valueOf(mFuncName), mWupFunction.getRequestKey(), String.valueOf(mWupFunction.getRequest()));
            }

            // Assigned before the builder runs because the onEncode callback and getIdentifier
            // read this field, not the local variable.
            mRequestPacket = uniPacket;

            mRequest = NSRequest.builder()
                    .url(mWupFunction.getUrl())
                    .headers(mWupFunction.getHeaders())
                    .paramEncode(new NSRequest.OnParamEncode() {
                        @Override
                        public byte[] onEncode() {
                            return mRequestPacket.encode();
                        }
                    })
                    .cgi("/" + uniPacket.getServantName() + "/" + uniPacket.getFuncName())
                    .contentType(CONTENT_TYPE)
                    // POST
                    .method(1)
                    .build();
        }

        @Override
        public NSResponse<?> readResponse(NSResult result, DataListener dataListener) throws NSException {
            NSResponse<?> nsResponse;

            try {
                nsResponse = read(result.mRsp, dataListener);
            } catch (DataException e) {
                Throwable error = e;
                while (error != null) {
                    MTPApi.LOGGER.error(TAG, error);
                    error = error.getCause();
                }
                throw new NSException("read response failed", e);
            }

            return nsResponse;
        }

        /**
         * Events are reported in a fixed order: 106 before decoding, 107 after decoding, and 108
         * only once the code is known to be 0.
         */
        private NSResponse<?> read(com.dallevex.mtp.http.NetworkResponse response, DataListener dataListener) throws DataException {
            if (dataListener != null) {
                dataListener.onProducerEvent(106);
            }
            UniPacket uniPacket = getUniPacket(response);

            if (dataListener != null) {
                dataListener.onProducerEvent(107);
            }

            // The code and the object come from entries that the WupFunction names, and the object
            // is decoded through its response proxy.
            int resCode = WupUtil.getCode(uniPacket, mWupFunction.getCodeKey());
            Object object = WupUtil.getObject(uniPacket, mWupFunction.getResponseKey(), mWupFunction.getRspProxy());

            if (needPrintEntity()) {
                MTPApi.LOGGER.info(TAG, "WupRsp - deliverResponse【cgi:%s】, code:%d, class:%s, result:%s", mServantName + "/" + mFuncName, resCode,
                        mWupFunction.getRspProxy() != null ? mWupFunction.getRspProxy().getClass() : "null", object);
            }

            // On a non-zero code the listener is told first, and the WupError then carries the
            // code, the function name and the decoded object when it is a JceStruct, so callers
            // still get the error body.
            if (resCode != 0) {
                String error = "server return code:" + resCode + " when executing function:" + uniPacket.getFuncName();

                JceStruct errorRsp = null;
                if (object instanceof JceStruct) {
                    errorRsp = (JceStruct) object;
                }

                if (mOnRspListener != null) {
                    mOnRspListener.onBizError(mServantName, mFuncName, resCode);
                }
                throw new WupError(error, null, resCode, uniPacket.getFuncName(), errorRsp, false);
            }

            // 解析数据完成
            if (dataListener != null) {
                dataListener.onProducerEvent(108);
            }
            if (mOnRspListener != null) {
                mOnRspListener.onBizSuccess(mServantName, mFuncName, object);
            }
            // resCode is passed twice and is always 0 on this path.
            return new NSResponse<>(object, response, resCode, resCode);
        }

        /**
         * Decodes the whole HTTP body as one packet, unlike the merged path, which splits it into
         * several.
         */
        private UniPacket getUniPacket(com.dallevex.mtp.http.NetworkResponse response) {
            UniPacket uniPacket = new UniPacket();
            uniPacket.decode(response.data);
            return uniPacket;
        }

        @Override
        public Object getIdentifier() {
            // Gives "servant#func", e.g. "user#getInfo"; mRequestPacket is set only by
            // readRequest, so that call must come first.
            return String.format("%s#%s", mRequestPacket.getServantName(), mRequestPacket.getFuncName());
        }

        /**
         * Uses the WupServant annotation value when it is present and non-empty, otherwise the
         * lower-cased simple name, e.g. UserServant becomes "userservant".
         */
        private String getClassServant(Class<?> servantInterface) {
            String servant = null;
            WupServant wupServantAnnotation = servantInterface.getAnnotation(WupServant.class);
            if (wupServantAnnotation != null) {
                servant = wupServantAnnotation.value();
            }

            if (TextUtils.isEmpty(servant)) {
                servant = servantInterface.getSimpleName().toLowerCase();
            }
            return servant;
        }

        /**
         * if not override , will use default logic
         *
         * @return true if this request should be print
         */
        protected boolean needPrintEntity() {
            // The request and response log lines in this class are written only when DEBUG logging
            // is enabled.
            return MTPApi.LOGGER.isLogLevelEnabled(Log.DEBUG);
        }
    }

}
