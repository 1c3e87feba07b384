/*
 * Loading indicator: a frame layout with a looping animation and a hint line that shows the live
 * description once the channel reports that living has begun. While attached to a window it
 * registers for live-info changes through the ILiveInfoModule service, using this view as the key,
 * and it unregisters on detach. Each time it becomes visible the hint is cleared and the animation
 * restarted. refreshView and setParams ignore their input.
 */
package com.dallevex.nftv.live.alert.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AlertProgress extends FrameLayout implements AlertBase {

    /**
     * Carries a hint string resource and an operate listener. AlertProgress.setParams ignores it,
     * while AlertProgressSlow reads mTipsRes.
     */
    public static class ProgressParam implements AlertParamBase {

        // loading flooting text
        public int mTipsRes;

        public AlertSimple.OnOperateListener mOperate;

        public ProgressParam(int tipsRes, AlertSimple.OnOperateListener operate) {
            this.mTipsRes = tipsRes;
            this.mOperate = operate;
        }
    }

    /**
     * Created during field initialization, which comes after the FrameLayout constructor and
     * before initAlertProgress attaches it to the image.
     */
    private final AnimationDrawable mLoadAnim = ImageUtils.getAnimationDrawable(R.drawable.huya_arrow_loading_anim);
    private TextView mTvHint;

    public AlertProgress(Context context) {
        super(context);
        initAlertProgress(context);
    }

    public AlertProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlertProgress(context);
    }

    public AlertProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAlertProgress(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the same key as the binding made in onAttachedToWindow, so each attach is paired
        // with this detach.
        ServiceCenter.getService(ILiveInfoModule.class).unbindingOnLiveInfoChange(this);
        KLog.debug("AlertProgress", "onDetachedFromWindow");
    }

    /**
     * 显示文字
     */
    private void showLoadingText(String text){
        // mTvHint is null until initAlertProgress has run, so text set before then is dropped.
        if ( mTvHint != null){
            mTvHint.setText(text);
        }
    }

    /**
     * 初始化视图
     * @param context
     */
    private void initAlertProgress(Context context){
        LayoutInflater.from(context).inflate(R.layout.huya_channel_alert_progress_bar_layout, this,true);
        setClickable(false);
        ImageView loadingIv = (ImageView) findViewById(R.id.living_load_iv);
        mTvHint = (TextView)findViewById(R.id.living_load_tv_hint);
        loadingIv.setImageDrawable(mLoadAnim);
        // Started at once; onVisibilityChanged starts it again whenever the view becomes visible.
        mLoadAnim.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Clearing here means an earlier description disappears until the next live-info event
            // fills it in.
            showLoadingText("");
            mLoadAnim.start();
        }
    }

    @Override
    public View getAlert() {
        return this;
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.Progress;
    }

    @Override
    public void refreshView(Object data) {
        // do nothing.
    }

    @Override
    public void setParams(AlertParamBase params) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ServiceCenter.getService(ILiveInfoModule.class).bindingOnLiveInfoChange(this, new ViewBinder<AlertProgress, LiveChannelEvent.OnLiveInfoChange>() {
            @Override
            public boolean bindView(AlertProgress alertProgress, LiveChannelEvent.OnLiveInfoChange onLiveInfoChange) {
                // Only an event whose live info reports that living has begun updates the hint. A
                // null event or info, or a channel not yet living, leaves the hint as it is.
                if(onLiveInfoChange != null && onLiveInfoChange.liveInfo != null ){
                    if (onLiveInfoChange.liveInfo.isBeginLiving()){
                        showLoadingText(onLiveInfoChange.liveInfo.getLiveDesc());
                    }
                }
                return false;
            }
        });
    }

}
