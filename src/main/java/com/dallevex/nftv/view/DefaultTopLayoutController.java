/*
 * Drives the top bar of a screen: a login entry with avatar and name, settings and optional search
 * buttons, a clock, an ad slot and, on debuggable builds, a device information line. The
 * constructor finds the bar's views in the given activity, adds a focus scale effect, wires clicks
 * and focus, and requests the ad. start and end bracket the visible period. start registers for
 * event-bus events, refreshes the login area and starts the clock, and end undoes the registration
 * and stops the clock. Login-related events arrive on the main thread, and each one redraws the
 * login area from the login and user-info services.
 */
package com.dallevex.nftv.view;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.device.DeviceLevelEntity;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.tv.DrawableSizeTextView;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.util.ClockUtil;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.AppUtils;
import com.dallevex.nftv.util.FocusUtils;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DefaultTopLayoutController {

    /**
     * Becomes visible and interactive only after setSearchViewVisible.
     */
    private final View mSearchView;
    private static final String TAG = "DefaultTopLayoutController";
    private SimpleDraweeView mAdView = null;
    /**
     * Parsed ad. The click handler reads this field when a click happens.
     */
    private Ad mAd = null;
    private boolean mFirstTime = true;

    private ClockUtil mClockUtil = null;
    private View mFlLoginContainer;
    private TvAvatarImageView mTaivLoginAvatar;
    private DrawableSizeTextView mTvLoginUserName;
    private final AppCompatTextView mSetting;

    public DefaultTopLayoutController(BaseActivity context) {
        View view = context.findView(R.id.top_layout);
        mFlLoginContainer = view.findViewById(R.id.fl_login_view_container);
        mTvLoginUserName = view.findViewById(R.id.tv_login_user_name);
        mTaivLoginAvatar = view.findViewById(R.id.taiv_login_avatar);
        mSetting = view.findViewById(R.id.dstv_top_bar_setting);
        mSearchView = view.findViewById(R.id.top_search_layout);

        attachFocusChangeAnim(mFlLoginContainer);
        attachFocusChangeAnim(mSetting);
        initView(context, view);
    }

    /**
     * Rebuilds the login area once user info arrives. This also covers the case where
     * updateUserCenterLayout returned early because UserBase was missing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getUserInfoResult(IUserInfoModule.GetUserInfoResult getUserInforesult) {
        updateUserCenterLayout();
    }

    /**
     * After logout, the login area shows the login tip and hides the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogout(EventLogin.LoginOut logout) {
        updateUserCenterLayout();
    }

    private void attachFocusChangeAnim(View view) {
        // A focused view scales up to 110% and returns to 100% when it loses focus. Calling this
        // again on the same view replaces its focus listener.
        view.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.customScaleView(v, hasFocus ? 1.1f : 1.0f, null));
    }

    private void initView(BaseActivity context, View rootView) {
        mFlLoginContainer.setOnClickListener(v -> {
            // Navigation happens first. The report then records the login state at click time as 1
            // or 0.
            ActivityNavigation.toUserCenterActivity(context);
            boolean isLogin = ServiceCenter.getService(ILoginModule.class).isLogin();
            Report.event("click/signin", "state", String.valueOf(isLogin?1:0));
        });

        mSetting.setOnClickListener(v -> {
            ActivityNavigation.toSettingActivity(context, "tab_feedback");
            Report.event("click/topbar/set");
        });

        TextView clockView = rootView.findViewById(R.id.aptv_main_clock);
        // The clock text is driven by ClockUtil between start and end.
        mClockUtil = new ClockUtil(clockView);

        FocusUtils.setNextFocus(rootView, 0, View.FOCUS_RIGHT);
        // When focus lands on the bar container, it moves on to a button: settings when logged in,
        // the login entry otherwise.
        rootView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
                    mSetting.requestFocus();
                } else {
                    mFlLoginContainer.requestFocus();
                }
            }
        });

        setAdView(context, rootView);

        AppCompatTextView deviceInfoView = rootView.findViewById(R.id.aptv_device_level);
        // The line appears only on debuggable builds and only when a device level is available;
        // otherwise the view keeps its layout visibility.
        if (ArkValue.debuggable()) {
            DeviceLevelEntity deviceLevel = DeviceUtil.getDeviceLevelIgnoreFeatureEnable();
            if (deviceLevel != null) {
                // Six values joined by dashes. The score uses two decimals, so 87.456 prints as
                // 87.46.
                deviceInfoView.setText(String.format("设备信息:%s-%s-%.2f-%s-%s-%s",
                    DeviceUtil.useDeviceLevelFeature(),
                        deviceLevel.version,
                    deviceLevel.score, deviceLevel.level, deviceLevel.maxLiveBitrate, deviceLevel.maxVideoBitrate));
                deviceInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSearchViewVisible() {
        mSearchView.setVisibility(View.VISIBLE);
        // Listeners are attached only here, so the search view has no focus effect or click action
        // until this is called.
        attachFocusChangeAnim(mSearchView);
        mSearchView.setOnClickListener(v -> {
            // Falls back to the top of the activity stack when the view's context does not resolve
            // to an activity.
            Activity activity = AppUtils.getActivity(v.getContext());
            if (activity == null) {
                activity = BaseApp.gStack.getTopActivity();
            }

            ActivityNavigation.toSearch(activity);
            Report.event("click/search");
        });
    }

    private void setAdView(final BaseActivity context, View rootView) {
        mAdView = rootView.findViewById(R.id.aptv_top_bar_iv_ad);
        // Kept unfocusable until the ad is known to have a detail page, so focus navigation skips
        // it otherwise.
        mAdView.setFocusable(false);

        ServiceCenter.getService(IAdModule.class).requestAd(3,  detail -> {
            // A null result leaves the ad view as laid out, and nothing is reported.
            mAd = ServiceCenter.getService(IAdModule.class).parseAd(detail);

            if (mAd != null) {
                mAdView.setVisibility(View.VISIBLE);
                mAdView.setImageURI(mAd.imageUrl);

                ServiceCenter.getService(IAdModule.class).checkWhetherHasDetail(mAd, hasDetail -> {
                    // The Boolean may be null, which counts as no detail. Checking for null first
                    // avoids an unboxing NullPointerException.
                    if (hasDetail != null && hasDetail ) {
                        mAdView.setFocusable(true);
                        FocusUtils.setNextFocus(mAdView, 0, View.FOCUS_RIGHT);
                        mAdView.setOnClickListener(adView -> {
                            ServiceCenter.getService(IAdModule.class).clickAd(mAd, adView, nftvBaseExInfo -> {
                                // The detail screen opens only if the activity is still visible
                                // when the click result comes back.
                                if (context.isVisibleToUser()) {
                                    ServiceCenter.getService(IAdModule.class).startDetailActivity(nftvBaseExInfo);
                                }
                            });
                        });
                    }
                });
                // The exposure and the page-show report are sent once the image is set, whether or
                // not the ad has a detail page.
                AdHelper.exposureAd(mAd,mAdView);
                Report.event("sys/pageshow/top-ads", "content", mAd.title);
            }
        });

    }

    public void onResume() {
    }

    public void start() {
        // Registers before refreshing, so login events fired from here on are received.
        ArkUtils.register(this);
        updateUserCenterLayout();

        if (mClockUtil != null) {
            mClockUtil.start();
        }
    }

    public void end() {
        // Paired with start. After unregistering, login events no longer update these views.
        ArkUtils.unregister(this);

        if (mClockUtil != null) {
            mClockUtil.end();
        }
    }

    private void updateUserCenterLayout() {
        if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
            UserBase userBase = ServiceCenter.getService(IUserInfoModule.class).getUserBase();
            // Logged in but user info not loaded yet: the area keeps its previous content until a
            // GetUserInfoResult event calls this again.
            if (userBase == null) {
                return;
            }
            mTaivLoginAvatar.setVisibility(View.VISIBLE);
            mTaivLoginAvatar.display(userBase.sAvatarUrl);
            mTvLoginUserName.setText(userBase.sNickName);
        } else {
            mTvLoginUserName.setText(R.string.login_button_tip);
            // INVISIBLE keeps the avatar's space, so the name does not shift when the avatar is
            // hidden.
            mTaivLoginAvatar.setVisibility(View.INVISIBLE);
        }

    }
}
