/*
 * Part of the backend stand-in (see BackendServer): the program's dynamic config
 * (mobileui.getConfig), from resources/backend/config.json: the config keys and the experiments.
 * The privacy documents of the same file are served as pages (/docs/<path>.html) with their QR
 * pictures (/docs/<path>.png, made with zxing, leading to the page), and named with this server's
 * address in the config key key_private_json_config.
 */
package standin.backend;

import com.dallevex.nftv.protocol.GetConfigRsp;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConfigAnswers implements BackendServer.Area {

    private static final String DATA = "config.json";
    private static final int QR_SIZE = 600;

    /** A privacy document of the data: its name, the path it is served under, its text. */
    static final class Doc {
        String name;
        String path;
        boolean showHint;
        String text;
    }

    @Override
    public void register(BackendServer server) {
        server.register("mobileui", "getConfig", call -> {
            GetConfigRsp rsp = call.data().object(DATA, "rsp", GetConfigRsp.class);
            List<Map<String, Object>> docs = new ArrayList<>();
            for (Doc doc : call.data().list(DATA, "docs", Doc.class)) {
                Map<String, Object> entity = new LinkedHashMap<>();
                entity.put("name", doc.name);
                entity.put("url", url(server, doc, ".html"));
                entity.put("qrcode", url(server, doc, ".png"));
                entity.put("showHint", doc.showHint);
                docs.add(entity);
            }
            rsp.mpConfig.put("key_private_json_config", new Gson().toJson(docs));
            return rsp;
        });
        for (Doc doc : server.getData().list(DATA, "docs", Doc.class)) {
            server.registerPath("/docs/" + doc.path + ".html", exchange -> {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + doc.name + "</title></head><body><h1>"
                        + doc.name + "</h1><p>" + doc.text + "</p></body></html>";
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                BackendServer.send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
            });
            server.registerPath("/docs/" + doc.path + ".png", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                BackendServer.send(exchange, 200, FeedbackAnswers.qrCode(url(server, doc, ".html"), QR_SIZE));
            });
        }
    }

    private static String url(BackendServer server, Doc doc, String type) {
        return "http://127.0.0.1:" + server.getPort() + "/docs/" + doc.path + type;
    }
}
