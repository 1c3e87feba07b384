/*
 * Runs the side navigation bar, which has five tab buttons and a settings button. A tab click
 * records a stats event for the first three tabs, marks that tab as current, and posts a BusEvent
 * so a subscribed component can switch the content. The settings button opens SettingsActivity and
 * leaves the selection alone. The current tab is saved as a view id across state restores. The bar
 * is stretched to at least the screen height below the status bar.
 */
package com.dallevex.android.pad.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.activity.BaseFragment;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;

public class NavigationFragment extends BaseFragment {

    private static final String KEY_CURRENT_BUTTON_ID = "CurrentButtonId";

    @BindView(R.id.main_page_btn)
    Button mMainPageButton;

    @BindView(R.id.category_btn)
    Button mCategoryButton;

    @BindView(R.id.live_btn)
    Button mLiveButton;

    @BindView(R.id.search_btn)
    Button mSearchButton;

    @BindView(R.id.personal_btn)
    Button mPersonalButton;

    @BindView(R.id.real_layout)
    RelativeLayout mRealLayout;

    private Button mCurrentButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, R.layout.fragment_navigation);
        // Screen height minus status bar height is the least height the bar covers; for example,
        // 1200 - 50 gives 1150 pixels.
        mRealLayout.setMinimumHeight(CommonLib.getInstance().getScreenHeightPixels() - CommonLib.getInstance().getStatusBarHeightPixels());
        // A fresh start selects the home tab; after recreation, the saved id is looked up in the
        // newly inflated view. Only the button states are restored here, and no navigation event
        // is posted.
        if (savedInstanceState == null) {
            setCurrentButton(mMainPageButton);
        } else {
            setCurrentButton((Button) v.findViewById(savedInstanceState.getInt(KEY_CURRENT_BUTTON_ID)));
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the view id because the Button object itself does not survive recreation.
        outState.putInt(KEY_CURRENT_BUTTON_ID, mCurrentButton.getId());
    }

    @OnClick(R.id.main_page_btn)
    public void onMainPageClick(Button button) {
        StatsService.getInstance().reportTimesEvent("Click/LiveShowPage");
        setCurrentButton(button);
        EventBus.getDefault().post(new BusEvent.GoMainFragment());
    }

    @OnClick(R.id.category_btn)
    void onCategoryClick(Button button) {
        StatsService.getInstance().reportTimesEvent("Click/CategoryPage");
        setCurrentButton(button);
        EventBus.getDefault().post(new BusEvent.GoCategoryFragment());
    }

    @OnClick(R.id.live_btn)
    public void onLiveClick(Button button) {
        StatsService.getInstance().reportTimesEvent("Click/AllLive");
        setCurrentButton(button);
        // The title of the all-live page is read from resources here and travels with the event.
        EventBus.getDefault().post(new BusEvent.GoAllLiveFragment(getString(R.string.all_live), 0));
    }

    @OnClick(R.id.search_btn)
    public void onSearchClick(Button button) {
        setCurrentButton(button);
        EventBus.getDefault().post(new BusEvent.GoSearchFragment());
    }

    @OnClick(R.id.personal_btn)
    public void onPersonalClick(Button button) {
        setCurrentButton(button);
        EventBus.getDefault().post(new BusEvent.GoPersonalFragment());
    }

    @OnClick(R.id.settings_btn)
    public void onSettingsClick() {
        // Settings is not a tab, so the current selection stays as it is.
        getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    private void setCurrentButton(Button button) {
        // All five buttons are re-evaluated, so the previously current one is enabled again.
        mCurrentButton = button;
        setButtonChecked(mMainPageButton);
        setButtonChecked(mCategoryButton);
        setButtonChecked(mLiveButton);
        setButtonChecked(mSearchButton);
        setButtonChecked(mPersonalButton);
    }

    // The current button is shown as selected by disabling it
    private void setButtonChecked(Button button) {
        button.setEnabled(button != mCurrentButton);
    }
}
