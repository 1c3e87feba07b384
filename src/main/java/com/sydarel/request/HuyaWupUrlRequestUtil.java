package com.sydarel.request;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Blocking HTTP helpers over HttpURLConnection. Every exception is swallowed: the String methods
 * return "" and the byte[] method returns null.
 */
public class HuyaWupUrlRequestUtil {
    private static final String CHARSET = "utf-8";
    private static final int TIMEOUT = 10 * 1000;
    private static final String TAG = "Network";

    /**
     * get
     */
    public static String get(String url, Map<String, String> params) {
        url = url + (url.contains("?") ? "&" : "?")
                + parseParams(params, CHARSET);

        // A null body makes length 0, so createConnection issues a GET.
        byte[] rs = httpRequest(url, null, false);
        if (rs == null) {
            return "";
        }
        try {
            return new String(rs, CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * post
     */
    public static String post(String url, Map<String, String> params) {
        // parseParams output is percent-encoded ASCII, so the default charset of getBytes() leaves
        // it unchanged. An empty map gives a zero-length body, and the request then goes out as a
        // GET.
        byte[] rs = httpRequest(url, parseParams(params, CHARSET).getBytes(), false);
        if (rs == null) {
            return "";
        }
        try {
            return new String(rs, CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    public static String postJson(String url, List<Map<String, Object>> params) {
        // A null list, or a Gson failure, gives "" and turns the call into a GET.
        byte[] rs = httpRequestJson(url, parseParams(params, CHARSET), TIMEOUT);
        if (rs == null) {
            return "";
        }
        try {
            return new String(rs, CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    public static String post(String url, Map<String, String> params, int timeout) {
        byte[] rs = httpRequest(url, parseParams(params, CHARSET).getBytes(), false, timeout);
        if (rs == null) {
            return "";
        }
        try {
            return new String(rs, CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * post
     *
     * @param data post data
     * @return if request failed, return null;
     */
    public static byte[] post(String url, byte[] data) {
        // Sent as multipart content type. Bodies over 10 KB are gzipped, and the result is null on
        // any failure.
        return httpRequest(url, data, true);
    }

    /**
     * 将map装配成get或post参数，如：'key=value&key2=value2'
     */
    private static String parseParams(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), charset));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue(), charset));
                builder.append("&");
            }
            // Drops the trailing "&". Pair order follows the map's iteration order.
            return builder.substring(0, builder.length() - 1);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    private static String parseParams(List<Map<String, Object>> params, String charset) {
        if (params == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        try {
            Gson s = new Gson();
            // Errors are caught here as well as Exceptions; either leaves the builder empty.
            builder.append(s.toJson(params));
        } catch (Exception e) {
        } catch (Error err) {
        }
        return builder.toString();
    }

    /**
     * 执行http请求
     *
     * @param url  地址
     * @param data post数据
     * @return 请求失败，返回null
     */
    private static byte[] httpRequest(String url, byte[] data, boolean isMulitpart) {
        byte[] content = null;
        HttpURLConnection conn = null; // 连接对象
        try {
            int length = data != null ? data.length : 0;
            // 创建连接并配置
            conn = createConnection(url, length, TIMEOUT, isMulitpart);

            // post数据
            if (length > 0) {
                // The test is strictly greater than 10240 bytes. Content-Length then carries the
                // compressed size, so a 20000-byte body that gzips to 3000 bytes is sent as 3000.
                if (length > 10 * 1024) { // 10kb
                    data = gzip(data);
                    length = data.length;
                    conn.setRequestProperty("Content-Encoding",
                            "gzip");
                }

                // 发送数据长度设置为实际的数据长度
                conn.setRequestProperty("Content-Length",
                        String.valueOf(length));
                conn.getOutputStream().write(data);
            }


            // Only 200 reads the body. Any other status, including 201 or 204, returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                content = read(conn.getInputStream());
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                // Runs on success and on failure, so the connection is always released once
                // opened.
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * Same as the three-argument form, but with a caller-supplied timeout.
     */
    private static byte[] httpRequest(String url, byte[] data, boolean isMulitpart, int timeout) {
        byte[] content = null;
        HttpURLConnection conn = null; // 连接对象
        try {
            int length = data != null ? data.length : 0;
            // 创建连接并配置
            conn = createConnection(url, length, timeout, isMulitpart);

            // post数据
            if (length > 0) {
                if (length > 10 * 1024) { // 10kb
                    data = gzip(data);
                    length = data.length;
                    conn.setRequestProperty("Content-Encoding",
                            "gzip");
                }

                // 发送数据长度设置为实际的数据长度
                conn.setRequestProperty("Content-Length",
                        String.valueOf(length));
                conn.getOutputStream().write(data);
            }


            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                content = read(conn.getInputStream());
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    private static byte[] httpRequestJson(String url, String data, int timeout) {
        byte[] content = null;
        HttpURLConnection conn = null; // 连接对象
        try {
            // Counts chars, not UTF-8 bytes. It only chooses POST or GET; no Content-Length is set
            // for JSON.
            int length = data != null ? data.length() : 0;
            // 创建连接并配置
            conn = createConnectionJson(url, length, timeout);

            // post数据
            if (length > 0) {
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // 按UTF-8写出json字符串
                wr.write(data.getBytes(CHARSET));
                wr.flush();
                wr.close();
            }


            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                content = read(conn.getInputStream());
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * gzip压缩
     */
    private static byte[] gzip(byte[] data) throws IOException {
        // close() must precede toByteArray() so the gzip trailer is written.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(b);
        gzip.write(data);
        gzip.close();
        return b.toByteArray();
    }

    private static HttpURLConnection createConnection(String url, int length,
                                                      int timeout, boolean isMulitpart) throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) new URL(url)
                .openConnection();
        // The same timeout applies to connecting and to reading.
        httpConnection.setConnectTimeout(timeout);
        httpConnection.setReadTimeout(timeout);
        httpConnection.setUseCaches(false);
        // Whether a body exists decides the method: POST with a body, GET without.
        if (length > 0) {
            httpConnection.setDoOutput(true);
            httpConnection.setRequestMethod("POST");// 指定为POST请求
            if (isMulitpart) {
                httpConnection.setRequestProperty("Content-Type",
                        "application/multipart-formdata");
            } else {
                httpConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }
        } else {
            httpConnection.setRequestMethod("GET");
        }

        return httpConnection;
    }

    private static HttpURLConnection createConnectionJson(String url, int length, int timeout) throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) new URL(url)
                .openConnection();
        httpConnection.setConnectTimeout(timeout);
        httpConnection.setReadTimeout(timeout);
        httpConnection.setUseCaches(false);
        if (length > 0) {
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpConnection.setRequestProperty("accept", "application/json");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
        } else {
            httpConnection.setRequestMethod("GET");
        }

        return httpConnection;
    }

    /**
     * 读取流中的内容，并封装成字节数组
     *
     * @param is 输入流
     * @return 字节
     */
    private static byte[] read(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count = 0;
            // Reads until EOF. An IOException partway through returns null.
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
