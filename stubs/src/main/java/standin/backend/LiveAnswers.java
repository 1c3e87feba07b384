/*
 * Part of the backend stand-in (see BackendServer): answers of the live room (data in
 * resources/backend/live.json): living info with the room's lines and bitrates, living status,
 * watermark position, CDN and media tokens, the room menu's recommended rooms and the room's programs.
 */
package standin.backend;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.GetNFTVLivingInfoReq;
import com.duowan.HUYA.GetNFTVLivingInfoRsp;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.StreamSettingNotice;
import com.duowan.HUYA.UserProfile;
import com.dallevex.nftv.protocol.GetCdnTokenExReq;
import com.dallevex.nftv.protocol.GetCdnTokenExRsp;
import com.dallevex.nftv.protocol.GetMediaAuthInfoReq;
import com.dallevex.nftv.protocol.GetMediaAuthInfoRsp;
import com.dallevex.nftv.protocol.GetNFTVLiveListReq;
import com.dallevex.nftv.protocol.GetNFTVLiveListRsp;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkReq;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkRsp;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusReq;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp;
import com.dallevex.nftv.protocol.GetNFTVProgramListReq;
import com.dallevex.nftv.protocol.GetNFTVProgramListRsp;
import com.dallevex.nftv.protocol.GetNFTVRecommendLiveListReq;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListTheme;
import com.dallevex.nftv.protocol.NFTVLiveWatermarkCoord;
import com.dallevex.nftv.protocol.NFTVProgramListItem;
import com.dallevex.nftv.protocol.PresenterBase;
import com.dallevex.nftv.protocol.UserBase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * A presenter of section "rooms" (here or in home_lists.json) is living with the begin-live notice given there; one of
 * "offline" is not living. Any other presenter is unknown, and not living.
 */
final class LiveAnswers implements BackendServer.Area {

    private static final String DATA = "live.json";
    private static final int LIVE_PAGE = 20;

    @Override
    public void register(BackendServer server) {
        // The app asks by the second name when it pulls streams at once (cast and car rooms).
        for (String function : new String[]{"getNFTVLivingInfo", "getNFTVLivingInfoFromApp"}) {
            server.register("nftvui", function, call -> {
                GetNFTVLivingInfoReq req = call.request(new GetNFTVLivingInfoReq());
                return livingInfo(call.data(), req.lPid);
            });
        }
        server.register("liveui", "getCdnTokenInfoEx", call -> {
            GetCdnTokenExReq req = call.request(new GetCdnTokenExReq());
            long now = System.currentTimeMillis() / 1000;
            GetCdnTokenExRsp rsp = new GetCdnTokenExRsp();
            rsp.sFlvToken = cdnToken(req.sStreamName, req.tId == null ? 0 : req.tId.lUid, now);
            rsp.iExpireTime = (int) (now + req.iTimeout);
            return rsp;
        });
        server.register("liveui", "getMediaAuthInfo", call -> {
            GetMediaAuthInfoReq req = call.request(new GetMediaAuthInfoReq());
            GetMediaAuthInfoRsp rsp = new GetMediaAuthInfoRsp();
            rsp.sToken = hash("media:" + (req.tId == null ? 0 : req.tId.lUid) + ":" + System.currentTimeMillis() / 1000);
            return rsp;
        });
        server.register("nftvui", "getNFTVLivingStatus", call -> {
            GetNFTVLivingStatusReq req = call.request(new GetNFTVLivingStatusReq());
            GetNFTVLivingStatusRsp rsp = new GetNFTVLivingStatusRsp();
            rsp.eStatus = room(call.data(), req.lPid) != null ? 1 : 0;
            return rsp;
        });
        // The room menu's recommended rooms: the other living rooms, in one theme.
        server.register("nftvui", "getNFTVRecommendLiveList", call -> {
            GetNFTVRecommendLiveListReq req = call.request(new GetNFTVRecommendLiveListReq());
            return liveList(call.data(), req.lPid, 0, Integer.MAX_VALUE);
        });
        server.register("nftvui", "getNFTVLiveList", call -> {
            GetNFTVLiveListReq req = call.request(new GetNFTVLiveListReq());
            return liveList(call.data(), 0, req.iPageIndex, LIVE_PAGE);
        });
        // A room's programs; their times in the data are seconds from now.
        server.register("nftvui", "getNFTVProgramList", call -> {
            GetNFTVProgramListReq req = call.request(new GetNFTVProgramListReq());
            GetNFTVProgramListRsp rsp = new GetNFTVProgramListRsp();
            rsp.vItem = new ArrayList<>();
            int now = (int) (System.currentTimeMillis() / 1000);
            for (Programs programs : call.data().list(DATA, "programs", Programs.class)) {
                if (programs.lPresenterUid == req.lPid && programs.vItem != null) {
                    for (NFTVProgramListItem item : programs.vItem) {
                        item.iStartPlayTime += now;
                        item.iEndPlayTime += now;
                        rsp.vItem.add(item);
                    }
                }
            }
            return rsp;
        });
        server.register("nftvui", "getNFTVLiveWatermark", call -> {
            GetNFTVLiveWatermarkReq req = call.request(new GetNFTVLiveWatermarkReq());
            GetNFTVLiveWatermarkRsp rsp = new GetNFTVLiveWatermarkRsp();
            rsp.vCoord = new ArrayList<>();
            if (room(call.data(), req.lPid) != null) {
                rsp.vCoord.add(call.data().object(DATA, "watermark", NFTVLiveWatermarkCoord.class));
            }
            return rsp;
        });
    }

    /** A room's programs, as the data file has them. */
    static final class Programs {
        long lPresenterUid;
        ArrayList<NFTVProgramListItem> vItem;
    }

    /** Page pageIndex of the living rooms' cards but the one of presenter exceptUid, in one theme. */
    static GetNFTVLiveListRsp liveList(BackendData data, long exceptUid, int pageIndex, int pageSize) {
        List<NFTVListItem> cards = new ArrayList<>();
        for (BeginLiveNotice room : HomeListAnswers.rooms(data)) {
            if (room.lPresenterUid != exceptUid) {
                cards.add(HomeListAnswers.card(room, 1));
            }
        }
        NFTVListTheme theme = new NFTVListTheme();
        theme.vItems = BackendData.page(cards, pageIndex, pageSize);
        GetNFTVLiveListRsp rsp = new GetNFTVLiveListRsp();
        rsp.vTheme = new ArrayList<>();
        rsp.vTheme.add(theme);
        rsp.isMore = BackendData.hasMore(cards, pageIndex, pageSize) ? 1 : 0;
        return rsp;
    }

    /** A CDN anti code for the stream, signed for the user at the given second. */
    static String cdnToken(String stream, long uid, long seconds) {
        return "wsSecret=" + hash(stream + ":" + uid + ":" + seconds) + "&wsTime=" + Long.toHexString(seconds);
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static BeginLiveNotice room(BackendData data, long presenterUid) {
        for (BeginLiveNotice room : HomeListAnswers.rooms(data)) {
            if (room.lPresenterUid == presenterUid) {
                return room;
            }
        }
        return null;
    }

    static GetNFTVLivingInfoRsp livingInfo(BackendData data, long presenterUid) {
        GetNFTVLivingInfoRsp rsp = new GetNFTVLivingInfoRsp();
        UserProfile profile = new UserProfile();
        profile.tUserBase = new UserBase();
        profile.tUserBase.lUid = presenterUid;
        rsp.tUserProfile = profile;
        rsp.tNotice = new BeginLiveNotice();
        BeginLiveNotice room = room(data, presenterUid);
        if (room == null) {
            for (UserBase user : data.list(DATA, "offline", UserBase.class)) {
                if (user.lUid == presenterUid) {
                    profile.tUserBase = user;
                    profile.tPresenterBase = new PresenterBase();
                    profile.tPresenterBase.sPresenterName = user.sNickName;
                    profile.tPresenterBase.iIsPresenter = 1;
                }
            }
            rsp.bIsLiving = 0;
            rsp.bIsSelfLiving = 0;
            rsp.sMessage = "主播暂未开播";
            return rsp;
        }
        for (int i = 0; room.vStreamInfo != null && i < room.vStreamInfo.size(); i++) {
            room.vStreamInfo.get(i).lPresenterUid = room.lPresenterUid;
            room.vStreamInfo.get(i).lChannelId = room.lChannelId;
            room.vStreamInfo.get(i).lSubChannelId = room.lSubChannelId;
            room.vStreamInfo.get(i).sFlvAntiCode = cdnToken(room.vStreamInfo.get(i).sStreamName, 0, System.currentTimeMillis() / 1000);
        }
        profile.tUserBase.sNickName = room.sNick;
        profile.tUserBase.sAvatarUrl = room.sAvatarUrl;
        profile.tPresenterBase = new PresenterBase();
        profile.tPresenterBase.sPresenterName = room.sNick;
        profile.tPresenterBase.iRoomId = room.iRoomId;
        profile.tPresenterBase.iIsPresenter = 1;
        rsp.bIsLiving = 1;
        rsp.bIsSelfLiving = 1;
        rsp.tNotice = room;
        StreamSettingNotice setting = new StreamSettingNotice();
        setting.lLiveId = room.lLiveId;
        for (MultiStreamInfo bitrate : room.vMultiStreamInfo) {
            setting.iBitRate = Math.max(setting.iBitRate, bitrate.iBitRate);
        }
        setting.sDisplayName = room.vMultiStreamInfo.isEmpty() ? "" : room.vMultiStreamInfo.get(0).sDisplayName;
        rsp.tStreamSettingNotice = setting;
        return rsp;
    }
}
