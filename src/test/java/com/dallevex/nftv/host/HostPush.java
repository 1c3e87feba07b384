package com.dallevex.nftv.host;

import com.dallevex.mtp.hyns.NS;
import com.dallevex.nftv.protocol.MessageNotice;
import com.dallevex.nftv.protocol.UserBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The host's part for what other people send while the program runs: a form BARRAGE:presenterUid:text of -Dkeys in the
 * start launcher is a viewer's barrage message in that presenter's room, which the backend stand-in pushes to the
 * room's channel (uri 1400, group "live:<presenterUid>") as the server does.
 */
public final class HostPush {

    private HostPush() {
    }

    /** Handles the key if it is a push; returns false for any other key. */
    public static boolean handle(String key) throws IOException {
        String[] part = key.split(":", 3);
        if (!part[0].equals("BARRAGE") || part.length < 3) {
            return false;
        }
        String room = part[1];
        MessageNotice notice = new MessageNotice();
        notice.tUserInfo = new UserBase();
        notice.tUserInfo.lUid = 5;
        notice.tUserInfo.sNickName = "观众";
        notice.sContent = part[2];
        // the stand-in runs outside the program's class loader: it is reached as the program reaches it
        URL url = new URL("http://" + System.getProperty(NS.SERVER_PROPERTY) + "/hysignal/push?target=live:" + room + "&uri=1400");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(notice.toByteArray());
        }
        try (InputStream in = c.getInputStream()) {
            String links = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("BARRAGE to live:" + room + " \"" + notice.sContent + "\" (" + links + " link(s) in the room)");
        }
        return true;
    }
}
