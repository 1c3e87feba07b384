/*
 * Shows search results for one keyword on a TV screen: a vertical list of keyword suggestions, a
 * bar of five category tabs, and a paged content list. The fragment only renders and routes input,
 * while SearchContentPresenter fetches data and calls back into the public show/add/set methods.
 * Picking a keyword resets the category to All and asks the presenter for that word; picking a
 * category asks for content in the current category. A TimerChecker runs only while the fragment
 * is hidden, and its callback lets the presenter refresh on its own terms.
 */
package com.dallevex.nftv.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.base.PresenterWrapperFragment;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.search.listener.KeyWordClickListener;
import com.dallevex.nftv.search.presenter.SearchContentPresenter;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.ui.widget.TvRecyclerTouchLayout;
import com.dallevex.nftv.utils.TimerChecker;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class SearchContentFragment extends PresenterWrapperFragment<SearchContentPresenter> implements TimerChecker.ITimerCheckerCallback, View.OnClickListener {

    private SearchTabAdapter mTabAdapter;
    private RecyclerView mTabLayout;
    private TvRecyclerTouchLayout mContentLayout;
    private BaseListAdapter mContentAdapter;

    private TextView mAllTab;
    private TextView mLivingTab;
    private TextView mAuthorTab;
    private TextView mGameTab;
    private TextView mVideoTab;

    /**
     * Read once at construction from the application context, so it does not depend on the
     * fragment being attached.
     */
    private int mCommonVerticalSpace = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph40);

    /**
     * The search term this fragment was created for, read from the arguments in onCreate and used
     * for the first tab request.
     */
    private String mOriginWord;
    /**
     * Gates the one-time tab request in onResume; onInitView sets it back to true so each newly
     * built view triggers exactly one request.
     */
    private boolean isFirst = true;
    /**
     * The category tab most recently clicked, stored by onClick for mDelayRunnable to read.
     */
    private View mUnsureView;
    /**
     * Started when the fragment becomes invisible and ended when it becomes visible, so
     * timeMatchCondition can only fire between those two events.
     */
    private TimerChecker mTimerChecker = new TimerChecker(0, this);


    /**
     * Factory that passes the keyword through the arguments Bundle under "keyWord", so onCreate
     * can read it back.
     */
    public static SearchContentFragment getFragment(String keyWord) {
        SearchContentFragment fragment = new SearchContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOriginWord = bundle.getString("keyWord");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyWord", mOriginWord);
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirst = true;
        View view = inflater.inflate(R.layout.search_content_fragment, null);
        mTabLayout = view.findViewById(R.id.search_guess_tab);
        mTabLayout.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mContentLayout = view.findViewById(R.id.search_content_list);
        mContentAdapter = new BaseListAdapter(getActivity());
        mContentLayout.setAdapter(mContentAdapter);
        // Scrolling to the end of the content list asks the presenter for the next page; false is
        // the load-more flag, unlike the true passed on a tab switch.
        mContentLayout.setOnLoadDataListener((layout, refresh) -> mPresenter.requestContent(false));

        // Starts with an empty list; keywords arrive later through setDataToTab and addDataToTab.
        mTabAdapter = new SearchTabAdapter(new ArrayList<>(), mKeyWordListener);
        mTabLayout.setAdapter(mTabAdapter);

        mAllTab = view.findViewById(R.id.search_all_tab);
        mAllTab.setOnClickListener(this);
        mLivingTab = view.findViewById(R.id.search_living_tab);
        mLivingTab.setOnClickListener(this);
        mAuthorTab = view.findViewById(R.id.search_anthor_tab);
        mAuthorTab.setOnClickListener(this);
        mGameTab = view.findViewById(R.id.search_game_tab);
        mGameTab.setOnClickListener(this);
        mVideoTab = view.findViewById(R.id.search_video_tab);
        mVideoTab.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred to onResume so the presenter created by the base class is in place before the
        // first request.
        if (isFirst) {
            isFirst = false;
            mPresenter.requestTabData(mOriginWord);
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        mTimerChecker.end();
    }

    @Override
    public void onInVisibleToUser() {
        super.onInVisibleToUser();
        mTimerChecker.start();
    }

    @Override
    public void timeMatchCondition() {
        KLog.debug("SearchContentFragment", "==timeMatchCondition==");
        mPresenter.requestByTimeMatchCondition();
    }

    /**
     * Clears the list and shows the loading state without touching the per-tab layout settings.
     */
    public void showFirstLoading() {
        mContentAdapter.removeAll();
        mContentAdapter.notifyDataSetChanged();
        mContentLayout.showLoading();
    }

    /**
     * Reconfigures the list for the chosen category before clearing it: All gets config (1, -1, 0)
     * with only vertical padding, live and video get 4 with a dpw48 gap, authors get 6 with dpw96,
     * games get 6 with dpw56. An id outside these five keeps the previous layout settings.
     */
    public void showSecondLoading(int tabId) {
        mContentLayout.scrollToPosition(0);
        if (tabId == R.id.search_all_tab) {
            mContentLayout.updateConfig(1, -1, 0);
            mContentLayout.setPadding(0
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph20), 0
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph60));
        } else if (tabId == R.id.search_living_tab || tabId == R.id.search_video_tab) {
            mContentLayout.updateConfig(4, BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw48), mCommonVerticalSpace);
            mContentLayout.setPadding(BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw53)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph20)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw90)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph60));
        } else if (tabId == R.id.search_anthor_tab) {
            mContentLayout.updateConfig(6, BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw96), mCommonVerticalSpace);
            mContentLayout.setPadding(BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw50)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph20)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw130)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph60));
        } else if (tabId == R.id.search_game_tab) {
            mContentLayout.updateConfig(6, BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw56), mCommonVerticalSpace);
            mContentLayout.setPadding(BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw50)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph20)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw90)
                    , BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph60));
        }

        mContentAdapter.removeAll();
        // RecyclerView throws if the adapter is notified while it is laying out, so in that case
        // the notify is posted to the main thread to run afterwards.
        if (mContentLayout.getRecyclerView().isComputingLayout()) {
            BaseApp.runOnMainThread(() -> mContentAdapter.notifyDataSetChanged());
        } else {
            mContentAdapter.notifyDataSetChanged();
        }
        mContentLayout.showLoading();
    }

    public void stopSecondLoading() {

    }

    /**
     * Returns the category bar to All both visually and for focus, mirroring what a keyword click
     * does.
     */
    public void resetVerticalTab() {
        resetSelected();
        mAllTab.setSelected(true);
        mAllTab.requestFocus();
    }

    public void addDataToTab(ArrayList<String> words) {
        mTabAdapter.addItems(words);
    }

    /**
     * Empty or null lists are ignored by the adapter, so the previous keywords stay. Focus moves
     * into the keyword list only when the result container already holds it, so focus elsewhere on
     * screen is not taken.
     */
    public void setDataToTab(ArrayList<String> words) {
        mTabAdapter.setItems(words);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ViewGroup container = activity.findViewById(R.id.search_result_container);
            if (container != null && container.hasFocus()) {
                mTabLayout.requestFocus();
            }
        }
    }

    public void setContentLayoutState(TvRecyclerLayout.ResponseStatus status) {
        mContentLayout.finishLoad(status);
    }

    /**
     * Load-more pages go through addAll with the extra flag; a first page goes through addItems
     * and logs the resulting item count.
     */
    public void addDataToContent(ArrayList<AbstractLineItem> items, boolean isLoadingMore) {
        if (isLoadingMore) {
            mContentAdapter.addAll(items, true);
        } else {
            mContentAdapter.addItems(items);
            int count = mContentAdapter.getItemCount();
            KLog.info(SearchContentFragment.class, count + "");
        }
    }

    public boolean isEmpty() {
        return mContentAdapter.getItemCount() <= 0;
    }

    @Override
    public void onClick(View view) {
        // Any id other than the five category tabs is ignored.
        int id = view.getId();
        if (id == R.id.search_all_tab || id == R.id.search_living_tab || id == R.id.search_anthor_tab
                || id == R.id.search_game_tab || id == R.id.search_video_tab) {
            mUnsureView = view;
            // Runs at once on the click thread; the stored view is what the runnable checks.
            mDelayRunnable.run();
        }
    }

    private void resetSelected() {
        mAllTab.setSelected(false);
        mLivingTab.setSelected(false);
        mAuthorTab.setSelected(false);
        mGameTab.setSelected(false);
        mVideoTab.setSelected(false);
    }

    public SearchContentPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected SearchContentPresenter createPresenter() {
        return new SearchContentPresenter(this);
    }

    /**
     * Falls back to a fresh, detached View when no tab is selected, so callers never receive null.
     */
    public View findSelectCategoryBarView() {
        if (this.mAllTab.isSelected()) {
            return mAllTab;
        } else if (this.mLivingTab.isSelected()) {
            return mLivingTab;
        } else if (this.mAuthorTab.isSelected()) {
            return mAuthorTab;
        } else if (this.mGameTab.isSelected()) {
            return mGameTab;
        } else if (this.mVideoTab.isSelected()) {
            return mVideoTab;
        } else {
            return new View(getActivity());
        }
    }

    private void categoryBarRequestFocus() {
        if (this.mAllTab.isSelected()) {
            mAllTab.requestFocus();
        } else if (this.mLivingTab.isSelected()) {
            mLivingTab.requestFocus();
        } else if (this.mAuthorTab.isSelected()) {
            mAuthorTab.requestFocus();
        } else if (this.mGameTab.isSelected()) {
            mGameTab.requestFocus();
        } else if (this.mVideoTab.isSelected()) {
            mVideoTab.requestFocus();
        }
    }

    public void resetCategoryBarFocus() {
        categoryBarRequestFocus();
    }

    /**
     * Keeps the keyword list and which position is highlighted; mSelectedPosition starts at 0 and
     * returns to 0 whenever the list is replaced.
     */
    static class SearchTabAdapter extends RecyclerView.Adapter<SearchTabViewHolder> {

        private int mSelectedPosition = 0;
        private ArrayList<String> mList;
        private KeyWordClickListener mKeyWordListener;

        SearchTabAdapter(ArrayList<String> list, KeyWordClickListener listener) {
            this.mList = list;
            this.mKeyWordListener = listener;
        }

        /**
         * Appends and notifies only the new range: with 3 existing words and 2 new ones, items 3
         * and 4 are reported as inserted.
         */
        public final void addItems(ArrayList<String> items) {
            if (items != null && !items.isEmpty()) {
                int size = mList.size();
                ListEx.addAll(mList, items);
                notifyItemRangeInserted(size, items.size());
            }
        }

        /**
         * Replacing the list resets the highlight to the first keyword and redraws every row.
         */
        public final void setItems(ArrayList<String> items) {
            if (items != null && !items.isEmpty()) {
                mSelectedPosition = 0;
                ListEx.clear(mList);
                ListEx.addAll(mList, items);
                notifyDataSetChanged();
            }
        }

        @Override
        public SearchTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_tab_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchTabViewHolder holder, final int position) {
            // Out-of-range positions yield an empty string rather than an exception.
            String text = ListEx.get(mList, position, "");
            holder.mTabTv.getPaint().setFakeBoldText(position == mSelectedPosition);
            holder.mTabTv.setText(text);
            holder.mTabTv.setSelected(position == mSelectedPosition);
            // Scrolls a long keyword as a marquee while it has focus and cuts it with an ellipsis
            // otherwise.
            holder.mTabTv.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    holder.mTabTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    holder.mTabTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            // Captures the bind-time position. Clicking the already highlighted keyword does not
            // notify the listener, so no duplicate request is sent.
            holder.mTabTv.setOnClickListener(v -> {
                if (mSelectedPosition != position) {
                    mKeyWordListener.click(ListEx.get(mList, position, ""));
                }
                setSelectedPosition(position);
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Both the old and new rows are marked changed; their rebinds run on a later layout pass
         * and so see the updated mSelectedPosition. Repeating the same position does nothing.
         */
        public void setSelectedPosition(int position) {
            if (mSelectedPosition != position) {
                notifyItemChanged(mSelectedPosition);
                notifyItemChanged(position);
                mSelectedPosition = position;
            }
        }
    }

    static class SearchTabViewHolder extends RecyclerView.ViewHolder {

        TextView mTabTv;

        SearchTabViewHolder(View itemView) {
            super(itemView);
            mTabTv = itemView.findViewById(R.id.search_tab_content);
        }

    }

    /**
     * Choosing a different keyword moves the category back to All before requesting content, so
     * the new word is always searched across all categories first.
     */
    private KeyWordClickListener mKeyWordListener = new KeyWordClickListener() {
        @Override
        public void click(String keyWord) {
            resetSelected();
            mAllTab.setSelected(true);
            mAllTab.requestFocus();
            mPresenter.requestContent(keyWord);
        }
    };

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // Clicking the tab that is already selected sends no request; otherwise only the
            // clicked tab stays selected and takes focus, then content is requested with true, the
            // flag onLoadData passes as false.
            if (!mUnsureView.isSelected()) {
                resetSelected();
                mUnsureView.setSelected(true);
                mUnsureView.requestFocus();
                mPresenter.requestContent(true);
            }
        }
    };

}
