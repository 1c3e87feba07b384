/*
 * Slow-loading indicator: a frame layout with the same looping animation plus a tip line whose
 * text comes from an AlertProgress.ProgressParam. The constructors inflate the layout and start
 * the animation with the tip visible. setParams then sets or hides the tip, and the animation
 * restarts each time the view becomes visible.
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

import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.ui.util.ImageUtils;

public class AlertProgressSlow extends FrameLayout implements AlertBase {


    private final AnimationDrawable mLoadAnim = ImageUtils.getAnimationDrawable(R.drawable.huya_arrow_loading_anim);
    private TextView mSlowTv;
    private ImageView mLoadingIv;

    public AlertProgressSlow(Context context) {
        super(context);
        initAlertProgress(context);
    }

    public AlertProgressSlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlertProgress(context);
    }

    public AlertProgressSlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAlertProgress(context);
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.Progress_Slow;
    }

    @Override
    public void refreshView(Object data) {
        // do nothing.
    }

    @Override
    public void setParams(AlertParamBase params) {

        // Looked up again instead of relying on the field; if the layout has no tip view, the call
        // does nothing.
        mSlowTv = (TextView) findViewById(R.id.live_slow_tips_tv);
        if (mSlowTv == null)
            return;

        int resId = 0;
        // Only AlertProgress.ProgressParam supplies a resource; other types, or null, count as 0
        // and hide the tip.
        boolean b = params instanceof AlertProgress.ProgressParam;
        if (b) {
            AlertProgress.ProgressParam p = (AlertProgress.ProgressParam) params;
            resId = p.mTipsRes;
            AlertSimple.OnOperateListener operate = p.mOperate;
        }

        // Example: mTipsRes of 0 clears the text and sets GONE, so the tip takes no layout space;
        // a positive id sets the text and shows it.
        if (resId > 0) {
            mSlowTv.setText(resId);
            mSlowTv.setVisibility(VISIBLE);
        } else {
            mSlowTv.setText("");
            mSlowTv.setVisibility(GONE);
        }
    }


    /**
     * 初始化视图
     * @param context
     */
    private void initAlertProgress(Context context){
        LayoutInflater.from(context).inflate(R.layout.huya_alert_progress_slow, this,true);
        mSlowTv = (TextView)findViewById(R.id.live_slow_tips_tv);
        mLoadingIv = (ImageView) findViewById(R.id.living_load_iv);
        mLoadingIv.setImageDrawable(mLoadAnim);
        mLoadAnim.start();
        mLoadingIv.setVisibility(VISIBLE);
        // The tip starts visible, with whatever text the layout defines, until setParams decides
        // otherwise.
        mSlowTv.setVisibility(VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Restarted on every change to visible, without resetting the tip text.
            mLoadAnim.start();
        }
    }

    @Override
    public View getAlert() {
        return this;
    }

}
