package com.dallevex.nftv.search.game;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.protocol.TVLiveListByIdRsp;
import com.dallevex.nftv.search.holder.SearchLivingHolder;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The living rooms of the game of a search result (extra "gameFixInfo"), four a row, one page of
 * getNFTVSearchLiveListByGameId after the other as the last row is reached; a room opens the
 * living room.
 */
public class GameListActivity extends BaseScreensaverActivity {

    private static final String TAG = "GameListActivity";
    private static final int COLUMNS = 4;

    private final List<LiveChannelInfo> mLives = new ArrayList<>();
    private final LiveAdapter mAdapter = new LiveAdapter();
    private SSGameInfo mGame;
    private View mEmptyView;
    private int mPage = 0;
    private boolean mHasMore = true;
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGame = getIntent().getParcelableExtra("gameFixInfo");
        if (mGame == null) {
            finish();
            return;
        }
        setContentView(R.layout.game_list_activity);
        ((TextView) findViewById(R.id.game_list_title)).setText(mGame.sGameName);
        mEmptyView = findViewById(R.id.game_list_empty);
        VerticalGridView grid = findViewById(R.id.game_list_grid);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(mAdapter);
        loadNextPage();
    }

    private void loadNextPage() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        final int page = mPage + 1;
        ServiceCenter.getService(ISearchModule.class).getTVLiveListByGameId(mGame.iGameId, "", page,
                new AsyncCallBack<TVLiveListByIdRsp>() {
                    @Override
                    public void onResponse(TVLiveListByIdRsp response, Object extra) {
                        mLoading = false;
                        if (isFinishing()) {
                            return;
                        }
                        mPage = page;
                        mHasMore = response.bHasMore;
                        int start = mLives.size();
                        if (response.vLives != null) {
                            mLives.addAll(response.vLives);
                        }
                        mAdapter.notifyItemRangeInserted(start, mLives.size() - start);
                        mEmptyView.setVisibility(mLives.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int errorCode, String message, boolean fromCache) {
                        KLog.error(TAG, "game %d page %d: %s", mGame.iGameId, page, message);
                        mLoading = false;
                        if (!isFinishing()) {
                            mEmptyView.setVisibility(mLives.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    private class LiveAdapter extends RecyclerView.Adapter<SearchLivingHolder.SearchLivingItemHolder> {

        @Override
        public SearchLivingHolder.SearchLivingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchLivingHolder.SearchLivingItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(SearchLivingHolder.SearchLivingItemHolder holder, int position) {
            LiveChannelInfo info = mLives.get(position);
            holder.mCover.display(info.sScreenshot);
            holder.mLiveDesc.setText(info.sLiveIntro);
            holder.mNick.setText(info.sNick);
            holder.itemView.setOnClickListener(v -> ActivityNavigation.enterLivingRoom(v, info.lPresenterUid, true, null));
            if (position >= mLives.size() - COLUMNS) {
                loadNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return mLives.size();
        }
    }
}
