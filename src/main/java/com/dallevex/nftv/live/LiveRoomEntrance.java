/*
 * Puts a live room into the LivingSession and starts loading its information, then joins the
 * channel later through tryJoinChannel. The enterInSecond overloads set the pull-stream reason,
 * mark the intent with KEY and call gotoActivity. That method optionally reports entry monitoring,
 * updates and initialises the session, hands a preloaded stream list to LiveStreamInfoDispatcher,
 * and then fills and queries live info through ILiveInfoModule. Pull-stream reason and session
 * state are static or singleton state shared with the other callers.
 */
package com.dallevex.nftv.live;

import android.content.Context;
import android.content.Intent;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.SystemUtils;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveTicket;
import com.dallevex.nftv.player.live.api.liveinfo.LiveRoomType;
import com.dallevex.nftv.player.live.impl.liveinfo.LiveStreamInfoDispatcher;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;

import java.util.ArrayList;

/**
 * Description : 负责进入房间的逻辑
 */
public class LiveRoomEntrance {

    public static final String KEY = "FromLiveRoomEntrance";

    public static final String KEY_ABLE_LIST_STREAM_FEATURE = "key_able_list_stream_feature";

    public static final String TAG = "opensecond";


    /**
     * This overload never reports monitoring and takes isTv from the caller. The ticket is built
     * from the intent before KEY is added.
     */
    public static void enterInSecond(Intent intent, boolean isTv, ArrayList<SimpleStreamInfo> streamInfoList) {
        ILiveTicket ticket = ChannelHelper.exchangeTicket(intent);
        intent.putExtra(KEY, true);
        StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM);
        gotoActivity(intent, ticket, streamInfoList, false, isTv);
    }

    /**
     * @param live          是否上报进房监控
     * @param fromSearchLive 是否为预览拉流
     */
    public static void enterInSecond(Intent intent, ILiveTicket ticket, ArrayList<SimpleStreamInfo> streamInfoList, boolean live, boolean fromSearchLive) {
        if(fromSearchLive){
            StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.PREVIEW_PULL_STREAM);
        }else{
            StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM);
        }
        intent.putExtra(KEY, true);
        // In this overload, the isTv flag comes from PUtil.isNotVehicle() instead of from the
        // caller.
        gotoActivity(intent, ticket, streamInfoList,  live, PUtil.isNotVehicle());
    }

    /**
     * Monitoring is reported before the session changes. After updateIntent, the ticket is read
     * back from the session, so later steps use the session's ticket rather than the argument.
     */
    private static void gotoActivity(Intent intent, ILiveTicket ticket, ArrayList<SimpleStreamInfo> streamInfoList, boolean report, boolean isTv) {
        if (report) {
            doMonitorAction(ticket);
            ServiceCenter.getService(IVideoQualityReport.class).startReport();
        }
        LivingSession.getInstance().updateIntent(intent, ticket);
        ILiveTicket liveTicket = LivingSession.getInstance().getTicket();
        LivingSession.getInstance().initChannel(true, liveTicket);
        // The "is_living" extra defaults to true, so the stream list is applied unless the intent
        // explicitly marks the room as not living.
        if (intent.getBooleanExtra("is_living", true)) {
            setStreamInfoList(liveTicket, streamInfoList);
        }
        ILiveInfoModule module = ServiceCenter.getService(ILiveInfoModule.class);
        // If no ILiveInfoModule service is found, live info is neither filled nor queried, and the
        // session stays initialised.
        if (module != null) {
            module.fillLiveInfo(liveTicket);
            module.queryLiveInfo(liveTicket, isTv);
        }
    }

    private static void doMonitorAction(ILiveTicket ticket) {
        boolean isRecord = false;
        // A ticket counts as a record when it has no presenter uid and no room id but has a sid or
        // sub-sid. For example presenter 0, room 0 and sid 5 gives true, while presenter 0, room
        // 0, sid 0 and sub-sid 0 gives false.
        if (ticket.getPresenterUid() == 0 && ticket.getRoomId() == 0L && (ticket.getSid() != 0 || ticket.getSubSid() != 0)) {
            isRecord = true;
        }
        int liveType = LiveRoomType.getType(ticket).getValue();

        // The entrance label is the simple class name of the top activity, or "default" when no
        // activity is on the stack.
        String entrance = "default";
        Context topActivity = BaseApp.gStack.getTopActivity();
        if (null != topActivity) {
            entrance = topActivity.getClass().getSimpleName();
        }

        IMonitorCenter monitor = ServiceCenter.getService(IMonitorCenter.class);
        monitor.getVideoLoadStat().onUiBegin(isRecord, entrance, ServiceCenter.getService(IReportModule.class).getRef(), liveType);
    }

    /**
     * Preloads the stream list into LiveStreamInfoDispatcher, keyed by game id, presenter uid, sid
     * and sub-sid. Nothing is set for FM rooms, when the dynamic config key turns the feature off
     * (it defaults to on), or when the list is empty.
     */
    public static void setStreamInfoList(ILiveTicket ticket, ArrayList<SimpleStreamInfo> streamInfoList) {
        if (ticket.isFMLiveRoom()) {
            KLog.info(TAG, "setStreamInfoList isFMLiveRoom=true");
            return;
        }
        boolean able = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(KEY_ABLE_LIST_STREAM_FEATURE,true);
        if (!able) {
            KLog.info(TAG, "able_list_stream_feature is false");
            return;
        }
        KLog.info(TAG, "setStreamInfoList size is:%s", FP.size(streamInfoList));
        if (!FP.empty(streamInfoList)) {
            KLog.info(TAG, "setStreamInfoList streamInfo=%s", streamInfoList.toString());
            ArrayList<SimpleStreamInfo> listStream = streamInfoList;
            LiveStreamInfoDispatcher.getInstance().setLiveInfoFromList(ticket.getGameId(), ticket.getPresenterUid(), ticket.getSid(), ticket.getSubSid(), listStream);
        }
    }

    public static void tryJoinChannel(Intent intent, boolean isFromRetryEvent, boolean delayStream) {
        KLog.debug(TAG, "enter tryJoinChannel");
        LiveTicket liveTicket = ChannelHelper.exchangeTicket(intent);
        // Returns without joining when SystemUtils.IsSystemSDKLessthanKit() is true for a living
        // 360-style ticket. In that case the join monitoring event is not recorded either.
        if (SystemUtils.IsSystemSDKLessthanKit() &&
                liveTicket.getVideoStyle().is360() && liveTicket.isLiving()) {
            return;
        }
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onVideoJoinChannel();
        // On a retry event, the session's existing intent is kept, and only a fresh activation
        // replaces it before joining.
        if(!isFromRetryEvent){
            LivingSession.getInstance().updateIntent(intent);
        }

        LivingSession.getInstance().joinChannel(isFromRetryEvent, delayStream);
    }
}
