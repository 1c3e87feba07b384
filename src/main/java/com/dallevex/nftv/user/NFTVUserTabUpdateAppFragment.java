/*
 * Builds the about tab: the current version line, an update button driven by the upgrade info
 * property, and a column of clickable rows for privacy documents, a third-party SDK list and the
 * current account. A dynamic config flag read in onCreate decides three things: whether the update
 * button is active, whether the upgrade property is bound in onViewCreated and unbound in
 * onDestroyView, and whether visits are reported. The binder keeps mIsNeedUpgrade in step with the
 * latest upgrade info, and both the button label and the click handling read it.
 */
package com.dallevex.nftv.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.privacy.PrivacyAuthorityHelper;
import com.dallevex.nftv.home.privacy.PrivacyEntity;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.tv.DrawableSizeTextView;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.upgrade.biz.NewUpgradeDialog;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.util.FocusUtils;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.List;

public class NFTVUserTabUpdateAppFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "UserTabUpdateAppFragment";

    private TextView currVersionTv;
    private AppCompatTextView updateTv;
    /**
     * Read once in onCreate, defaulting to true when the key is absent, and never changed
     * afterwards, so the bind and unbind calls always pair.
     */
    private boolean mShowUpgradeFeature = true;
    private ViewGroup mPrivacyContainer = null;

    /**
     * Stays false until the binder delivers upgrade info whose IIsUpdate is 1; until then a click
     * only shows the already-newest toast.
     */
    private boolean mIsNeedUpgrade = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowUpgradeFeature = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_show_upgrade_feature", true);

    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_nftv_huya_update, container, false);
        currVersionTv = view.findViewById(R.id.curr_version_tv);
        updateTv = view.findViewById(R.id.update_tv);
        mPrivacyContainer = view.findViewById(R.id.ll_privacy_container);
        if (mShowUpgradeFeature) {
            updateTv.setOnClickListener(this);
        } else {
            updateTv.setText(null);
            updateTv.setCompoundDrawables(null, null, null, null);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currVersionTv.setText(getString(R.string.current_version, CommonUtils.getVersionName()));
        // Debug builds extend the version line with the version code and the hotfix version, each
        // after a hyphen.
        if (ArkValue.debuggable()) {
            currVersionTv.append("-" + CommonUtils.getVersionCode());
            currVersionTv.append("-" + ArkValue.hotfixVersion());
        }

        if (mShowUpgradeFeature) {
            BindUtil.bindingView(this, UpgradeProperties.S_UPGRADE_INFO, new ViewBinder<NFTVUserTabUpdateAppFragment, GetMobileUpdateInfoRsp>() {
                @Override
                public boolean bindView(NFTVUserTabUpdateAppFragment viewTarget, GetMobileUpdateInfoRsp getMobileUpdateInfoRsp) {
                    KLog.info(TAG, "[bindView] " + getMobileUpdateInfoRsp);
                    // Only an IIsUpdate of exactly 1 counts as an available update; null info or
                    // any other value means the app is up to date.
                    mIsNeedUpgrade = getMobileUpdateInfoRsp != null && getMobileUpdateInfoRsp.getIIsUpdate() == 1;
                    refreshUpdateView();
                    return false;
                }
            });
        }

        // 初始化隐私协议
        PrivacyAuthorityHelper.INSTANCE.initProtocol();
        // This order fixes the row order in mPrivacyContainer: configured entries first, then the
        // SDK list, then the current account.
        addPrivacyView();
        addCurrentAccount();
    }

    private void addCurrentAccount() {
        // The account row is added only for a logged-in user, and it opens AccountHintActivity.
        if (!ServiceCenter.getService(ILoginModule.class).isLogin()){
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DrawableSizeTextView tv = createItemView(activity, activity.getString(R.string.user_about_current));
        tv.setOnClickListener(v->AccountHintActivity.start(activity));

    }

    private void addPrivacyView() {
        List<PrivacyEntity> list = PrivacyAuthorityHelper.INSTANCE.getConfigList();
        // An empty config list adds nothing, not even the SDK list row.
        if (FP.empty(list)) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        for (final PrivacyEntity entity : list) {
            DrawableSizeTextView tv = createItemView(activity, entity.name);
            // Each listener captures its own entity, so every row opens the page for the document
            // it names.
            tv.setOnClickListener(v -> ActivityNavigation.toProtocolPage(getActivity(),entity));
        }

        addSDKList(activity);
    }

    /**
     * Builds an entity by hand with a fixed name, page URL and QR image URL, and opens it the same
     * way as the configured entries.
     */
    private void addSDKList(Activity activity) {
        PrivacyEntity entity = new PrivacyEntity();
        entity.name = "第三方SDK清单";
        entity.url = "https://assets.example/sdk/cj-sfSDK.html";
        entity.qrcode = "https://assets.example/sdk/cj-sfSDK.png";

        DrawableSizeTextView tv = createItemView(activity, entity.name);
        tv.setOnClickListener(v -> ActivityNavigation.toProtocolPage(getActivity(),entity));
    }

    private DrawableSizeTextView createItemView(Activity activity, String name) {
        // Inflated against mPrivacyContainer for its layout params but attached by addView below;
        // pressing left from any row moves focus to tab_update_app_ll.
        DrawableSizeTextView item = (DrawableSizeTextView) LayoutInflater.from(activity).inflate(R.layout.view_item_privacy, mPrivacyContainer, false);
        FocusUtils.setNextFocus(item, R.id.tab_update_app_ll, View.FOCUS_LEFT);
        item.setText(name);
        mPrivacyContainer.addView(item);
        return item;
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        if (mShowUpgradeFeature) {
            GetMobileUpdateInfoRsp updateInfoRsp = UpgradeProperties.S_UPGRADE_INFO.get();
            // Each visit is reported under pageview/version, with an old-version label when an
            // update is available and a newest-version label otherwise.
            boolean isNeedUpdate = updateInfoRsp != null && updateInfoRsp.getIIsUpdate() == 1;
            if (isNeedUpdate) {
                Report.event("pageview/version", "旧版");
            } else {
                Report.event("pageview/version", "最新版");
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mShowUpgradeFeature) {
            BindUtil.unbinding(this, UpgradeProperties.S_UPGRADE_INFO);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_tv) {
            processUpdate();
        }

    }

    private void processUpdate() {
        // Uses the flag kept by the binder, not a fresh read of the property.
        if (!mIsNeedUpgrade){
            TvToast.text(R.string.already_newest_version);
            return;
        }
        Report.event("click/version/update");
        NewUpgradeDialog.showInstance(getActivity());
    }

    private void refreshUpdateView(){
        updateTv.setText(mIsNeedUpgrade ?R.string.hint_has_new_version:R.string.already_newest_version);
    }


    public boolean onKeyDispatch(KeyEvent event) {
        int keyCode = event.getKeyCode();
        KLog.debug(TAG, "onKeyDispatch = " + keyCode + " ,updateTv Visibility =" + (updateTv.getVisibility() == View.VISIBLE));
        // Returns true only for a right D-pad key while updateTv is GONE; any other key, or a
        // visible or invisible button, gives false.
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && updateTv.getVisibility() == View.GONE;
    }
}
