/*
 * Shows the user's personal page: a logged-in header with avatar, nick and pea counts, or a login
 * button, above two tabs that switch between a subscription view and a watch-history view. onStart
 * and the LoginSuccess and Logout bus events choose between onLogined and onLogouted. onLogined
 * asks PropDataService and LoginService for data, and UserCardPackageGot and UserInfoGot events,
 * handled on the main thread, fill in the header. The selected tab's frame is disabled and the
 * other enabled, so the current tab cannot be clicked again.
 */
package com.dallevex.android.pad.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.pad.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseSubscribeFragment {
    @BindView(R.id.nick_layout)
    LinearLayout mNickLayout;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.goldpea)
    TextView mGoldPea;
    @BindView(R.id.silverpea)
    TextView mSilverPea;
    @BindView(R.id.yb)
    TextView mYb;
    @BindView(R.id.subscribe)
    FrameLayout mSubsccribe;
    @BindView(R.id.history)
    FrameLayout mHistory;
    @BindView(R.id.subscribe_layout)
    MySubscribeView mSubscribeView;
    @BindView(R.id.history_layout)
    MyWatchHistoryView mWatchHistoryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must already be bound when super returns, because onSubscribeClick touches
        // them; calling it here makes the subscription tab the initial selection and also reports
        // its click statistic once per view creation.
        View v = super.onCreateView(inflater, container, R.layout.fragment_personal);
        onSubscribeClick();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on every start so the header matches the current login state even if no login
        // or logout event was handled in between.
        if (LoginService.getInstance().isLogined()) {
            onLogined();
        } else {
            onLogouted();
        }
    }

    @OnClick(R.id.subscribe)
    public void onSubscribeClick() {
        StatsService.getInstance().reportTimesEvent("Click/My/MySubscribe");
        mSubsccribe.setEnabled(false);
        mHistory.setEnabled(true);
        mSubscribeView.setVisibility(View.VISIBLE);
        mWatchHistoryView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.history)
    public void onHistoryClick() {
        StatsService.getInstance().reportTimesEvent("Click/My/History");
        mHistory.setEnabled(false);
        mSubsccribe.setEnabled(true);
        mSubscribeView.setVisibility(View.INVISIBLE);
        mWatchHistoryView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.login)
    public void onLoginClick() {
        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(BusEvent.LoginSuccess evt) {
        onLogined();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(BusEvent.Logout evt) {
        onLogouted();
    }

    private void onLogined() {
        mNickLayout.setVisibility(View.VISIBLE);
        mLogin.setVisibility(View.GONE);

        // Passing false lets PropDataService answer from its cached list by posting
        // UserCardPackageGot at once; only when nothing is cached does it send a request.
        PropDataService.getInstance().getUserCardPackage(false);
        LoginService.getInstance().getUserInfo(LoginService.getInstance().getUId(), false);

    }

    private void onLogouted() {
        final String scheme = "res://";
        String packagePrefix = getResources().getResourcePackageName(R.drawable.default_avatar);
        final String defaultAvatar = scheme + packagePrefix + "/" + R.drawable.default_avatar;

        mAvatar.setImageURI(defaultAvatar);
        // Reset to "0" rather than emptied, which matches what PropDataService reports when
        // nothing is loaded.
        mGoldPea.setText("0");
        mSilverPea.setText("0");
        mYb.setText("0");
        mNick.setText("");
        mNickLayout.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCardPackageGot(BusEvent.UserCardPackageGot evt) {
        mGoldPea.setText(String.valueOf(PropDataService.getInstance().getGoldPeaCount()));
        mSilverPea.setText(String.valueOf(PropDataService.getInstance().getSilverPeaCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoGot(BusEvent.UserInfoGot evt) {
        String nick = PreferenceService.getInstance().getLastThirdLoginUsername();
        String avatar = PreferenceService.getInstance().getLastThirdLoginAvatar();
        // A stored third-party login nickname wins: when it is non-empty, both nick and avatar
        // come from preferences, even if the stored avatar is empty; otherwise the event's sNick
        // and sHdlogo are shown.
        if (TextUtils.isEmpty(nick)) {
            mAvatar.setImageURI(evt.mUserInfo.sHdlogo);
            mNick.setText(evt.mUserInfo.sNick);
        } else {
            mAvatar.setImageURI(avatar);
            mNick.setText(nick);
        }
    }
}
