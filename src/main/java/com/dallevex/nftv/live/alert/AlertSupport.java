/*
 * Keeps the latest result of two separate steps, joining a channel and loading video, and turns
 * them into at most one alert request to OnShowAlertListener. Each success or failure callback
 * overwrites its own Result and then calls checkShowSaveAlert. That method lets a join failure win
 * over any load result. A success Result carries a null alert, so it never produces a request.
 * resetState clears both results so that old failures are not reported again.
 */
package com.dallevex.nftv.live.alert;

import com.duowan.ark.util.KLog;

public class AlertSupport {
    /**
     * The tag comes from the runtime class, so subclasses log under their own name.
     */
    public final String TAG = getClass().getSimpleName();

    protected boolean inVrRoom = false;
    private Result mJoinResult;
    private Result mLoadResult;
    private OnShowAlertListener mShowAlertListener;

    public AlertSupport() {
        resetState();
    }

    public void initInVrRoom() {
        inVrRoom = true;
    }

    public void setShowAlertListener(OnShowAlertListener showAlertListener) {
        mShowAlertListener = showAlertListener;
    }

    /**
     * 加载视频成功
     */
    public void onLoadVideoSuccess() {
        // A success stores no alert. If the join has already failed, checkShowSaveAlert still
        // reports that join failure.
        mLoadResult = new Result(LoadState.SUCCESS, null, 0L);
        checkShowSaveAlert();
    }

    /**
     * 加载视频失败
     */
    public void onLoadVideoFail(AlertId alertId, long when) {
        KLog.info(TAG, "onLoadVideoFail , alert id = " + alertId);
        mLoadResult = new Result(LoadState.FAILURE, alertId, when);
        checkShowSaveAlert();
    }

    /**
     * 加载视频失败
     */
    public void onLoadVideoFail(AlertId alertId) {
        KLog.info(TAG, "enter onLoadVideoFlailedd");
        // This overload passes a delay of 0 to the two-argument version.
        onLoadVideoFail(alertId, 0L);
    }

    public void onJoinChannelSuccess() {
        mJoinResult = new Result(LoadState.SUCCESS, null, 0L);
        checkShowSaveAlert();
    }

    /**
     * 加入频道失败
     */
    public boolean isJoinChannelFailed() {
        return mJoinResult != null && mJoinResult.state == LoadState.FAILURE;
    }

    public void onJoinChanelFail(AlertId alertId, long when) {
        mJoinResult = new Result(LoadState.FAILURE, alertId, when);
        checkShowSaveAlert();
    }

    public void onJoinChanelFail(AlertId alertId) {
        onJoinChanelFail(alertId, 0L);
    }

    /**
     * Priority works as follows. If the join failed and the load failed, the join's alert is sent.
     * If the join succeeded or is unset and the load failed, the load's alert is sent. If nothing
     * is recorded yet, only an error is logged.
     */
    public void checkShowSaveAlert() {
        if (mJoinResult != null && mJoinResult.state == LoadState.FAILURE) {
            showAlert(mJoinResult);
        } else if (mLoadResult != null) {
            showAlert(mLoadResult);
        } else {
            KLog.error(TAG, "mLoadResult == null");
        }
    }

    private void showAlert(Result result) {
        AlertId alert = result.alert;
        KLog.info(TAG, "showAlert, result.alert = " + alert);
        // No request is sent when no listener is set or when the stored alert is null, as it is
        // for every success Result.
        if (mShowAlertListener != null && alert != null) {
            mShowAlertListener.onShowAlert(alert, result.delay);
        }
    }

    public void resetState() {
        mLoadResult = null;
        mJoinResult = null;
    }

    public void onRegister() {
    }

    public void onUnregister() {
    }

    /**
     * state of load data
     */
    public enum LoadState {
        /**
         * success
         */
        SUCCESS,

        /**
         * failure
         */
        FAILURE
    }

    /**
     * The delay field holds the value passed as when to a failure callback, or 0. It reaches the
     * listener unchanged as its when argument.
     */
    public class Result {
        LoadState state;
        AlertId   alert;
        long      delay;

        public Result(LoadState state, AlertId alert, long delay) {
            this.state = state;
            this.alert = alert;
            this.delay = delay;
        }
    }

    public interface OnShowAlertListener {
        void onShowAlert(
                AlertId id,
                long when
        );
    }
}
