/*
 * Part of the backend stand-in (see BackendServer): the feedback and log service (JSON over HTTP,
 * paths under /api/feedback and /api/log). It keeps the feedbacks that want logs, the devices
 * added to them and the log zip files uploaded in chunks. The server asks a user's device for its
 * logs with requestLog (or POST /api/log/requestLog?uid=..[&push=1]): the device finds the request
 * when it asks /api/log/isNeedUploadLog, or at once by the collect-log push (uri 10220051).
 * The settings page's feedback QR code (/genFBQRCode, /genFBQRCodeHD) is made with zxing: it leads
 * to /api/feedback/add for the uid asked.
 */
package standin.backend;

import com.dallevex.nftv.protocol.HuYaUdbNotify;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class FeedbackAnswers implements BackendServer.Area {

    /** The push uri of the collect-log notice. */
    public static final int URI_COLLECT_LOG = 10220051;
    private static final long MAX_FILE_SIZE = 10L * 1024 * 1024;
    private static final long LOG_DEADLINE_MS = 24L * 3600 * 1000;

    /** One feedback and its log file as uploaded so far. */
    public static final class Feedback {
        public final String fbId;
        public final long uid;
        public final long logBeginTime;
        public final long logEndTime;
        public final boolean requireLog;
        public final List<String> devices = new ArrayList<>();
        /** Received byte ranges of the log file, start to end. */
        final TreeMap<Long, Long> ranges = new TreeMap<>();
        byte[] file;
        String md5;
        boolean complete;

        Feedback(String fbId, long uid, long logBeginTime, long logEndTime, boolean requireLog) {
            this.fbId = fbId;
            this.uid = uid;
            this.logBeginTime = logBeginTime;
            this.logEndTime = logEndTime;
            this.requireLog = requireLog;
        }

        /** The whole log zip once every chunk arrived and its MD5 matched; else null. */
        public synchronized byte[] uploadedLog() {
            return complete ? file : null;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Feedback> sFeedbacks = new ConcurrentHashMap<>();
    private static final AtomicLong sIds = new AtomicLong();

    @Override
    public void register(BackendServer server) {
        sFeedbacks.clear();
        server.registerPath("/api/feedback/add", exchange -> {
            Map<String, String> form = form(exchange);
            long uid = parseLong(form.get("uid"));
            long now = System.currentTimeMillis();
            Feedback feedback = add(uid, now - 3600 * 1000, now, "log".equals(form.get("fileType")));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", "1");
            rsp.addProperty("fbId", feedback.fbId);
            rsp.addProperty("isRequireLog", feedback.requireLog ? "1" : "0");
            rsp.addProperty("logBeginTime", feedback.logBeginTime);
            rsp.addProperty("logEndTime", feedback.logEndTime);
            rsp.addProperty("maxFileSize", MAX_FILE_SIZE);
            json(exchange, rsp);
        });
        server.registerPath("/api/log/isNeedUploadLog", exchange -> {
            long uid = parseLong(form(exchange).get("uid"));
            JsonArray wanted = new JsonArray();
            for (Feedback feedback : sFeedbacks.values()) {
                if (feedback.uid == uid && feedback.requireLog && feedback.uploadedLog() == null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("fbId", feedback.fbId);
                    item.addProperty("logBeginTime", feedback.logBeginTime);
                    item.addProperty("logEndTime", feedback.logEndTime);
                    item.addProperty("requireSupplementary", false);
                    wanted.add(item);
                }
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("requireLog", wanted.size() > 0);
            rsp.addProperty("maxFileSize", MAX_FILE_SIZE);
            rsp.add("feedback", wanted);
            json(exchange, rsp);
        });
        server.registerPath("/api/log/addDeviceDetails", exchange -> {
            Map<String, String> form = form(exchange);
            Feedback feedback = sFeedbacks.get(String.valueOf(form.get("fbId")));
            JsonObject rsp = new JsonObject();
            if (feedback == null) {
                rsp.addProperty("result", 0);
                rsp.addProperty("description", "no feedback " + form.get("fbId"));
            } else {
                synchronized (feedback) {
                    feedback.devices.add(form.get("gid") + " " + form.get("device"));
                }
                rsp.addProperty("result", 1);
            }
            json(exchange, rsp);
        });
        server.registerPath("/api/log/getUploadRange", exchange -> {
            Feedback feedback = sFeedbacks.get(String.valueOf(form(exchange).get("fbId")));
            JsonObject rsp = new JsonObject();
            JsonArray range = new JsonArray();
            if (feedback == null) {
                rsp.addProperty("status", 1);
            } else {
                rsp.addProperty("status", 0);
                synchronized (feedback) {
                    for (Map.Entry<Long, Long> r : feedback.ranges.entrySet()) {
                        range.add(r.getKey() + "-" + r.getValue());
                    }
                }
            }
            rsp.add("range", range);
            json(exchange, rsp);
        });
        for (String path : new String[]{"/genFBQRCode", "/genFBQRCodeHD"}) {
            server.registerPath(path, exchange -> {
                Map<String, String> query = HySignalAnswers.query(exchange);
                // The page asks with its view's size, which is 0 before the view's first layout.
                int size = (int) parseLong(query.get("width"));
                String link = "http://127.0.0.1:" + server.getPort() + "/api/feedback/add?uid=" + parseLong(query.get("uid"));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                BackendServer.send(exchange, 200, qrCode(link, size > 0 ? size : 420));
            });
        }
        server.registerPath("/api/log/upload", FeedbackAnswers::upload);
        server.registerPath("/api/log/requestLog", exchange -> {
            Map<String, String> query = HySignalAnswers.query(exchange);
            long now = System.currentTimeMillis();
            Feedback feedback = requestLog(parseLong(query.get("uid")), now - 3600 * 1000, now, "1".equals(query.get("push")));
            BackendServer.send(exchange, 200, feedback.fbId.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The server wants the logs of a user's device for a time range; with push, the device is told
     * at once over the long link.
     */
    public static Feedback requestLog(long uid, long logBeginTime, long logEndTime, boolean push) {
        Feedback feedback = add(uid, logBeginTime, logEndTime, true);
        if (push) {
            JsonObject detail = new JsonObject();
            detail.addProperty("fbId", feedback.fbId);
            detail.addProperty("logBeginTime", logBeginTime);
            detail.addProperty("logEndTime", logEndTime);
            detail.addProperty("logDeadlineTime", System.currentTimeMillis() + LOG_DEADLINE_MS);
            detail.addProperty("deviceType", "10");
            detail.addProperty("appVersion", "");
            JsonObject msg = new JsonObject();
            msg.addProperty("maxFileSize", MAX_FILE_SIZE);
            msg.add("details", detail);
            HuYaUdbNotify notify = new HuYaUdbNotify();
            notify.sMsg = GSON.toJson(msg);
            HySignalAnswers.push("uid:" + uid, URI_COLLECT_LOG, notify.toByteArray());
        }
        return feedback;
    }

    public static Feedback getFeedback(String fbId) {
        return sFeedbacks.get(fbId);
    }

    private static Feedback add(long uid, long begin, long end, boolean requireLog) {
        Feedback feedback = new Feedback(String.valueOf(100000 + sIds.incrementAndGet()), uid, begin, end, requireLog);
        sFeedbacks.put(feedback.fbId, feedback);
        return feedback;
    }

    /** One chunk: query fbId, md5, fileSize, beginPos; the part "logZipFile" of a multipart form. */
    private static void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = HySignalAnswers.query(exchange);
        Feedback feedback = sFeedbacks.get(String.valueOf(query.get("fbId")));
        byte[] chunk = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), BackendServer.readBody(exchange));
        long fileSize = parseLong(query.get("fileSize"));
        long begin = parseLong(query.get("beginPos"));
        JsonObject rsp = new JsonObject();
        if (feedback == null || chunk == null || fileSize <= 0 || fileSize > MAX_FILE_SIZE || begin < 0
                || begin + chunk.length > fileSize) {
            rsp.addProperty("result", 0);
            rsp.addProperty("description", "bad chunk");
            json(exchange, rsp);
            return;
        }
        synchronized (feedback) {
            if (feedback.file == null || feedback.file.length != fileSize || !query.get("md5").equals(feedback.md5)) {
                feedback.file = new byte[(int) fileSize];
                feedback.md5 = query.get("md5");
                feedback.ranges.clear();
                feedback.complete = false;
            }
            System.arraycopy(chunk, 0, feedback.file, (int) begin, chunk.length);
            addRange(feedback.ranges, begin, begin + chunk.length);
            Map.Entry<Long, Long> first = feedback.ranges.firstEntry();
            boolean whole = feedback.ranges.size() == 1 && first.getKey() == 0 && first.getValue() == fileSize;
            feedback.complete = whole && md5(feedback.file).equals(feedback.md5);
            if (whole && !feedback.complete) {
                feedback.ranges.clear();
                rsp.addProperty("result", 0);
                rsp.addProperty("description", "md5 mismatch");
            } else {
                rsp.addProperty("result", feedback.complete ? 1 : 2);
                rsp.addProperty("url", "/api/log/file?fbId=" + feedback.fbId);
            }
        }
        json(exchange, rsp);
    }

    private static void addRange(TreeMap<Long, Long> ranges, long start, long end) {
        Map.Entry<Long, Long> before = ranges.floorEntry(start);
        if (before != null && before.getValue() >= start) {
            start = before.getKey();
            end = Math.max(end, before.getValue());
            ranges.remove(before.getKey());
        }
        Map.Entry<Long, Long> next;
        while ((next = ranges.ceilingEntry(start)) != null && next.getKey() <= end) {
            end = Math.max(end, next.getValue());
            ranges.remove(next.getKey());
        }
        ranges.put(start, end);
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + 9)).getBytes(StandardCharsets.UTF_8);
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
        if (headerEnd < 0) {
            return null;
        }
        int start = headerEnd + 4;
        int end = indexOf(body, delimiter, start);
        return end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = HySignalAnswers.query(exchange);
        fields.putAll(HySignalAnswers.form(new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8)));
        return fields;
    }

    /** A PNG of the QR code of text, size pixels wide (more where the code needs it). */
    static byte[] qrCode(String text, int size) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void json(HttpExchange exchange, JsonObject rsp) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        BackendServer.send(exchange, 200, GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8));
    }
}
