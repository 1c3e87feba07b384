/*
 * Contract the helper uses to run the home activity: setup, main UI display, login, tab changes
 * and tab colors.
 */
package com.dallevex.nftv.home.main;

import com.dallevex.nftv.common.api.IHomePage;
import com.dallevex.nftv.event.Events;

public interface IHomePageActivity extends IHomePage {
    void displayUI();//显示主界面

    void init();

    HomePage getActivity();

    void onLoginSuccess();

    void changeTabColor();

    void doChangeTab(Events.ChangeTab event);
}
