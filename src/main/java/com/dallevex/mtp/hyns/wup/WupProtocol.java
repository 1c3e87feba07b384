package com.dallevex.mtp.hyns.wup;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.DataListener;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSHttpProtocol;
import com.dallevex.mtp.hyns.NSMethod;
import com.dallevex.mtp.hyns.NSRequest;
import com.dallevex.mtp.hyns.NSResponse;
import com.dallevex.mtp.hyns.NSResult;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * WUP over HTTP for api interfaces marked with {@link WupServant}: each method (named by
 * {@link WupFunc}) sends its one argument as "tReq" and reads "tRsp" as the struct type that its
 * NSCall returns. The URL comes from the url getter.
 */
public class WupProtocol extends NSHttpProtocol {

    private static final String REQUEST_KEY = "tReq";
    private static final String RESPONSE_KEY = "tRsp";
    private static final String CODE_KEY = "";

    public interface UrlGetter {
        String getUrl(String cgi, String servant);
    }

    private volatile UrlGetter mUrlGetter;

    public void setUrlGetter(UrlGetter urlGetter) {
        mUrlGetter = urlGetter;
    }

    @Override
    public boolean accept(Class<?> proxyApiHostClass) {
        return proxyApiHostClass.getAnnotation(WupServant.class) != null;
    }

    @Override
    public <T> NSMethod getMethod(Class<T> servantInterface, Object proxy, Method method, Object[] args) {
        return new WupMethod(servantInterface, proxy, method, args);
    }

    private class WupMethod extends NSMethod implements WupFuncApi {

        private final String mServant;
        private final String mFunc;

        WupMethod(Class<?> servantInterface, Object proxy, Method method, Object[] args) {
            super(servantInterface, proxy, method, args);
            mServant = servantInterface.getAnnotation(WupServant.class).value();
            WupFunc func = method.getAnnotation(WupFunc.class);
            mFunc = func != null ? func.value() : method.getName();
        }

        @Override
        public String getServantName() {
            return mServant;
        }

        @Override
        public String getFuncName() {
            return mFunc;
        }

        @Override
        public NSRequest readRequest() {
            Object[] args = getArgs();
            final UniPacket packet = WupUtil.create(mServant, mFunc, REQUEST_KEY,
                    args.length > 0 ? (JceStruct) args[0] : null, null);
            String cgi = "/" + mServant + "/" + mFunc;
            UrlGetter urlGetter = mUrlGetter;
            if (urlGetter == null) {
                throw new IllegalStateException("no url for " + cgi);
            }
            return NSRequest.builder()
                    .url(urlGetter.getUrl(cgi, mServant))
                    .cgi(cgi)
                    .contentType("application/multipart-formdata; charset=UTF-8")
                    .paramEncode(new NSRequest.OnParamEncode() {
                        @Override
                        public byte[] onEncode() {
                            return packet.encode();
                        }
                    })
                    .method(1)
                    .build();
        }

        @Override
        public NSResponse<?> readResponse(NSResult result, DataListener dataListener) throws NSException {
            try {
                UniPacket packet = new UniPacket();
                packet.decode(result.mRsp.data);
                int code = WupUtil.getCode(packet, CODE_KEY);
                Object data = WupUtil.getObject(packet, RESPONSE_KEY, responseProxy());
                if (code != 0) {
                    throw new WupError("server return code:" + code + " when executing function:" + mFunc,
                            null, code, mFunc, data instanceof JceStruct ? (JceStruct) data : null, false);
                }
                return new NSResponse<>(data, result.mRsp, code, code);
            } catch (DataException e) {
                throw new NSException("read response failed", e);
            } catch (RuntimeException e) {
                throw new NSException("read response failed", e);
            }
        }

        /**
         * A new struct of the type the method's NSCall carries, or null when that is no struct.
         */
        private Object responseProxy() {
            Type type = getMethod().getGenericReturnType();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(arg instanceof Class) || !JceStruct.class.isAssignableFrom((Class<?>) arg)) {
                return null;
            }
            try {
                return ((Class<?>) arg).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        }

        @Override
        public Object getIdentifier() {
            return mServant + "#" + mFunc;
        }
    }
}
