package com.dallevex.nftv.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.holder.LoadStateViewHolder;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.home.main.recommend.model.LoadStateItem;
import com.dallevex.nftv.home.main.recommend.model.SubscribeDeepNightItem;
import com.dallevex.nftv.home.main.recommend.model.SubscribeTitleItem;
import com.dallevex.nftv.home.main.recommend.strategy.LoadStateBindStrategy;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.user.presenter.UserSubscribePresenter;
import com.dallevex.nftv.user.subscribe.entity.SubscribePageData;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.util.module.DataCallback;
import com.dallevex.nftv.utils.ActivityNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription page of the home tab: the living subscribed anchors in rows of four, the anchors
 * not living with their latest video, and the guessed rooms. The list is asked again each time the
 * page becomes visible; a click on a card opens its live room or its video.
 */
public class UserSubscribeFragment extends BaseFragment implements DataCallback<SubscribePageData>,
        View.OnClickListener, HomePage.ContentViewHolder {
    private static final String TAG = "UserSubscribeFragment";

    private TvRecyclerLayout mContentRv;
    private View mEmptyView;
    private LoadStateViewHolder mStateHolder;
    private BaseListAdapter mAdapter;
    private UserSubscribePresenter mPresenter;

    private final LoadStateItem mStateItem = new LoadStateItem(LoadStateItem.LoadState.DONE, view -> query());

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_user_subscribe, container, false);
        ViewGroup stateLayout = root.findViewById(R.id.load_status_layout);
        mStateHolder = new LoadStateViewHolder(stateLayout);
        stateLayout.addView(mStateHolder.itemView);
        mEmptyView = root.findViewById(R.id.subscribe_empty_tv);
        mContentRv = (TvRecyclerLayout) root.findViewById(R.id.subscribe_content_rv);
        mAdapter = new BaseListAdapter(getActivity());
        mContentRv.setAdapter(mAdapter);
        mPresenter = new UserSubscribePresenter(this, this);
        mPresenter.init();
        return root;
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        query();
    }

    private void query() {
        showState(LoadStateItem.LoadState.LOADING);
        mEmptyView.setVisibility(View.GONE);
        mPresenter.doQuery();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * success with no data means that the user has subscribed to nobody.
     */
    @Override
    public void onDataResult(boolean success, SubscribePageData data) {
        BaseApp.gMainHandler.post(() -> {
            if (mAdapter == null || getView() == null) {
                return;
            }
            KLog.info(TAG, "onDataResult success:%b, data:%s", success, data);
            if (!success) {
                showState(LoadStateItem.LoadState.ERROR);
                mContentRv.setVisibility(View.GONE);
                return;
            }
            showState(LoadStateItem.LoadState.DONE);
            List<AbstractLineItem> items = data == null ? new ArrayList<>() : buildItems(data);
            mAdapter.replaceAll(items, true);
            mContentRv.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private List<AbstractLineItem> buildItems(SubscribePageData data) {
        List<AbstractLineItem> items = new ArrayList<>();
        if (!FP.empty(data.mPageLimitTips)) {
            items.add(new SubscribeDeepNightItem(data.mPageLimitTips));
        }
        if (!FP.empty(data.mLivingList)) {
            items.add(new SubscribeTitleItem(132, getString(R.string.subscribe_living_title)));
            items.addAll(data.mLivingList);
        }
        if (!FP.empty(data.mNoLivingList)) {
            items.add(new SubscribeTitleItem(133, getString(R.string.subscribe_no_living_title)));
            items.addAll(data.mNoLivingList);
        }
        if (data.mGuessLike != null) {
            items.add(new SubscribeTitleItem(132, getString(R.string.subscribe_guess_like_title)));
            items.add(data.mGuessLike);
        }
        return items;
    }

    private void showState(LoadStateItem.LoadState state) {
        mStateItem.setContent(state);
        LoadStateBindStrategy.refreshItem(mStateHolder, mStateItem);
    }

    /**
     * A card's tag is a living room (TVListItem) or a video (VideoInfo).
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtil.canClick()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof TVListItem) {
            TVListItem live = (TVListItem) tag;
            ActivityNavigation.enterLivingRoom(v, live.lUid, true, live.vStreamInfo);
        } else if (tag instanceof VideoInfo) {
            ActivityNavigation.toVideoRoomByVid(((VideoInfo) tag).lVid);
        }
    }

    @Override
    public void resetHeadState(boolean needFocus) {
        if (mContentRv != null) {
            mContentRv.scrollToPosition(0);
        }
    }
}
