/*
 * Builds a settings page whose controls read their values from shared config holders, show them,
 * and write changes straight back. Each time the page becomes visible, onVisibleToUser calls init,
 * which rebinds the test-environment switch, the channel radio group and the barrage section on
 * the already inflated view, so onInitView must have run first. Switching the environment or the
 * channel schedules an app restart 500 ms later, while barrage choices are saved without a
 * restart. The two boolean fields hold the last-known screen-projection flags so the click toggles
 * can flip them in place.
 */
package com.dallevex.nftv.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.dialog.InputTextDialog;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.view.HuyaRadioButton;
import com.dallevex.nftv.ui.view.HuyaRadioGroup;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.number.NumberEx;

/**
 * 用户Tab的设置Fragment
 */
public class UserTabNewSettingFragment extends BaseFragment {

    private static final String TAG = "UserTabNewSettingFragment";

    /**
     * Mirror of the live-room screen-projection flag; loaded in initBarrage, flipped by each
     * click, and used to pick the label.
     */
    private boolean mAllLiveRoom = false;
    private boolean mAllVideoRoom = false;
    /**
     * Kept across init calls so the previous watcher can be removed before a new one is added;
     * without it each visit to the page would stack another watcher on the count field.
     */
    private TextWatcher mMaxCountWatcher;

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.huya_new_setting_fragment, viewGroup, false);
    }

    /**
     * Runs on every onVisibleToUser, so all listeners below are reattached each time and must
     * tolerate being set repeatedly.
     */
    public void init() {
        initTestConfig();
    }

    private void initTestConfig() {
        View view = getView();
        TextView switchTv = view.findViewById(R.id.setting_test_tv);
        // The label shows one text while test mode is on and the other while it is off; the click
        // flips the mode.
        switchTv.setText(ArkValue.isTestEnv() ? "关闭" : "打开");
        switchTv.setOnClickListener((View v) -> {
            ArkValue.switchTestEnv(!ArkValue.isTestEnv());
            // Clears all watch history in the same click, before scheduling the restart 500 ms
            // later on the main thread.
            ServiceCenter.getService(ILiveHistoryModule.class).deleteAllWatchHistory(0, null);
            BaseApp.runOnMainThreadDelayed(CommonUtils::restartApp, 500);
        });

        initChannel(view);
        initBarrage(view);
    }

    private void initChannel(View viewRoot) {
        HuyaRadioGroup radioGroup = viewRoot.findViewById(R.id.rg_channel);
        HuyaRadioButton defaultRadio = viewRoot.findViewById(R.id.rb_channel_default);
        HuyaRadioButton dangbeiRadio = viewRoot.findViewById(R.id.rb_channel_dangbei);
        HuyaRadioButton shafaRadio = viewRoot.findViewById(R.id.rb_channel_shafa);
        HuyaRadioButton inputRadio = viewRoot.findViewById(R.id.rb_channel_input);

        // Maps the stored channel onto a button: the two named channels get their own buttons,
        // empty or "official" checks the default button and relabels it, and any other value
        // becomes the input button's text, e.g. "abc" checks the input button labelled abc.
        String channel = WupHelper.getChannel();
        if ("dangbei".equals(channel)) {
            dangbeiRadio.setChecked(true);
        } else if ("shafa".equals(channel)) {
            shafaRadio.setChecked(true);
        } else if (FP.empty(channel) || "official".equals(channel)) {
            defaultRadio.setText("默认official");
            defaultRadio.setChecked(true);
        } else {
            inputRadio.setText(channel);
            inputRadio.setChecked(true);
        }

        // Each preset choice stores its channel and schedules a restart 500 ms later; the input
        // button instead opens a dialog and commits only once text arrives.
        radioGroup.setOnCheckedChangeListener((int viewId) -> {
            if (viewId == R.id.rb_channel_default) {
                WupHelper.setChannel("official");
                BaseApp.runOnMainThreadDelayed(CommonUtils::restartApp, 500);
            } else if (viewId == R.id.rb_channel_dangbei) {
                WupHelper.setChannel("dangbei");
                BaseApp.runOnMainThreadDelayed(CommonUtils::restartApp, 500);
            } else if (viewId == R.id.rb_channel_shafa) {
                WupHelper.setChannel("shafa");
                BaseApp.runOnMainThreadDelayed(CommonUtils::restartApp, 500);
            } else if (viewId == R.id.rb_channel_input) {
                InputTextDialog inputDialog = new InputTextDialog(getActivity());
                inputDialog.setListener((String text) -> {
                    KLog.debug(TAG, "text:" + text);
                    if (!FP.empty(text)) {
                        // Custom channels are lowercased before saving, so "ABC" is stored as
                        // "abc".
                        WupHelper.setChannel(text.toLowerCase());
                        inputRadio.setChecked(true);
                        BaseApp.runOnMainThreadDelayed(CommonUtils::restartApp, 500);
                    } else {
                        // Empty input cancels the choice: the group is cleared and initChannel
                        // runs again so the checked button matches the channel that is still
                        // stored.
                        radioGroup.reset();
                        initChannel(viewRoot);
                    }
                });
                inputDialog.show();
            }
        });
    }

    private void setLiveRoomText(TextView tv) {
        if (mAllLiveRoom) {
            tv.setText("投屏直播间");
        } else {
            tv.setText("正常直播间");
        }
    }

    private void setVideoRoomText(TextView tv) {
        if (mAllVideoRoom) {
            tv.setText("投屏点播间");
        } else {
            tv.setText("正常点播间");
        }
    }

    private void initBarrage(View view) {
        TextView allLiveRoomTextView = view.findViewById(R.id.tv_barrage_live_room);
        // The boolean argument selects the live-room (true) or video-room (false) flag; each text
        // view toggles its own flag, saves it and refreshes its label.
        mAllLiveRoom = DLNAFeatureConfigHelper.INSTANCE.getUserConfigEnterDLNAMode(true);
        setLiveRoomText(allLiveRoomTextView);
        allLiveRoomTextView.setOnClickListener((View v) -> {
            mAllLiveRoom = !mAllLiveRoom;
            DLNAFeatureConfigHelper.INSTANCE.setUserConfigEnterDLNAMode(true, mAllLiveRoom);
            setLiveRoomText(allLiveRoomTextView);
        });

        TextView allVideoRoomTextView = view.findViewById(R.id.tv_barrage_video_room);
        mAllVideoRoom = DLNAFeatureConfigHelper.INSTANCE.getUserConfigEnterDLNAMode(false);
        setVideoRoomText(allVideoRoomTextView);
        allVideoRoomTextView.setOnClickListener((View v) -> {
            mAllVideoRoom = !mAllVideoRoom;
            DLNAFeatureConfigHelper.INSTANCE.setUserConfigEnterDLNAMode(false, mAllVideoRoom);
            setVideoRoomText(allVideoRoomTextView);
        });

        HuyaRadioGroup typeRadioGroup = view.findViewById(R.id.rg_barrage_type);
        HuyaRadioButton typeHyRadio = typeRadioGroup.findViewById(R.id.rb_barrage_hy);
        HuyaRadioButton typeBzhanRadio = typeRadioGroup.findViewById(R.id.rb_barrage_bzhan);
        if (BarrageSettingConfig.useHyBarrage()) {
            typeHyRadio.setChecked(true);
            typeBzhanRadio.setChecked(false);
        } else {
            typeHyRadio.setChecked(false);
            typeBzhanRadio.setChecked(true);
        }
        // Both buttons are set from the chosen id, so exactly one is checked for either known id;
        // the config stores true only for the first button's id, and any other id unchecks both
        // and stores false.
        typeRadioGroup.setOnCheckedChangeListener((int viewId) -> {
            typeHyRadio.setChecked(viewId == R.id.rb_barrage_hy);
            typeBzhanRadio.setChecked(viewId == R.id.rb_barrage_bzhan);
            BarrageSettingConfig.useHyBarrage(viewId == R.id.rb_barrage_hy);
        });

        HuyaRadioGroup modeRadioGroup = view.findViewById(R.id.rg_barrage_mode);
        HuyaRadioButton modeNormalRadio = modeRadioGroup.findViewById(R.id.rb_barrage_normal);
        HuyaRadioButton modeSurfaceRadio = modeRadioGroup.findViewById(R.id.rb_barrage_surface);
        if (BarrageSettingConfig.isNormalBarrage()) {
            modeNormalRadio.setChecked(true);
            modeSurfaceRadio.setChecked(false);
        } else {
            modeNormalRadio.setChecked(false);
            modeSurfaceRadio.setChecked(true);
        }
        // Same pattern as the type group: the normal button's id stores true, any other id stores
        // false.
        modeRadioGroup.setOnCheckedChangeListener((int viewId) -> {
            modeNormalRadio.setChecked(viewId == R.id.rb_barrage_normal);
            modeSurfaceRadio.setChecked(viewId == R.id.rb_barrage_surface);
            BarrageSettingConfig.setNormalBarrage(viewId == R.id.rb_barrage_normal);
        });

        EditText maxCountText = view.findViewById(R.id.et_barrage_count_seond);
        // Detaches the watcher from a previous init before setText, so the prefilled value isn't
        // written back by a stale watcher and watchers don't accumulate.
        if (mMaxCountWatcher != null) {
            maxCountText.removeTextChangedListener(mMaxCountWatcher);
        }
        maxCountText.setText(String.valueOf(BarrageSettingConfig.getMaxCountOneSecond()));
        mMaxCountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every keystroke is saved immediately: an empty field stores 0, "25" stores 25,
                // and text parseInt can't read falls back to the 0 passed in.
                if (FP.empty(text)) {
                    BarrageSettingConfig.setMaxCountOneSecond(0);
                } else {
                    BarrageSettingConfig.setMaxCountOneSecond(NumberEx.parseInt(text.toString(), 0));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        maxCountText.addTextChangedListener(mMaxCountWatcher);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.info("UserTabNewSettingFragment", "UserTabSettingFragment onPause");
    }
}
