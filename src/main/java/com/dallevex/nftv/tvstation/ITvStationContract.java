/*
 * Declares the contracts between the TV station screen, its presenter and its player. The screen
 * view receives theme lists, sub-list pages, subscription state and loading or error states. The
 * presenter is driven by the view's data requests, subscribe clicks and visibility changes. The
 * player view exposes containers and hint text for playback. IPlayEndListener lets both the screen
 * view and the player view report whether a next item exists and advance to it.
 */
package com.dallevex.nftv.tvstation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.userinfo.IUserInfoModule;

import java.util.List;

public interface ITvStationContract {
    interface ITvStationView extends IPlayEndListener{
        void appendSubListViewData(List<NFTVListItem> data);
        /**
         * In the fragment's implementation, index selects the theme in the main list, and item's
         * vItem fills the sub list, with item.iFocus choosing the default item.
         */
        void setListViewData(List<NFTVListThemeV2> data, NFTVListThemeV2 item, int index);
        void setSubscribeStatus(boolean isSubscribe);
        void showSubscribeResult(IUserInfoModule.SubscribeEvent event);
        void showUnSubscribeResult(IUserInfoModule.UnSubscribeEvent event);
        void onRequestError();
        void showContentLoading();
    }

    interface ITvStationPresenter{
        void request();
        void requestSubListMore();
        void checkSubscribeStatus(long uid);
        List<NFTVListItem> getSubList(String themeId);
        void onInVisibleToUser();
        void onVisibleToUser();
        void subscribe();
    }

    interface ITvStationPlayerView extends IPlayEndListener {
        Context getContext();
        FrameLayout getPlayerContainer();
        FrameLayout getLoadingContainer();
        View getIndicatorView();


        /**
         * 更新提示文字
         * @param subRaw
         */
        void setHintText(String hintRaw, String subRaw);
    }

    interface IItemDisplayCallback {
        void display(NFTVListItem currentItem, int currentIndex);
    }

    /**
     * 播放器相关的封装
     */
    interface IPlayerWrapper {
        void jumpRoom(View view);

        /**
         * The fragment treats the boolean from its player view's startPlay as whether the item is
         * live.
         */
        boolean startPlay(NFTVListItem currentItem, String displayRaw, boolean isSwitchChannel);

        void onEndPlay();

        void onVisibleToUser();
        void onInVisibleToUser();

        void onStartPlaying();

    }

    interface IPlayEndListener {
        /**
         * Returns false when there is nothing left to play; PlayNextItemHelper then shows the end
         * hint.
         */
        boolean playNext();

        /**
         * Returns the upcoming item without advancing to it, or null at the end of the list.
         */
        NFTVListItem hasNextPlayItem();
    }
}
