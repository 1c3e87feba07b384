/*
 * Part of the backend stand-in (see BackendServer): answers of the ad service (data in
 * resources/backend/ads.json): the ad of each ad type, the pictures it shows and its landing page.
 */
package standin.backend;

import com.duowan.AdxServer.Ad;
import com.duowan.AdxServer.SlotAd;
import com.duowan.HUYA.NFTVAdItem;
import com.duowan.HUYA.NFTVAdReq;
import com.duowan.HUYA.NFTVAdRsp;
import com.duowan.taf.jce.JceOutputStream;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * nftvui.getNFTVAd answers the slot of the requested type (0 splash, 1 exit dialog, 2 screensaver,
 * 3 top bar) as an NFTVAdItem whose tSlotAd holds the encoded SlotAd; a type without a slot gets
 * no item. Addresses written as paths ("/ads/...") are served here: the pictures under
 * resources/backend/ads/ and the landing page.
 */
final class AdAnswers implements BackendServer.Area {

    private static final String DATA = "ads.json";

    /** One slot of the data file. */
    static final class Slot {
        int iType;
        int iTick;
        int iCanSkip;
        int iLeastTick;
        List<AdData> ads;
    }

    /** One ad of a slot; sdkConf is the SDK's configuration of the ad. */
    static final class AdData {
        String id;
        String title;
        String description;
        String imageUrl;
        String videoUrl;
        JsonObject sdkConf;
    }

    @Override
    public void register(final BackendServer server) {
        for (String picture : new String[]{"splash.png", "banner.png"}) {
            final byte[] bytes = resource("backend/ads/" + picture);
            server.registerPath("/ads/" + picture, exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                BackendServer.send(exchange, 200, bytes);
            });
        }
        server.registerPath("/ads/landing.html", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            BackendServer.send(exchange, 200,
                    "<html><body><h1>广告详情</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        });
        server.register("nftvui", "getNFTVAd", call -> {
            NFTVAdReq req = call.request(new NFTVAdReq());
            NFTVAdRsp rsp = new NFTVAdRsp();
            for (Slot slot : call.data().list(DATA, "slots", Slot.class)) {
                if (slot.iType == req.iType) {
                    rsp.tItem = item(slot, "http://127.0.0.1:" + server.getPort());
                }
            }
            return rsp;
        });
    }

    static NFTVAdItem item(Slot slot, String base) {
        SlotAd slotAd = new SlotAd();
        slotAd.id = slot.iType;
        slotAd.ads = new ArrayList<>();
        for (AdData data : slot.ads) {
            Ad ad = new Ad();
            ad.id = data.id;
            ad.title = data.title == null ? "" : data.title;
            ad.description = data.description == null ? "" : data.description;
            ad.imageUrl = absolute(data.imageUrl, base);
            ad.videoUrl = absolute(data.videoUrl, base);
            JsonObject conf = data.sdkConf == null ? new JsonObject() : data.sdkConf.deepCopy();
            if (conf.has("landingUrl")) {
                conf.addProperty("landingUrl", absolute(conf.get("landingUrl").getAsString(), base));
            }
            ad.sdkConf = conf.toString();
            slotAd.ads.add(ad);
        }
        JceOutputStream out = new JceOutputStream();
        slotAd.writeTo(out);
        NFTVAdItem item = new NFTVAdItem();
        item.iType = slot.iType;
        item.iTick = slot.iTick;
        item.iCanSkip = slot.iCanSkip;
        item.iLeastTick = slot.iLeastTick;
        item.tSlotAd = out.toByteArray();
        return item;
    }

    private static String absolute(String url, String base) {
        return url == null ? "" : url.startsWith("/") ? base + url : url;
    }

    private static byte[] resource(String name) {
        try (InputStream in = AdAnswers.class.getClassLoader().getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("missing " + name, e);
        }
    }
}
