/*
 * Part of the backend stand-in (see BackendServer): the teenager mode's home list (data in
 * resources/backend/teenager.json: the chosen rooms and videos, named by presenter or video id).
 */
package standin.backend;

import com.duowan.HUYA.BeginLiveNotice;
import com.dallevex.nftv.protocol.NFTVYouthRecItem;
import com.dallevex.nftv.protocol.NFTVYouthRecListReq;
import com.dallevex.nftv.protocol.NFTVYouthRecListRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * getYouthRecListByGame: one page of the chosen items that can be played now (a room of a living
 * presenter, content type 1, or a video); the answer's context names the next page, and a page
 * past the end is empty.
 */
final class TeenagerAnswers implements BackendServer.Area {

    private static final String DATA = "teenager.json";
    static final int PAGE = 8;

    /** An entry of the chosen list: a presenter's room or a video. */
    static final class Choice {
        long lPresenterUid;
        long lVid;
    }

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getYouthRecListByGame", call -> {
            NFTVYouthRecListReq req = call.request(new NFTVYouthRecListReq());
            int page = req.vContext == null || req.vContext.length == 0
                    ? 0 : Integer.parseInt(new String(req.vContext, StandardCharsets.UTF_8));
            List<NFTVYouthRecItem> items = new ArrayList<>();
            for (Choice choice : call.data().list(DATA, "youth", Choice.class)) {
                NFTVYouthRecItem item = item(call.data(), choice);
                if (item != null) {
                    items.add(item);
                }
            }
            NFTVYouthRecListRsp rsp = new NFTVYouthRecListRsp();
            rsp.vRecItems = BackendData.page(items, page, PAGE);
            rsp.vContext = String.valueOf(page + 1).getBytes(StandardCharsets.UTF_8);
            return rsp;
        });
    }

    private static NFTVYouthRecItem item(BackendData data, Choice choice) {
        NFTVYouthRecItem item = new NFTVYouthRecItem();
        if (choice.lPresenterUid != 0) {
            BeginLiveNotice room = LiveAnswers.room(data, choice.lPresenterUid);
            if (room == null) {
                return null;
            }
            item.iContentType = 1;
            item.lUid = room.lPresenterUid;
            item.sTitle = room.sLiveDesc;
            item.sCoverUrl = room.sVideoCaptureUrl;
            item.vStreamInfo = HomeListAnswers.card(room, 1).vStreamInfo;
            return item;
        }
        VideoAnswers.Video video = VideoAnswers.video(data, choice.lVid);
        if (video == null) {
            return null;
        }
        item.iContentType = 2;
        item.lUid = video.lUid;
        item.sTitle = video.sVideoTitle;
        item.sCoverUrl = video.sVideoCover;
        item.tVideoInfo = VideoAnswers.info(video);
        return item;
    }
}
