package com.duowan.AdTrackServer.api;

import com.duowan.AdTrackServer.ClickReq;
import com.duowan.AdTrackServer.LogReq;
import com.duowan.AdTrackServer.PlayReq;
import com.duowan.AdTrackServer.TrackReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.dallevex.mtp.hyns.NSApi;
import com.dallevex.mtp.hyns.NSCall;
import com.dallevex.mtp.hyns.wup.WupFunc;
import com.dallevex.mtp.hyns.wup.WupProtocol;
import com.dallevex.mtp.hyns.wup.WupServant;

/**
 * The ad tracking server: impressions, clicks, closes, video plays and logs of the ads shown, each
 * a WUP call answered with a TrackRsp.
 */
@NSApi(WupProtocol.class)
@WupServant("adtrack")
public interface AdTrackService {

    @WupFunc("impression")
    NSCall<TrackRsp> impression(TrackReq req);

    @WupFunc("landingImpression")
    NSCall<TrackRsp> landingImpression(TrackReq req);

    @WupFunc("click")
    NSCall<TrackRsp> click(ClickReq req);

    @WupFunc("close")
    NSCall<TrackRsp> close(TrackReq req);

    @WupFunc("play")
    NSCall<TrackRsp> play(PlayReq req);

    @WupFunc("log")
    NSCall<TrackRsp> log(LogReq req);
}
