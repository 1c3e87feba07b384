/*
 * Part of the backend stand-in (see BackendServer): answers of the live room (data in
 * resources/backend/live.json): living info with the room's lines and bitrates, living status,
 * watermark position, CDN and media tokens.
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
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkReq;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkRsp;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusReq;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp;
import com.dallevex.nftv.protocol.NFTVLiveWatermarkCoord;
import com.dallevex.nftv.protocol.UserBase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * A presenter of section "rooms" (here or in home_lists.json) is living with the begin-live notice given there; one of
 * "offline" is not living. Any other presenter is unknown, and not living.
 */
final class LiveAnswers implements BackendServer.Area {

    private static final String DATA = "live.json";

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
