package com.duowan.ark.http.v2.wup;

import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.NullResponseException;
import com.dallevex.mtp.data.exception.ParseException;
import com.dallevex.mtp.data.exception.ValidationException;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCall;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;
import com.dallevex.mtp.hyns.NSSettings;
import com.dallevex.mtp.hyns.utils.Reflect;
import com.dallevex.mtp.hyns.wup.WupError;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WupFunction<Req extends JceStruct, Rsp extends JceStruct> extends UniPacketFunction<Req, Rsp> {

    private static final String TAG = "WupFunction";

    private static AtomicInteger sRequestIdProducer = new AtomicInteger(0);
    private Rsp mRspProxy;

    private OnMethodIntercept<Rsp> mOnMethodIntercept;

    public void setmOnMethodIntercept(OnMethodIntercept<Rsp> onMethodIntercept) {
        mOnMethodIntercept = onMethodIntercept;
    }

    public WupFunction(Req reqData) {
        super(reqData);
        mRspProxy = getRspProxy();
    }

    @Override
    public String getCacheKey() {
        return String.format("%s#%s", getServantName(), getFuncName());
    }

    ///////////////////////jce相关
    @Override
    @Deprecated
    protected final Rsp readResponseFromUniPacket(final UniPacket uniPacket) throws DataException {
        if (uniPacket == null) {
            throw new WupError("response is null from server when executing function" + getFuncName());
        }
        int code = WupUtil.getCode(uniPacket, getCodeKey());
        final Rsp rsp = decodePacket(uniPacket);
        if(code != 0){
            String msg = "server return code:" + code + " when executing function:" + getFuncName();
            throw new WupError(msg, null, code, getFuncName(), rsp, needPrintEntity());
        }

        return rsp;
    }

    @Deprecated
    private Rsp decodePacket(UniPacket uniPacket) throws ParseException {
        String key = getResponseKey();
        if(key!=null) {
            return (Rsp) WupUtil.getObject(uniPacket, key, mRspProxy);
        }

        return null;
    }

    public abstract String getCodeKey();

    @Override
    @Deprecated
    public Class<? extends Rsp> getResponseType() {
        if (mRspProxy == null) {
            return null;
        }

        return (Class<? extends Rsp>) mRspProxy.getClass();
    }

    @Override
    @Deprecated
    protected final UniPacket parseRequestToUniPacket(Req reqData) {
        UniPacket packet =  WupUtil.create(getServantName(), getFuncName(),
                getRequestKey(), reqData, getOtherParams());
        packet.setRequestId(sRequestIdProducer.incrementAndGet());
        return packet;
    }

    @Deprecated
    @Override
    public final void validateResponse(JceStruct data) throws ValidationException {
        if(data == null && getRspProxy() != null) {
            throw new NullResponseException();
        }
    }

    public Map<String, Object> getOtherParams() {
        return null;
    }
    public abstract String getRequestKey();
    public abstract String getResponseKey();
    @Override
    public abstract String getServantName();
    @Override
    public abstract String getFuncName();
    public abstract Rsp getRspProxy();

    NSCall mNScall;

    @Override
    public void execute(CacheType cacheType) {
        if (!isReplaceNSApi()) {
            super.execute(cacheType);
        } else {
            mNScall = NS.get(KiwiServant.class).request(this);
            NSCallback callback = new NSCallback() {
                @Override
                public void onResponse(NSResponse nsResponse) {
                    WupFunction.this.onResponse((Rsp) nsResponse.getData(), getFunctionExecutor());
                }

                @Override
                public void onError(NSException e) {
                    DataException result = null;
                    for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                        if (!(cause instanceof NSException)) {
                            if (cause instanceof DataException) {
                                if (result == null) {
                                    result = (DataException) cause;
                                } else {
                                    try {
                                        Reflect.on(result).set("cause", cause);
                                    } catch (Reflect.ReflectException r) {
                                        KLog.error("excpetion-netservice", r);
                                    }
                                }
                            }
                        }
                    }

                    WupFunction.this.onError(result, getFunctionExecutor());
                }

                @Override
                public void onCancelled() {
                    WupFunction.this.onCancelled();
                }
            };

            NSSettings settings = NSSettings.builder().enableCache(shouldUseCustomCache())
                    .cacheType(cacheType.ordinal())
                    .cacheKey(getCacheKey()).cacheDir(getCacheDir())
                    .cacheExpireTimeMillis(getCacheExpireTimeMillis())
                    .cacheRefreshTimeMillis(getCacheRefreshTimeMillis())
                    .priority(getPriority().ordinal()).retryCount(getMaxRetryTimes())
                    .timeOut(getTimeout()).setMergeRequest(mergeRequest())
                    .timeOutIncrement(getTimeoutIncrement())
                    .build();
            mNScall.enqueue(callback, settings);
        }
    }


    @Override
    public void cancel() {
        if (!isReplaceNSApi()) {
            super.cancel();
        } else {
            if (mNScall != null) {
                mNScall.cancel();
            }
        }

    }

    /**
     * Whether to use the NS API instead of the old wup API; subclasses may override this.
     */
    public boolean isReplaceNSApi() {
        return "tRsp".equals(getResponseKey()) && "tReq".equals(getRequestKey()) ;
    }


    @Override
    public void onProducerEvent(int producerEvent) {
        super.onProducerEvent(producerEvent);
    }

    public interface OnMethodIntercept<Rsp> {
        Rsp onReadRsp();
    }

    @Override
    public Rsp onReadResponse(NetworkResult result) throws DataException {
        if (isReplaceNSApi()) {
            if (mOnMethodIntercept != null) {
                return mOnMethodIntercept.onReadRsp();
            }
        }
        return super.onReadResponse(result);
    }
}
