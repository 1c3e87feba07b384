package com.duowan.ark.httpd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;

/** Serves the files under a root folder over HTTP (a page listing each folder), for reading them off the device. */
public class SimpleWebServer extends NanoHTTPD {

    private final File mRoot;

    /**
     * @param host  the address to bind, null for all
     * @param quiet unused: requests are not logged either way
     */
    public SimpleWebServer(String host, int port, File root, boolean quiet) {
        super(host, port);
        mRoot = root;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header,
            Map<String, String> parms, Map<String, String> files) {
        File file = new File(mRoot, uri);
        try {
            String root = mRoot.getCanonicalPath();
            String path = file.getCanonicalPath();
            String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
            if (!(path.equals(root) || path.startsWith(rootPrefix)) || !file.canRead()) {
                return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + uri);
            }
            if (file.isDirectory()) {
                return new Response(Response.Status.OK, MIME_HTML, listing(uri, file));
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            return new Response(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                    new FileInputStream(file));
        } catch (IOException e) {
            return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private static String listing(String uri, File dir) {
        String base = uri.endsWith("/") ? uri : uri + "/";
        StringBuilder html = new StringBuilder("<html><body><h1>").append(base).append("</h1><ul>");
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                html.append("<li><a href=\"").append(base).append(name).append("\">").append(name).append("</a></li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
