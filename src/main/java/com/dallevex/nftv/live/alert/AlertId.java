/*
 * Each constant pairs a TypeDef with an optional parameter object. Manager uses the TypeDef to
 * create and cache one widget per type. Manager also passes the parameter object to that widget
 * through setParams every time the constant is looked up. Several constants share a TypeDef, so
 * they reuse the same widget and differ only in the parameters it receives. The private static
 * helpers build these parameter objects once, while the enum constants are initialised.
 */
package com.dallevex.nftv.live.alert;

import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.live.alert.widget.AlertErrorDialog;
import com.dallevex.nftv.live.alert.widget.AlertProgress;
import com.dallevex.nftv.live.alert.widget.AlertSimple;
import com.dallevex.nftv.live.alert.widget.TypeDef;

public enum AlertId {
    /**
     * TypeDef.InValid makes Manager.getAlert return null, so this constant never gets a widget.
     * AlertSwitcher uses it to mean that no alert is current.
     */
    InValid(TypeDef.InValid, null),
    // 主播跳水
    AnchorDiving(TypeDef.Progress_Slow, getAnchorDiving(R.string.anchor_diving)),
    /**
     * A null parameter means the widget for this type receives null from setParams whenever this
     * constant is looked up.
     */
    NetWorkUnavailable(TypeDef.NetWorkError, null),
    //视频正在加载失败
    VideoLoadFailedInChannel(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_video_load_failed, true)),
    VideoLoadFailedOutChannel(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_video_load_failed, true)),

    /**
     * AlertSwitcher.isAlertVisible treats this progress alert as not visible. It is also the only
     * alert that can get the cover bitmap as the container background.
     */
    VideoLoading(TypeDef.Progress, null),//加载进度条显示
    VideoLoadingSlow(TypeDef.Progress_Slow, getVideoLoadingSlowParam(R.string.loadingslow)),//加载时间到一定时长后，显示的进度条
    NoVideo(TypeDef.TipsSimple, liveStopParam(R.string.alert_no_video)),

    VideoLoadFailed(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_video_load_failed, true)),
    NoVideoWithLine(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_no_video_with_line, true)),
    NotLiving(TypeDef.NotLiving, null),
    GetLineFailed(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_get_line_failed, true)),
    /**
     * AuthNotAllow and NoSupport pass false for isToRefresh; every other LivingError constant
     * passes true. AlertSwitcher also calls showDialog(true) only for AuthNotAllow.
     */
    AuthNotAllow(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_auth_not_allow, false)),
    NoSupport(TypeDef.LivingError, refreshErrorChannelPara(R.string.alert_no_support, false));


    private TypeDef mType = TypeDef.InValid;
    private AlertParamBase mParam = null;

    AlertId(TypeDef type, AlertParamBase param) {
        mType = type;
        mParam = param;
    }

    private static AlertSimple.AlertSimpleParam exitChannelParam(
            int titleRes
    ) {
        return AlertSimple.AlertSimpleParam.createSimple(titleRes, R.string.alert_back_homepage, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {

            }
        }, 0, R.drawable.state_load_fail);
    }

    private static AlertSimple.AlertSimpleParam liveStopParam(
            int titleRes
    ) {
        return AlertSimple.AlertSimpleParam.createSimple(titleRes, R.string.alert_back_homepage, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {

            }
        }, 0, R.drawable.state_load_fail);
    }

    private static AlertSimple.AlertSimpleParam refreshChannelParam(
            int titleRes
    ) {
        return AlertSimple.AlertSimpleParam.createSimple(titleRes, R.string.text_refresh, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {
            }
        }, R.color.black_alerthelper, R.drawable.state_load_fail);
    }

    /**
     * This is the only helper that builds AlertErrorDialog parameters, which every LivingError
     * constant uses. It passes the title resource and the refresh flag straight through.
     */
    private static AlertErrorDialog.ProgressParam refreshErrorChannelPara(
            int titleRes,
            boolean isToRefresh
    ) {
        return new AlertErrorDialog.ProgressParam(titleRes, isToRefresh);
    }

    private static AlertSimple.AlertSimpleParam switchChannelParam(
            int titleRes
    ) {
        return AlertSimple.AlertSimpleParam.createSimple(titleRes, R.string.alert_switch, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {
            }
        }, 0, R.drawable.state_load_fail);
    }


    /**
     * This helper and getVideoLoadingSlowParam build the same kind of parameter object. Both feed
     * Progress_Slow constants, so AnchorDiving and VideoLoadingSlow share one slow-progress widget
     * that is shown with different titles.
     */
    private static AlertProgress.ProgressParam getAnchorDiving(
            int title
    ) {
        return new AlertProgress.ProgressParam(title, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {

            }
        });
    }

    private static AlertProgress.ProgressParam getVideoLoadingSlowParam(int title) {
        return new AlertProgress.ProgressParam(title, new AlertSimple.OnOperateListener() {
            @Override
            public void onOperate() {

            }
        });
    }

    public TypeDef getType() {
        return mType;
    }

    public AlertParamBase getParam() {
        return mParam;
    }
}
