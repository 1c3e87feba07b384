package com.dallevex.mtp.hyns;

import com.dallevex.mtp.hyns.api.NSLaunchApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name service: hands out the api interfaces (each call becomes a request of the protocol
 * named by the interface's {@link NSApi}) and says where requests go.
 * <p>
 * Where requests go is a setting: the system property {@value #SERVER_PROPERTY}, "host:port" of
 * the server that answers for every service domain. When it is set, each request URL keeps its
 * path and goes to that server over plain HTTP; when it is empty, URLs are used as they are.
 */
public final class NS {

    public static final String SERVER_PROPERTY = "hyns.server";

    private static final Map<Class<?>, NSHttpProtocol> sProtocols = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> sApis = new ConcurrentHashMap<>();

    static {
        sApis.put(NSLaunchApi.class, new NSLaunchApi() {
            @Override
            public String getClientIp() {
                return localAddress();
            }
        });
    }

    private NS() {
    }

    public static <P extends NSHttpProtocol> void initProtocol(Class<P> protocolClass, P protocol) {
        sProtocols.put(protocolClass, protocol);
    }

    /**
     * The registered protocol of this class; one is created (with its no-argument constructor)
     * when none was registered.
     */
    public static synchronized <P extends NSHttpProtocol> P getProtocolImpl(Class<P> protocolClass) {
        NSHttpProtocol protocol = sProtocols.get(protocolClass);
        if (protocol == null) {
            try {
                protocol = protocolClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create protocol " + protocolClass.getName(), e);
            }
            sProtocols.put(protocolClass, protocol);
        }
        return (P) protocol;
    }

    public static <T> T get(final Class<T> api) {
        Object known = sApis.get(api);
        if (known != null) {
            return (T) known;
        }
        NSApi annotation = api.getAnnotation(NSApi.class);
        if (annotation == null) {
            throw new IllegalArgumentException(api.getName() + " is not a name-service api");
        }
        final NSHttpProtocol protocol = getProtocolImpl(annotation.value());
        if (!protocol.accept(api)) {
            throw new IllegalArgumentException(annotation.value().getName() + " does not serve " + api.getName());
        }
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                NSMethod nsMethod = protocol.getMethod(api, proxy, method, args);
                return protocol.adapt(method, new NSCall<Object>(protocol, nsMethod));
            }
        });
    }

    /**
     * The server that the setting names ("host:port"), or null.
     */
    public static String getServerAddress() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.trim().isEmpty() ? null : server.trim();
    }

    /**
     * The URL a request for url is sent to: on the server of the setting when there is one.
     */
    public static String routeUrl(String url) {
        String server = getServerAddress();
        if (server == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int path = url.indexOf('/', start);
        return "http://" + server + (path < 0 ? "" : url.substring(path));
    }

    private static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            return "";
        }
        return "";
    }
}
