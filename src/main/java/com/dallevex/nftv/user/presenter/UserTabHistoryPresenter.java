package com.dallevex.nftv.user.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.model.SubscribeGuessLikeItem;
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq;
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeRsp;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.user.HistoryPage;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.ArrayList;

/**
 * The recommendation of the watch history page when there is no history: the rooms guessed for
 * the user, in an adapter that the page puts in place of the history list. A reply that comes
 * after the page hid the recommendation or was left is dropped.
 */
public class UserTabHistoryPresenter implements View.OnClickListener {
    private static final String TAG = "UserTabHistoryPresenter";
    private static final int SUBSCRIBE_COUNT_LIMIT = 10;

    private final Activity mActivity;
    private final HistoryPage mPage;
    private final BaseListAdapter mAdapter;
    /** Raised by each request and by each hide, so that only the latest request is shown. */
    private int mRequestId;

    public UserTabHistoryPresenter(Activity activity, HistoryPage page) {
        mActivity = activity;
        mPage = page;
        mAdapter = new BaseListAdapter(activity);
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Asks for the recommendation; the page shows it once it comes, or its error. Returns false
     * when the page has no activity to ask from.
     */
    public boolean showEmptyResult() {
        if (mActivity == null) {
            return false;
        }
        final int requestId = ++mRequestId;
        GetNFTVSubscribeGuessULikeReq req = new GetNFTVSubscribeGuessULikeReq();
        req.tId = WupHelper.getUserId();
        req.vLocalSubscr = ServiceCenter.getService(ISubscribeModule.class).getLocalSubscribeUidList(SUBSCRIBE_COUNT_LIMIT);
        req.vHistory = new ArrayList<>();
        new NFTVUiWupFunction.GetNFTVSubscribeGuessULike(req) {
            @Override
            public void onResponse(GetNFTVSubscribeGuessULikeRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                ArrayList<TVListItem> rooms = response == null ? null : response.vList;
                BaseApp.gMainHandler.post(() -> {
                    if (requestId != mRequestId) {
                        return;
                    }
                    if (FP.empty(rooms)) {
                        mPage.showError();
                        return;
                    }
                    SubscribeGuessLikeItem item = new SubscribeGuessLikeItem(rooms);
                    item.setOnClickListener(UserTabHistoryPresenter.this);
                    mAdapter.removeAll();
                    mAdapter.add(item, false);
                    mPage.showRecommend();
                });
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                KLog.error(TAG, "guess like error: %s", error);
                BaseApp.gMainHandler.post(() -> {
                    if (requestId == mRequestId) {
                        mPage.showError();
                    }
                });
            }
        }.execute();
        return true;
    }

    /**
     * Clears the recommendation before the history is asked again.
     */
    public void replaceAll() {
        mRequestId++;
        mAdapter.removeAll();
    }

    /** The history is shown: a recommendation still on its way is dropped. */
    public void hideView() {
        mRequestId++;
    }

    public void onInVisibleToUser() {
        mRequestId++;
    }

    public void release() {
        mRequestId++;
    }

    /**
     * A guessed room's card carries its TVListItem.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TVListItem && ClickUtil.canClick()) {
            TVListItem live = (TVListItem) v.getTag();
            ActivityNavigation.enterLivingRoom(v, live.lUid, true, live.vStreamInfo);
        }
    }
}
