/*
 * Runs a settings screen with two panes, a front page and an about page, which are swapped only by
 * toggling their visibility. onCreate fills in the version text, the total cache size and the
 * label of the login or quit button. Most click handlers report a stats event first, then open the
 * app market, feedback screen, license page or login screen, clear caches, or request an update
 * check. The quit label is refreshed on creation and again whenever a login or logout event
 * arrives on the main thread, which is how it follows a logout confirmed in this screen's own
 * dialog.
 */
package com.dallevex.android.pad.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.activity.BaseSubscribeActivity;
import com.dallevex.android.common.activity.HuyaDialog;
import com.dallevex.android.common.activity.WebActivity;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.update.UpdateService;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.personal.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseSubscribeActivity {
    @BindView(R.id.front_page_layout)
    LinearLayout mFrontPageLayout;
    @BindView(R.id.cache)
    TextView mCache;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.quit)
    TextView mQuit;

    @BindView(R.id.about_layout)
    LinearLayout mAboutLayout;
    @BindView(R.id.version_text)
    TextView mVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        updateVersion();
        updateCacheSize();
        updateQuit();
    }

    private void updateVersion() {
        String version = CommonLib.getInstance().getVersionName();
        mVersion.setText(version);
        // The version string resource is a format pattern that takes the version name as its
        // single argument.
        String text = getString(R.string.huya_live_pad_version);
        text = String.format(text, version);
        mVersionText.setText(text);
    }

    /**
     * Adds up three byte counts: the "cache" folder under the parent of getCacheDir(), the folder
     * named by FileUtils.getCacheDir (skipped when that path is null or empty), and Fresco's main
     * disk cache. The sum is formatted by BtoKBMB for display.
     */
    private void updateCacheSize() {
        //FileCache
        File dir = getCacheDir();
        File parent = dir.getParentFile();
        long size = FileUtils.getFileSize(new File(parent, "cache"));
        //ExternalCache
        String cacheDir = FileUtils.getCacheDir(this);
        if (!TextUtils.isEmpty(cacheDir)) {
            size += FileUtils.getFileSize(new File(cacheDir));
        }
        //fresco disk cache
        size += Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        mCache.setText(FileUtils.BtoKBMB(size));
    }

    private void updateQuit() {
        if (LoginService.getInstance().isLogined()) {
            mQuit.setText(R.string.quit_current_account);
        } else {
            mQuit.setText(R.string.login_now);
        }
    }

    /**
     * Tapping the root layout of activity_settings closes the screen.
     */
    @OnClick(R.id.activity_settings)
    public void onRootLayoutClick() {
        finish();
    }

    @OnClick(R.id.rate)
    public void onRateClick() {
        //评价@点击
        StatsService.getInstance().reportTimesEvent("Click/Set/Appraisal");
        //直接跳到应用市场
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI points at this app's own package. resolveActivity returns null when no
        // installed app handles it, so a toast is shown in place of a startActivity call that
        // would otherwise throw ActivityNotFoundException.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toasts.getInstance().showText(SettingsActivity.this, R.string.no_find_a_market_app);
        }
    }

    @OnClick(R.id.disobey_query)
    public void onDisobeyQueryClick() {
    }

    @OnClick(R.id.feedback)
    public void onFeedbackClick() {
        //帮助与反馈@点击
        StatsService.getInstance().reportTimesEvent("Click/Set/Help");
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.clear_cache)
    public void onClearCacheClick() {
        //清除缓存@点击
        StatsService.getInstance().reportTimesEvent("Click/Set/ClearCache");
        mCache.setText(R.string.clearing);
        //fresco disk cache
        Fresco.getImagePipeline().clearDiskCaches();

        clearCache();
        // Shows a formatted zero directly instead of measuring the folders again with
        // updateCacheSize.
        mCache.setText(FileUtils.BtoKBMB(0L));
    }

    @OnClick(R.id.about)
    public void onAboutClick() {
        // The about pane replaces the front page; onBackClick reverses the swap.
        mFrontPageLayout.setVisibility(View.GONE);
        mAboutLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.check_upgrade)
    public void onCheckUpgradeClick() {
        UpdateService.getInstance().requestUpdate(true);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        mFrontPageLayout.setVisibility(View.VISIBLE);
        mAboutLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.protocol)
    public void onProtocolClick() {
        //用户协议@点击
        StatsService.getInstance().reportTimesEvent("Click/Set/LicenseAgreement");

        // The license HTML is read from a raw resource and handed to WebActivity with the user
        // protocol title.
        String readBaseHtml = readBaseHtml();
        WebActivity.startActivity2(this, readBaseHtml, getString(R.string.user_protocol));
    }

    @OnClick(R.id.quit)
    public void onQuitClick() {
        // A logged-in user gets a confirmation dialog, and logout happens only on its first
        // button. A logged-out user is sent to LoginActivity, and this screen finishes so that it
        // is not left beneath the login screen.
        if (LoginService.getInstance().isLogined()) {
            //退出@点击
            StatsService.getInstance().reportTimesEvent("Click/Set/Logout");
            HuyaDialog dialog = new HuyaDialog.Builder(this)
                    .content(R.string.are_you_sure_quit_current_account)
                    .button0(true, R.string.sure_to_quit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginService.getInstance().logout();
                                    // Both buttons find their dialog through the clicked view's
                                    // tag, so this depends on the tag holding the HuyaDialog.
                                    HuyaDialog huyaDialog = (HuyaDialog) v.getTag();
                                    huyaDialog.hide();
                                }
                            }
                    )
                    .button1(false, R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HuyaDialog huyaDialog = (HuyaDialog) v.getTag();
                            huyaDialog.hide();
                        }
                    })
                    .create();
            dialog.show();
        } else {
            //登录@点击
            StatsService.getInstance().reportTimesEvent("Click/Set/Login");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Clears the "cache" child of the app data folder, deletes six WebView database files by name
     * with deleteDatabase, then removes the folder named by FileUtils.getCacheDir. Fresco's disk
     * cache is cleared separately by the caller.
     */
    private void clearCache() {
        File dir = getCacheDir();
        // appFile
        if (dir != null && dir.exists()) {
            File appFile = new File(dir.getParent());
            if (appFile.exists())
                clearCacheFolder(appFile);
        }
        //webview db
        deleteDatabase("webview.db");
        deleteDatabase("webview.db-shm");
        deleteDatabase("webview.db-wal");
        deleteDatabase("webviewCache.db");
        deleteDatabase("webviewCache.db-shm");
        deleteDatabase("webviewCache.db-wal");
        // API level 8 is the level from which external app cache folders exist.
        if (Build.VERSION.SDK_INT >= 8) {
            //another cache
            String cacheDir = FileUtils.getCacheDir(this);
            if (!TextUtils.isEmpty(cacheDir)) {
                FileUtils.removeDirOrFile(new File(cacheDir));
            }
        }
    }

    private void clearCacheFolder(File dir) {
        // Removes only a child named "cache"; every other file or folder in the app data folder is
        // left untouched.
        String[] children = dir.list(); //获取子目录和文件的相对路径
        for (String child : children) {
            if (child.equals("cache"))
                FileUtils.removeDirOrFile(new File(dir, child));
        }
    }

    /**
     * Concatenates the license lines with no separators, because readLine strips line endings. Any
     * exception returns an empty string, and try-with-resources closes both readers on either
     * path.
     */
    private String readBaseHtml() {
        String html = "";
        try (InputStreamReader inputStreamReader = new InputStreamReader(getResources().openRawResource(R.raw.license_chinese));
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                html += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            html = "";
        }
        return html;
    }

    /**
     * Both subscribers refresh only the quit label, which switches between logout and login text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(BusEvent.LoginSuccess loginSuccess) {
        updateQuit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(BusEvent.Logout logout) {
        updateQuit();
    }
}
