/*
 * Runs a settings screen with a column of tabs: feedback, a settings tab only in debuggable
 * builds, and app update. It swaps fragments in `content_fl` as tabs gain focus or are clicked.
 * Focus and click both go through `selectTab`, which posts one cancellable runnable on the main
 * handler. That runnable, `selectTabInside`, builds a single transaction that adds or shows the
 * chosen tab's fragment and hides the others. The `EXTRA_TAB` intent extra picks which tab gets
 * focus, both on create and on a new intent. While resumed, the screen binds the upgrade info to
 * an update marker, and key events go first to the update fragment when it is visible.
 */
package com.dallevex.nftv.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.upgrade.api.INewUpgradeModule;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.util.FocusUtils;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseScreensaverActivity implements View.OnClickListener,
        View.OnFocusChangeListener{
    public static final String TAB_SETTING = "tab_setting";
    public static final String TAB_FEEDBACK = "tab_feedback";
    public static final String TAB_UPDATE_APP = "tab_update_app";

    public static final String EXTRA_TAB = "extra_tab";

    // tab序列
    private List<TabItem> mTabItems = new LinkedList<TabItem>();

    /**
     * Counts clicks on the update tab. Any focus change on a tab resets it, so ten clicks without
     * focus moving are needed to show the version toast.
     */
    private int mUpdateTabClickCount = 0;

    /**
     * The single pending tab switch. Each call to `selectTab` cancels it before posting a new one,
     * so fast focus movement only switches to the tab where focus stops.
     */
    private Runnable mSelectTabTask;
    /**
     * Marks tabs whose fragment add has already been queued. Commits are asynchronous, so
     * `findFragmentByTag` can still return null right after an add, and this map blocks a second
     * add.
     */
    private Map<String, Boolean> mFragmentAddFlagMap = new HashMap<>();
    /**
     * Stays false until the first tab gains focus, so the first switch waits 5 ms and later
     * focus-driven switches wait 400 ms.
     */
    private boolean mFlag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huya_user_setting);

        initTabItems();
        // `initTabItems` always adds feedback first, so this is the feedback tab.
        TabItem firstTab = ListEx.get(mTabItems, 0, null);
        if(firstTab != null) {
            FocusUtils.setNextFocus(firstTab.layout, 0, View.FOCUS_UP);
        }

        selectTabByFocus(getIntent().getStringExtra(EXTRA_TAB));

        // Asks for upgrade info only when none is cached yet. Otherwise the existing value drives
        // the update marker.
        if(UpgradeProperties.S_UPGRADE_INFO.get() == null){
            ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        UpgradeProperties.checkUpdate(this);

        // Bound here and unbound in `onPause`, so the marker only updates while resumed. It
        // becomes visible only when `rsp` is non-null with `iIsUpdate == 1`; null or any other
        // value hides it.
        BindUtil.bindingView(this, UpgradeProperties.S_UPGRADE_INFO, new ViewBinder<SettingActivity, GetMobileUpdateInfoRsp>() {
            @Override
            public boolean bindView(SettingActivity viewHost, GetMobileUpdateInfoRsp rsp) {
                boolean isUpgradeVisible = rsp != null && rsp.getIIsUpdate() == 1;
                if(isUpgradeVisible){
                    findView(R.id.update_pointer).setVisibility(View.VISIBLE);
                }else {
                    findView(R.id.update_pointer).setVisibility(View.GONE);
                }

                return false;
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();

        BindUtil.unbinding(this, UpgradeProperties.S_UPGRADE_INFO);
    }
    private void initTabItems() {
        mTabItems.add(new TabItem(TAB_FEEDBACK, (LinearLayout) findView(R.id.tab_feedback_ll)));
        // The settings tab exists only in debuggable builds. That gives the order feedback,
        // setting, update; otherwise it is feedback, update.
        if(ArkValue.debuggable()) {
            View tabSettingLl = findView(R.id.tab_setting_ll);
            tabSettingLl.setVisibility(View.VISIBLE);
            mTabItems.add(new TabItem(TAB_SETTING, (LinearLayout) tabSettingLl));
        }
        mTabItems.add(new TabItem(TAB_UPDATE_APP, (LinearLayout) findView(R.id.tab_update_app_ll)));


        for (TabItem item : mTabItems) {
            item.layout.setOnClickListener(this);
            item.layout.setOnFocusChangeListener(this);
            // `onFocusChange` and `onClick` read this tag to get the `TabItem` back from the
            // clicked or focused view.
            item.layout.setTag(R.id.user_center_tab_item, item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTabByFocus(intent.getStringExtra(EXTRA_TAB));
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        Object tag = v.getTag(R.id.user_center_tab_item);
        if(!(tag instanceof TabItem)) {
            return;
        }

        mUpdateTabClickCount = 0;
        TabItem item = (TabItem) tag;
        // Expects each tab layout to hold its icon at child 0 and its label at child 1.
        ViewGroup vg = (ViewGroup) v;

        ImageView ivIcon = (ImageView) vg.getChildAt(0);
        TextView tvTab = (TextView) vg.getChildAt(1);
        ivIcon.setSelected(hasFocus);
        tvTab.setSelected(hasFocus);

        if(hasFocus) {
            // For example, the first focus from `onCreate` switches after 5 ms; moving to another
            // tab afterwards waits 400 ms, so the content is only replaced once focus settles.
            selectTab(item.tab, mFlag ? 400 : 5);
            mFlag = true;
        } else if(mSelectTabTask != null) {
            BaseApp.gMainHandler.removeCallbacks(mSelectTabTask);
        }
    }

    /**
     * 点击显示某个tab下面的内容
     * 点击隐藏设置版本号界面
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.user_center_tab_item);
        if(tag instanceof TabItem) {
            TabItem tabItem = (TabItem) tag;
            tabItem.layout.requestFocus();
            // A click switches after 5 ms whatever `mFlag` holds, skipping the 400 ms focus delay.
            selectTab(tabItem.tab, 5);

            if (TAB_UPDATE_APP.equals(tabItem.tab)) {
                // The count is not reset here. Every click from the tenth on shows the toast
                // again, until a focus change resets the count.
                if (++mUpdateTabClickCount >= 10) {
                    if(ArkValue.debuggable()
                        || ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_show_app_info", false)) {
                        // Builds "<versionName> -<versionCode>-<hotfix> <channel> <sdk> <model> ",
                        // where the "-<versionCode>" part is present only in snapshot builds.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(CommonUtils.getVersionName())
                                .append(" ");

                        if (ArkValue.isSnapshot()) {
                            try {
                                stringBuilder
                                        .append("-")
                                        .append(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                            } catch (Exception e) {
                                // A failed lookup only drops the version code; the rest of the
                                // text is still shown.
                                KLog.error(this, "get version code fail: %s", e);
                            }
                        }
                        stringBuilder
                                .append("-")
                                .append(ArkValue.hotfixVersion())
                                .append(" ")
                                .append(WupHelper.getChannel())
                                .append(" ")
                                .append(Build.VERSION.SDK_INT)
                                .append(" ")
                                .append(Build.MODEL.toLowerCase())
                                .append(" ");
                        //隐藏设置版本号界面
                        TvToast.bottomText(stringBuilder.toString());
                    }
                }
            }
        }
    }

    /**
     * Moves focus to the tab whose key equals `tabStr`, or to the first tab when `tabStr` is null
     * or matches none. No fragment switch happens here; that comes from the focused tab's
     * `onFocusChange`.
     */
    private void selectTabByFocus(String tabStr) {
        TabItem firstTab = ListEx.get(mTabItems, 0, null);
        if(firstTab == null) return;

        LinearLayout firstTabLayout = firstTab.layout;
        LinearLayout currentTabLayout = firstTabLayout;
        for (TabItem item : mTabItems) {
            // `equals(null)` is false, so a missing extra keeps the first tab.
            if(item.tab.equals(tabStr)) {
                currentTabLayout = item.layout;
                break;
            }
        }
        showFocusBorder(currentTabLayout);
    }

    /**
     * 右侧选择某个tab的页面，通过handler延迟切换fragment
     *
     * @param tabStr
     */
    private void selectTab(final String tabStr, long delayMillis) {
        if(mSelectTabTask != null) {
            BaseApp.gMainHandler.removeCallbacks(mSelectTabTask);
        }
        // Captures `tabStr` and replaces any earlier task, so only the latest request can run.
        mSelectTabTask = () -> selectTabInside(tabStr);
        BaseApp.gMainHandler.postDelayed(mSelectTabTask, delayMillis);

    }

    /**
     * 右侧选择某个tab的页面
     *
     * @param tabStr
     */
    private void selectTabInside(String tabStr) {
        // Runs after a delay on the main handler, so the activity may already be finishing or
        // destroyed.
        if(isActivityDestroyed() || isFinishing()) {
            return;
        }

        boolean tabValid = false;
        for (TabItem item : mTabItems) {
            if (item.tab.equals(tabStr)) {
                tabValid = true;
                break;
            }
        }
        // 不存在的tab默认选中反馈
        if (!tabValid) {
            tabStr = TAB_FEEDBACK;
        }

        // One transaction covers every tab: the chosen fragment is added or shown and every other
        // existing fragment is hidden. This leaves at most one visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabItem item : mTabItems) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(item.tab);
            if (item.tab.equals(tabStr)) {
                item.layout.setSelected(true);
                item.selected = true;
                if (fragment == null) {
                    // The add is already queued but not yet findable. Returning here drops this
                    // whole transaction, so no other fragment is hidden by this call.
                    Boolean flag = MapEx.get(mFragmentAddFlagMap, tabStr, false);
                    if(flag != null && flag) {
                        return;
                    }
                    if (TAB_FEEDBACK.equals(tabStr)) {
                        fragment = new UserTabFeedbackFragment();
                    } else if (TAB_UPDATE_APP.equals(tabStr)) {
                        fragment = new NFTVUserTabUpdateAppFragment();
                    } else {
                        // The only other key in `mTabItems` is `TAB_SETTING`.
                        fragment = new UserTabNewSettingFragment();
                    }
                    MapEx.put(mFragmentAddFlagMap, tabStr, true);
                    transaction.add(R.id.content_fl, fragment, tabStr);
                } else {
                    transaction.show(fragment);
                }
            } else {
                item.layout.setSelected(false);
                item.selected = false;
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        // 页面已销毁时不提交
        if(isActivityDestroyed() || isFinishing()) {
            return;
        }
        // Allows state loss, so a commit after the state was saved does not throw.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        //非车机时，返回只能逐级返回
        if (PUtil.isNotVehicle()) {
            // On non-vehicle devices, back pressed while focus is in the content first moves focus
            // to the selected tab. Only back pressed while a tab has focus leaves the screen.
            boolean hasFocus = false;
            TabItem select = null;
            for (TabItem item : mTabItems) {
                if(item.selected) {
                    select = item;
                }
                if (item.layout.hasFocus()) {
                    hasFocus = true;
                }
            }
            if (!hasFocus) {
                // 焦点不在tab上时，先回到选中的tab
                if (select != null) {
                    select.layout.requestFocus();
                }
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(mSelectTabTask != null) {
            // Drops the pending switch so `selectTabInside` does not run after destruction.
            BaseApp.gMainHandler.removeCallbacks(mSelectTabTask);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KLog.info("SettingActivity", "dispatchKeyEvent=" + event.getKeyCode());
        // During login every key event is consumed and only shows a wait toast, so focus and back
        // do nothing.
        if(ServiceCenter.getService(ILoginModule.class).getLoginState() == EventLogin.LoginState.Logining) {
            TvToast.text("登录中，请稍后");
            return true;
        }

        // The visible update fragment gets first chance at each key. If its `onKeyDispatch`
        // returns true, the event stops here.
        if (getUpdateAppFragment() != null && getUpdateAppFragment().isVisible()) {
            if (((NFTVUserTabUpdateAppFragment)getUpdateAppFragment()).onKeyDispatch(event)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public Fragment getUpdateAppFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAB_UPDATE_APP);

    }

    /**
     * Pairs a tab key with its layout. `selected` mirrors the last choice made by
     * `selectTabInside` and is read by `onBackPressed`.
     */
    private static class TabItem {
        final String tab;
        final LinearLayout layout;
        boolean selected;

        TabItem(String tab, LinearLayout layout) {
            this.tab = tab;
            this.layout = layout;
        }
    }
}
