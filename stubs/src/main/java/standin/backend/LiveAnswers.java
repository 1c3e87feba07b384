/*
 * Part of the backend stand-in (see BackendServer): answers of the live room (data in
 * resources/backend/live.json): living info with the room's lines and bitrates, living status,
 * watermark position.
 */
package standin.backend;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.GetNFTVLivingInfoReq;
import com.duowan.HUYA.GetNFTVLivingInfoRsp;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.StreamSettingNotice;
import com.duowan.HUYA.UserProfile;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkReq;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkRsp;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusReq;
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp;
import com.dallevex.nftv.protocol.NFTVLiveWatermarkCoord;
import com.dallevex.nftv.protocol.UserBase;

import java.util.ArrayList;

/**
 * A presenter of section "rooms" (here or in home_lists.json) is living with the begin-live notice given there; one of
 * "offline" is not living. Any other presenter is unknown, and not living.
 */
final class LiveAnswers implements BackendServer.Area {

    private static final String DATA = "live.json";

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getNFTVLivingInfo", call -> {
            GetNFTVLivingInfoReq req = call.request(new GetNFTVLivingInfoReq());
            return livingInfo(call.data(), req.lPid);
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
