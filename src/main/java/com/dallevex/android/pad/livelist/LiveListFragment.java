/*
 * Shows a paged grid of live rooms, either for one game id or for a search keyword, with pull to
 * refresh and load more. The newInstance factories pack the mode, title data and back-button flag
 * into arguments, and onCreateView unpacks them into mShowType, mGameId or mKeyword and wires the
 * swipe listeners. Requests go out through WupService, and their results arrive later as EventBus
 * events on the main thread: onGetLiveList serves the game-id modes and onGetLivePageInfo serves
 * keyword search, each ignoring the other mode. mCurrentPage and mLiveListAdapter are shared by
 * the listeners, the handlers and the error retry, and a null adapter means the first page still
 * has to be fetched.
 */
package com.dallevex.android.pad.livelist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.duowan.HUYA.GetLivePageInfoRsp;
import com.duowan.HUYA.MGetLiveListRsp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.mainpage.LiveListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseSubscribeFragment {

    /**
     * Page size sent with every request; the loaded item count is compared against the server's
     * total to decide when load more stops.
     */
    private static final int ITEM_PAGE_SIZE = 20;
    private static final int GRID_SPAN_COUNT = 4;

    /**
     * Argument keys written by the factories and read back in onCreateView; the show type is
     * stored as the enum's ordinal and matched against ordinals when read.
     */
    private static final String KEY_SHOW_TYPE = "ShowType";
    private static final String KEY_GAME_NAME = "GameName";
    private static final String KEY_GAME_ID = "GameId";
    private static final String KEY_KEYWORD = "Keyword";
    private static final String KEY_CAN_BACK = "CanBack";

    @BindView(R.id.swipe_layout)
    SwipeToLoadLayout mSwipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    DataLoadingView mLoading;
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.title)
    TextView mTitle;

    //当前请求的页数
    private int mCurrentPage = 0;

    /**
     * Created by the first response handled while the fragment is visible. While it is null,
     * requestUpdateData fetches a page, and the error retry sets it back to null to force a full
     * reload.
     */
    private LiveListAdapter mLiveListAdapter;

    /**
     * Picks which request is sent and which response event is accepted. It stays null when no
     * arguments were supplied, and then requests take the game-id path.
     */
    private BusEvent.GoLiveFragment.From mShowType;
    private int mGameId;
    private String mKeyword;

    /**
     * Builds a game-id list; the caller's origin value sets the title handling and later the
     * screen the back button returns to.
     */
    public static LiveListFragment newInstance(String gameName, int gameId, boolean canBack,
            BusEvent.GoLiveFragment.From type) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_TYPE, type.ordinal());
        args.putString(KEY_GAME_NAME, gameName);
        args.putInt(KEY_GAME_ID, gameId);
        args.putBoolean(KEY_CAN_BACK, canBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keyword mode always shows the back button and stores no game id, so mGameId stays 0.
     */
    public static LiveListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putInt(KEY_SHOW_TYPE, BusEvent.GoLiveFragment.From.From_Search_Keyword.ordinal());
        args.putString(KEY_KEYWORD, keyword);
        args.putBoolean(KEY_CAN_BACK, true);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, R.layout.fragment_live_list);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults and the back button keeps the
        // visibility given by the layout.
        if (args != null) {
            mBack.setVisibility(args.getBoolean(KEY_CAN_BACK) ? View.VISIBLE : View.INVISIBLE);
            int type = args.getInt(KEY_SHOW_TYPE);
            // The four game-based origins set the same fields and differ only in mShowType, which
            // onBackClick uses to choose where to go back to.
            if (type == BusEvent.GoLiveFragment.From.From_Main.ordinal()) {
                mShowType = BusEvent.GoLiveFragment.From.From_Main;
                mTitle.setText(args.getString(KEY_GAME_NAME));
                mGameId = args.getInt(KEY_GAME_ID);
            } else if (type == BusEvent.GoLiveFragment.From.From_Category.ordinal()) {
                mShowType = BusEvent.GoLiveFragment.From.From_Category;
                mTitle.setText(args.getString(KEY_GAME_NAME));
                mGameId = args.getInt(KEY_GAME_ID);
            } else if (type == BusEvent.GoLiveFragment.From.From_Search_Category.ordinal()) {
                mShowType = BusEvent.GoLiveFragment.From.From_Search_Category;
                mTitle.setText(args.getString(KEY_GAME_NAME));
                mGameId = args.getInt(KEY_GAME_ID);
            } else if (type == BusEvent.GoLiveFragment.From.From_Search_Category_List.ordinal()) {
                mShowType = BusEvent.GoLiveFragment.From.From_Search_Category_List;
                mTitle.setText(args.getString(KEY_GAME_NAME));
                mGameId = args.getInt(KEY_GAME_ID);
            } else if (type == BusEvent.GoLiveFragment.From.From_Search_Keyword.ordinal()) {
                mShowType = BusEvent.GoLiveFragment.From.From_Search_Keyword;
                mKeyword = args.getString(KEY_KEYWORD);
                // The string resource is used as a format pattern with the keyword as its only
                // argument.
                String title = getString(R.string.lives_about_keyowrd);
                title = String.format(title, mKeyword);
                mTitle.setText(title);
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load more back on, since an earlier response may have turned it
                // off after reaching the total, and restarts at page 0. Because the layout is
                // refreshing rather than loading more, the response replaces the list.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadMoreEnabled(true);
                    mCurrentPage = 0;
                    if (mShowType == BusEvent.GoLiveFragment.From.From_Search_Keyword) {
                        WupService.getInstance().getLiveSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
                    } else {
                        WupService.getInstance().getLiveListByGameId(mCurrentPage, ITEM_PAGE_SIZE, mGameId, 0);
                    }

                }
            }
        });

        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so with page 0 shown the first load
                // more asks for page 1. The response is appended because the layout is still in
                // its loading-more state when it arrives.
                mCurrentPage += 1;
                if (mShowType != BusEvent.GoLiveFragment.From.From_Search_Keyword) {
                    WupService.getInstance().getLiveListByGameId(mCurrentPage, ITEM_PAGE_SIZE, mGameId, 0);
                } else {
                    WupService.getInstance().getLiveSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // No request is made while hidden; requestUpdateData is public, so it can be called again
        // once the fragment is shown.
        if (!isHidden()) {
        	requestUpdateData();
        }
    }

    /**
     * A request goes out only when no adapter exists yet, so coming back to a filled list does not
     * refetch. It sends mCurrentPage as it stands, which is 0 on first use and after an error
     * retry.
     */
    public void requestUpdateData() {
        if (mShowType != BusEvent.GoLiveFragment.From.From_Search_Keyword) {
            if (mLiveListAdapter == null) {
                WupService.getInstance().getLiveListByGameId(mCurrentPage, ITEM_PAGE_SIZE, mGameId, 0);
                showLoading();
            }
        } else {
            if (mLiveListAdapter == null) {
                WupService.getInstance().getLiveSearchResult(mKeyword, mCurrentPage, ITEM_PAGE_SIZE);
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLiveList(MGetLiveListRsp rsp) {
        // EventBus delivers this event to every registered subscriber, so only the game-id modes
        // act on it.
        if (mShowType != BusEvent.GoLiveFragment.From.From_Search_Keyword) {
            showResult();
            // While hidden the result is dropped and the adapter stays null, so the next
            // requestUpdateData fetches again.
            if(!isHidden()){
            	if (mLiveListAdapter == null) {
            		mLiveListAdapter = new LiveListAdapter(LayoutInflater.from(getContext()));
            		// Game tags on the cards are turned on only for game ids 0 and 10000000.
            		mLiveListAdapter.setShowGameTag(mGameId == 0 || mGameId == 10000000);
            		mRecyclerView.setAdapter(mLiveListAdapter);
            	}
            	// The loading-more state chooses between appending the page and replacing the
            	// list. It has to be read here, before setLoadingMore(false) clears it below.
            	if (mSwipeLayout.isLoadingMore()) {
            		mLiveListAdapter.addData(rsp.vLives);
            	} else {
            		mLiveListAdapter.setData(rsp.vLives);
            	}
            	mLiveListAdapter.notifyDataSetChanged();
            	if (mSwipeLayout.isRefreshing()) {
            		mSwipeLayout.setRefreshing(false);
            	}
            	if (mSwipeLayout.isLoadingMore()) {
            		mSwipeLayout.setLoadingMore(false);
            	}
            	// Load more is turned off once the adapter's item count reaches the server's
            	// total; for example, a total of 45 stops it when the count reaches 45.
            	if (rsp.iTotalCount <= mLiveListAdapter.getItemCount()) {
            		mSwipeLayout.setLoadMoreEnabled(false);
            	}
            	
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLivePageInfo(GetLivePageInfoRsp rsp) {
        // Keyword-mode counterpart of onGetLiveList, with the same append-or-replace and stop
        // rules and this response's own total field. Game tags are always on here.
        if (mShowType == BusEvent.GoLiveFragment.From.From_Search_Keyword) {
            showResult();
            if(!isHidden()){
            	if (mLiveListAdapter == null) {
            		mLiveListAdapter = new LiveListAdapter(LayoutInflater.from(getContext()));
            		mLiveListAdapter.setShowGameTag(mShowType == BusEvent.GoLiveFragment.From.From_Search_Keyword);
            		mRecyclerView.setAdapter(mLiveListAdapter);
            	}
            	if (mSwipeLayout.isLoadingMore()) {
            		mLiveListAdapter.addData(rsp.vLiveInfo);
            	} else {
            		mLiveListAdapter.setData(rsp.vLiveInfo);
            	}
            	mLiveListAdapter.notifyDataSetChanged();
            	if (mSwipeLayout.isRefreshing()) {
            		mSwipeLayout.setRefreshing(false);
            	}
            	if (mSwipeLayout.isLoadingMore()) {
            		mSwipeLayout.setLoadingMore(false);
            	}
            	if (rsp.iTotalNum <= mLiveListAdapter.getItemCount()) {
            		mSwipeLayout.setLoadMoreEnabled(false);
            	}
            	
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError error) {
        // Removing the event from EventBus's sticky events keeps a later sticky registration from
        // receiving the same error again.
        EventBus.getDefault().removeStickyEvent(error);
        showError(getString(R.string.get_error_click_refresh));
    }
    
    @OnClick(R.id.back)
    void onBackClick() {
        // Going back posts an event for the screen matching the origin this list was opened from;
        // the main-page origin and any other value go to the main screen.
        if (mShowType == BusEvent.GoLiveFragment.From.From_Search_Keyword
                || mShowType == BusEvent.GoLiveFragment.From.From_Search_Category) {
            EventBus.getDefault().post(new BusEvent.GoSearchFragment());
        } else if (mShowType == BusEvent.GoLiveFragment.From.From_Category) {
        	EventBus.getDefault().post(new BusEvent.GoCategoryFragment());
        } else if(mShowType == BusEvent.GoLiveFragment.From.From_Search_Category_List){
        	EventBus.getDefault().post(new BusEvent.GoSearchGamesFragment(null, null));
        }else{
            EventBus.getDefault().post(new BusEvent.GoMainFragment());
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only while the fragment is visible and the back button is
        // shown, and it takes the same route as the on-screen button.
        if (!isHidden() && mBack != null && mBack.getVisibility() == View.VISIBLE) {
            onBackClick();
            return true;
        }
        return false;
    }

    /**
     * The loading, error and result states switch between the loading view and the swipe layout so
     * that only one of them is visible.
     */
    private void showLoading() {
        mLoading.showLoading();
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        // Retry clears the adapter and the page so that requestUpdateData treats it as a first
        // load and the response replaces the list.
        mLoading.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveListAdapter = null;
                mCurrentPage = 0;
                requestUpdateData();
            }
        });
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mSwipeLayout.setVisibility(View.VISIBLE);
    }
}
