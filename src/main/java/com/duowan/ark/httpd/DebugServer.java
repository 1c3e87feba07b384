package com.duowan.ark.httpd;

import java.util.HashMap;
import java.util.Map;

public class DebugServer extends NanoHTTPD {
    private HashMap<String, IRequestHandle> handlers = null;

    public static class Request {
        public String uri = null;
        public Method method = null;
        public Map<String, String> header = null;
        public Map<String, String> params = null;
        public Map<String, String> files = null;

        public Request(String uri, Method method, Map<String, String> header,
                Map<String, String> params, Map<String, String> files) {
            super();
            this.uri = uri;
            this.method = method;
            this.header = header;
            this.params = params;
            this.files = files;
        }
    }

    public interface IRequestHandle {
        public Response handle(Request request);
    }

    public DebugServer(int port) {
        super(port);
        handlers = new HashMap<String, IRequestHandle>();
    }

    public void registerHandle(String method, IRequestHandle handle) {
        handlers.put(method, handle);
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header,
            Map<String, String> parms,
            Map<String, String> files) {
        Response response = serve(new Request(uri, method, header, parms, files));
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    private Response serve(Request request) {
        for (String key : handlers.keySet()) {
            if (request.uri.matches(key)) {
                return handlers.get(key).handle(request);
            }
        }
        return handle404(request);
    }

    private Response handle404(Request request) {
        return new Response("404");
    }

}
