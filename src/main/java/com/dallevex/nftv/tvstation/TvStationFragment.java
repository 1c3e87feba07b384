/*
 * Shows the TV station tab: a main list of themes, a sub list of the selected theme's items, a
 * player, and an info and subscribe panel for the playing item. TvStationPresenter fills the lists
 * through setListViewData and appendSubListViewData. Choosing a theme swaps the sub list for the
 * presenter's cached items. Clicking an item or auto-advancing goes through playAndSetViewItem,
 * which starts playback, fills the panel and asks the presenter for subscribe status. Visibility
 * changes are forwarded to the presenter and player view and toggle a TimerChecker; if the timer
 * fires while themes are loaded, the channel is reset and the data is requested again.
 */
package com.dallevex.nftv.tvstation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.TextHelper;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.home.main.IRefreshAble;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.tvstation.adapter.TvStationMainListAdapter;
import com.dallevex.nftv.tvstation.adapter.TvStationSubListAdapter;
import com.dallevex.nftv.tvstation.player.TvStationPlayerView;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.utils.SpringBoard;
import com.dallevex.nftv.utils.TimerChecker;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.List;

public class TvStationFragment extends BaseFragment
        implements ITvStationContract.ITvStationView,
        HomePage.ContentViewHolder, IRefreshAble, TimerChecker.ITimerCheckerCallback {

    private static final String TAG = "TvStationFragment";
    private TvStationMainListAdapter mMainAdapter;
    private TvStationSubListAdapter mSubAdapter;

    private TvRecyclerLayout mMainListView = null;
    private TvRecyclerLayout mSubListView = null;
    private TvStationPlayerView mPlayerView = null;
    private View mSubscribeView = null;
    private TvAvatarImageView mAvatarImage = null;
    private TextView mBtnSubscribe;
    private TextView mTvTitle = null;
    private TextView mTvGameName = null;
    private TextView mTvNickname = null;
    private TextView mTvWatcherCount = null;
    private ImageView mIvPlayCount = null;

    private View mLoadingView = null;
    private View mErrorView = null;

    private TvStationPresenter mPresenter = null;
    /**
     * Started when the tab becomes invisible and ended when it becomes visible again; the fragment
     * is notified through timeMatchCondition.
     */
    private final TimerChecker mTimerChecker = new TimerChecker(0, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onInitView installs click and load listeners that call into
        // mPresenter.
        mPresenter = new TvStationPresenter(this);
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tv_station, container, false);
        mMainListView = contentView.findViewById(R.id.vg_tv_station_main_list);
        mSubListView = contentView.findViewById(R.id.tv_station_sub_list);
        mPlayerView = contentView.findViewById(R.id.fl_tv_station_player);
        mSubscribeView = contentView.findViewById(R.id.rl_tv_station_subscribe_container);
        mAvatarImage = contentView.findViewById(R.id.avatar_iv_tv_station);
        // These views are looked up inside the subscribe container, not the whole content view.
        mTvTitle = mSubscribeView.findViewById(R.id.tv_tv_station_title);
        mTvGameName = mSubscribeView.findViewById(R.id.tv_tv_station_game_name);
        mTvNickname = mSubscribeView.findViewById(R.id.tv_tv_station_nick_name);
        mTvWatcherCount = mSubscribeView.findViewById(R.id.tv_tv_station_subscribe_count);
        mIvPlayCount = mSubscribeView.findViewById(R.id.iv_tv_station_subscribe);
        mBtnSubscribe = mSubscribeView.findViewById(R.id.btn_tv_station_subscribe);
        mLoadingView = contentView.findViewById(R.id.fl_tv_station_loading);
        mErrorView = contentView.findViewById(R.id.fl_state_error_layout);

        mBtnSubscribe.setOnClickListener(v -> mPresenter.subscribe());

        initListView();

        // Gives the player view this fragment, which as an IPlayEndListener can answer
        // hasNextPlayItem and playNext.
        mPlayerView.attach(this);
        return contentView;
    }

    private void initListView() {

        // The selection callback receives the new theme index and reads the current theme list
        // back from mMainAdapter.
        mMainAdapter = new TvStationMainListAdapter(getActivity(), mMainListView,
                data -> changeSubListData(mMainAdapter.getItems(), data));
        mMainListView.setAdapter(mMainAdapter);

        mSubAdapter = new TvStationSubListAdapter(getActivity(), (currentItem, currentIndex) -> {
            boolean isLiving;

            // -999 标记直播，-888 标记视频
            if (currentItem.iViewType == -999) {
                isLiving = true;
            } else if (currentItem.iViewType == -888) {
                isLiving = false;
            } else {
                isLiving = SpringBoard.isLiveType(currentItem.sAction);
                if (isLiving) {
                    // Caching the result in iViewType means later displays of the same item skip
                    // SpringBoard.isLiveType; for example, an item with a live action is set to
                    // -999 the first time it is shown.
                    currentItem.iViewType = -999;
                } else {
                    currentItem.iViewType = -888;
                }
            }

            JsonObject jsonObj = new JsonObject();
            if (isLiving) {
                jsonObj.addProperty("uid", currentItem.lUid);
            } else {
                jsonObj.addProperty("vid", currentItem.sId);
            }
            // Here the card suffix is the raw currentIndex, whereas click reports use position
            // plus one.
            jsonObj.addProperty("card", mMainAdapter.getCurrentItemTitle() + "_" + currentIndex);
            Report.event("sys/pageshow/tvstation/card", jsonObj);
        });
        mSubListView.setAdapter(mSubAdapter, (parent, index, position, data, holder) -> {
            mSubAdapter.onClickItem(holder, position);
            KLog.info(TAG, "click, uid is: %s, action is: %s", data.lUid, data.sAction);
            // Records which theme and item were clicked in the sub adapter; changeSubListData
            // later hands the theme index to checkCurrentMainIndex.
            mSubAdapter.saveCurrentMainIndex(mMainAdapter.getSelectedIndex());
            mSubAdapter.saveCurrentSubIndex(position);
            NFTVListThemeV2 item = mMainAdapter.getItem(mMainAdapter.getSelectedIndex());
            if (null != item) {
                setSelectItem(item.sTitle, data, position);
            }else {
                // With no selected theme, the display string starts with an empty title, for
                // example "_3" for the third item.
                setSelectItem("", data, position);
            }
        });
        // Load-more requests go to the presenter, and appendSubListViewData closes the load once
        // new items arrive.
        mSubListView.setOnLoadDataListener((parent, type) -> mPresenter.requestSubListMore());
    }

    @Override
    public void setListViewData(List<NFTVListThemeV2> data, NFTVListThemeV2 item, int jumpIndex) {
        // item must be non-null, because item.vItem is read without a check.
        showContentView();

        mMainAdapter.setItems(data);
        mMainAdapter.setSelectedPosition(jumpIndex);

        //保存选中左边索引
        mSubAdapter.saveCurrentMainIndex(jumpIndex);
        mSubAdapter.setItems(item.vItem);
        int defaultFoucs = 0;
        // iFocus is used only if it fits the loaded items; for example, with 3 items and iFocus 5,
        // focus falls back to 0.
        if (mSubAdapter.getItemCount() > item.iFocus) {
            defaultFoucs = item.iFocus;
        }
        //保存选中右边的索引
        mSubAdapter.saveCurrentSubIndex(defaultFoucs);
        mSubAdapter.setSelection(defaultFoucs);
        mSubListView.scrollToPosition(defaultFoucs);

        //加载选中的视频
        NFTVListItem nftvListItem = mSubAdapter.getItem(defaultFoucs);
        if (nftvListItem != null) {
            // The display string is 1-based, for example focus 0 in theme "News" gives "News_1".
            // Passing false marks this as an initial load rather than a channel switch.
            playAndSetViewItem(nftvListItem,
                    item.sTitle + "_" + (defaultFoucs + 1), false);
        }

        if (mSubAdapter.getItemCount() > 0) {
            Report.event("sys/pageshow/tvstation/playlist", "listname",
                    item.sTitle);
        }
    }

    @Override
    public void appendSubListViewData(List<NFTVListItem> data) {
        mSubAdapter.addItems(data);
        mSubListView.finishLoad(TvRecyclerLayout.ResponseStatus.SUCESS);
    }

    private void changeSubListData(List<NFTVListThemeV2> themeList, int themeIndex) {
        // Ends any pending load-more on the previous theme's list before its items are replaced.
        mSubListView.finishLoad(TvRecyclerLayout.ResponseStatus.SUCESS);
        // An out-of-range theme index yields null, and the sub list is left unchanged.
        NFTVListThemeV2 item = ListEx.get(themeList, themeIndex, null);
        if (item != null) {
            List<NFTVListItem> list = mPresenter.getSubList(item.sId);
            mSubAdapter.setItems(list);
            mSubAdapter.checkCurrentMainIndex(themeIndex);
            // When nothing is selected in the new list, the selected position is negative, so the
            // list scrolls to the top instead.
            mSubListView.scrollToPosition(mSubAdapter.getSelectedPosition() < 0 ? 0 : mSubAdapter.getSelectedPosition());
            Report.event("usr/click/tvstation/l-nav",
                    "name", item.sTitle);
            Report.event("sys/pageshow/tvstation/playlist",
                    "listname", item.sTitle);
        }
    }

    private void setSelectItem(String title, NFTVListItem data, int position) {
        //设置播放项信息
        String displayRaw = title + "_" + (position + 1);
        // User-chosen items start playback as a channel switch.
        boolean isLiving = playAndSetViewItem(data, displayRaw, true);

        //上报代码
        JsonObject jsonObj = new JsonObject();
        if (isLiving) {
            jsonObj.addProperty("uid", data.lUid);
        } else {
            jsonObj.addProperty("vid", data.sId);
        }
        jsonObj.addProperty("listname", title);
        jsonObj.addProperty("card", displayRaw);
        // The report carries uid for live items and vid for videos, using the live flag returned
        // by the player.
        Report.event("usr/click/tvstation/playlist", jsonObj);
    }

    private boolean playAndSetViewItem(NFTVListItem data, String displayRaw, boolean isSwitchChannel) {
        // Every play path goes through here, so the info panel and subscribe state always follow
        // the item being played.
        boolean isLiving = mPlayerView.startPlay(data, displayRaw, isSwitchChannel);

        setPresenterInfoView(data, isLiving);
        mPresenter.checkSubscribeStatus(data.lUid);
        return isLiving;
    }

    //设置数据
    private void setPresenterInfoView(NFTVListItem data, boolean isLiving) {
        //头像
        mAvatarImage.display(data.sAvatar);

        //标题
        String title = TextHelper.subString(data.sTitle, 40);
        // The title is cut by TextHelper.subString with a limit of 40, and the nickname below with
        // a limit of 20.
        mTvTitle.setText(title);

        //主播昵称
        String name = TextHelper.subString(data.sNick, 20);
        // The nickname row is hidden when the truncated nickname is empty; the game row below
        // follows the same rule.
        if (!FP.empty(name)) {
            mTvNickname.setVisibility(View.VISIBLE);
            mTvNickname.setText(name);
        } else {
            mTvNickname.setVisibility(View.GONE);
        }

        //游戏类型
        if (!FP.empty(data.sGameName)) {
            mTvGameName.setVisibility(View.VISIBLE);
            mTvGameName.setText(data.sGameName);
        } else {
            mTvGameName.setVisibility(View.GONE);
        }
    }


//==================================================================================================
// FORMATTER: 状态回调
// INTERFACE: 错误界面是否显示，显示刷新界面等
//==================================================================================================

    @Override
    public void onRequestError() {
        // Loading, error and content are exclusive states: each method hides the other two before
        // showing its own.
        mLoadingView.setVisibility(View.GONE);
        setContentViewVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showContentLoading() {
        mErrorView.setVisibility(View.GONE);
        setContentViewVisibility(View.GONE);

        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        setContentViewVisibility(View.VISIBLE);
    }

    private void setContentViewVisibility(int visibility) {
        mMainListView.setVisibility(visibility);
        mSubListView.setVisibility(visibility);
        mPlayerView.setVisibility(visibility);
        mSubscribeView.setVisibility(visibility);
    }

    @Override
    public void resetHeadState(boolean loading) {
        // The views do not exist until onInitView runs, so an early call does nothing.
        if (null == mErrorView) {
            return;
        }
        // A header reset re-requests data only when the error view is showing.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            KLog.info(TAG, "=====error, request====");
            mPresenter.request();

        }
    }

//==================================================================================================
// FORMATTER:订阅，播放下一个相关
//==================================================================================================

    @Override
    public void showSubscribeResult(IUserInfoModule.SubscribeEvent event) {
        if (event.isSuccess) {
            mBtnSubscribe.setText(R.string.subscribed);
        } else {
            // A failed subscribe shows the server message when there is one, otherwise a fixed
            // fallback text.
            if (!FP.empty(event.msg)) {
                TvToast.text(event.msg);
            } else {
                TvToast.text("订阅失败");
            }
        }
    }

    @Override
    public void showUnSubscribeResult(IUserInfoModule.UnSubscribeEvent event) {
        if (event.isSuccess) {
            mBtnSubscribe.setText(R.string.subscribe);
        } else {
            TvToast.text("取消订阅失败，请重试");
        }
    }

    @Override
    public void setSubscribeStatus(boolean isSubscribe) {
        mBtnSubscribe.setText(isSubscribe ? R.string.subscribed : R.string.subscribe);
    }

    @Override
    public NFTVListItem hasNextPlayItem() {
        // Only peeks at the next item; selection moves in playNext.
        return mSubAdapter.hasNextItem();
    }

    @Override
    public boolean playNext() {
        // selectNextItem moves the sub list selection; null means the last item was already
        // playing.
        NFTVListItem currentItem = mSubAdapter.selectNextItem();
        KLog.info(TAG, "playNext, index is last:%s", currentItem == null);
        if (currentItem == null) {
            return false;
        } else {
            mSubListView.scrollToPosition(mSubAdapter.getSelectedPosition());
            // The display string uses the new 1-based position, for example "News_4" after moving
            // to index 3.
            playAndSetViewItem(currentItem, mMainAdapter.getCurrentItemTitle() + "_" + (
                    mSubAdapter.getSelectedPosition() + 1), true);
            return true;
        }
    }


//==================================================================================================
// FORMATTER:可见性与定时检测相关
//==================================================================================================

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();

        // Requests only when no themes are loaded, so returning to the tab keeps the current lists
        // and playback.
        boolean isMore = mMainAdapter.getItems() == null || mMainAdapter.getItems().size() <= 0;
        KLog.info(TAG, "=====onVisibleToUser:%s====", isMore);
        if (isMore) {
            mPresenter.request();
        }
        mPresenter.onVisibleToUser();
        mPlayerView.onVisibleToUser();
        Report.event("sys/pageshow/nav",
                "tab", ServiceCenter.getService(ITabModule.class).currentTabName());
        // Ending the timer here and starting it in onInVisibleToUser means it only measures time
        // spent away from the tab.
        mTimerChecker.end();

        ReportRef.getInstance().setRef("首页/随看");
        ReportSource.setRef("首页/随看", "");
    }

    @Override
    public void refresh() {
        KLog.info(TAG, "=====refresh====");
        mPresenter.request();
    }

    @Override
    public void timeMatchCondition() {
        // With no themes loaded there is nothing to refresh, so the timer event is ignored.
        boolean canRefresh = mMainAdapter.getItemCount() > 0;
        KLog.debug(TAG, "timeMatchCondition, need request:%s", canRefresh);
        if (canRefresh) {
            //时间超时，重置一下视图
            LivingSession.getInstance().resetChannelAndView(true);
            refresh();
        }
    }

    @Override
    public void onInVisibleToUser() {
        super.onInVisibleToUser();
        KLog.info(TAG, "=====onInVisibleToUser====");
        mPlayerView.onInVisibleToUser();
        mPresenter.onInVisibleToUser();
        mTimerChecker.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter exists only after onInitView, so the check covers a stop that comes before
        // the view was built.
        if (null != mMainAdapter) {
            mMainAdapter.clearChangeTab();
        }
    }
}
