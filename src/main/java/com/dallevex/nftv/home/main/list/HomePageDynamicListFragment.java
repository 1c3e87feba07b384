/*
 * Shows one home-page tab as a vertical list of themed rows, fed page by page by
 * DynamicListPagePresenter. The presenter calls back refreshUI or onLoadError. refreshUI posts the
 * data to the RecyclerView, replacing the rows for the first page and appending otherwise.
 * ListFragmentHandler, created with each view, takes refresh, load errors, head state and key
 * events. A binding interceptor adds exposure reporting and click handling to each clickable item
 * cell. Visibility changes drive reporting and a TimerChecker that runs while the tab is hidden
 * and, through timeMatchCondition, can reload the list.
 */
package com.dallevex.nftv.home.main.list;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.base.LazyPresenterWrapperFragment;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.home.main.IRefreshAble;
import com.dallevex.nftv.list.FocusIdProvider;
import com.dallevex.nftv.list.IHost;
import com.dallevex.nftv.list.NFTVDynamicListRowAdapter;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.item.PresenterCardViewHolder;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.report.ListReportHelper;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.room.model.ViewModelFactory;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.decoration.VerticalBottomItemDecoration;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.list.DynamicRowAdapter;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.utils.TimerChecker;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.List;

public class HomePageDynamicListFragment
        extends LazyPresenterWrapperFragment<DynamicListPagePresenter, List<NFTVListThemeV2>>
        implements HomePage.ContentViewHolder, IRefreshAble, TimerChecker.ITimerCheckerCallback {

    /**
     * Argument keys written by getFragment and read back in onCreate.
     */
    private static final String KEY_PAGE_TAB_ID = "params_tab_id";
    private static final String KEY_PAGE_TAB_NAME = "params_tab_name";
    private static final String KEY_PAGE_NAME = "params_page_name";

    private static final String TAG = "HomePageDynamicListFragment";
    private final ListReportHelper mReportHelper = new ListReportHelper();
    /**
     * Started in onInVisibleToUser and ended in onVisibleToUser; this fragment is passed as its
     * callback, so timeMatchCondition is called here.
     */
    private final TimerChecker mTimerChecker = new TimerChecker(0f, this);
    private String mTabId;
    private String mTabName;
    /**
     * When empty, report references are built from a fixed prefix plus mTabName; when set, this
     * name is used in their place.
     */
    private String mFromOtherPageName;
    private RecyclerView mList;
    private DynamicRowAdapter<NFTVListThemeV2, BaseRecyclerViewDynamicViewHolder> mAdapter;
    /**
     * Created in onInitView, so it is null before the view exists; every caller checks for null.
     */
    private ListFragmentHandler mListFragmentHandler;

    /**
     * Packs the three values into the fragment's arguments; onCreate reads them back.
     */
    public static HomePageDynamicListFragment getFragment(String tabId, String tabName, String pageName) {
        HomePageDynamicListFragment fragment = new HomePageDynamicListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAGE_TAB_ID, tabId);
        args.putString(KEY_PAGE_TAB_NAME, tabName);
        args.putString(KEY_PAGE_NAME, pageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DynamicListPagePresenter createPresenter() {
        // mTabId comes from the arguments, so this relies on onCreate having already read them.
        return new DynamicListPagePresenter(this, mTabId);
    }

    @Override
    public void refresh() {
        KLog.debug(TAG, "DynamicListFragment refresh, tabId:%s ", mTabId);
        if (mListFragmentHandler != null) {
            mListFragmentHandler.refresh();
        }
    }

    /**
     * Called by the presenter on the main thread once a page's data is ready.
     */
    void refreshUI(List<NFTVListThemeV2> data, boolean isFirstPage) {
        updateView(data, isFirstPage);
    }

    @Override
    public void timeMatchCondition() {

        // True whenever the presenter's current index is not 0.
        boolean isTabVisible = mPresenter.getCurrentIndex() != 0;
        KLog.debug(TAG, "timeMatchCondition, need request:%s", isTabVisible);
        // Nothing happens while the current tab is a video tab. Otherwise video playback is
        // stopped and the living session reset before the list reloads.
        if (isTabVisible && !ServiceCenter.getService(ITabModule.class).currentTabIsVideo()) {
            ArkUtils.send(new Events.StopVideoPlay());
            LivingSession.getInstance().resetChannelAndView(true);
            refresh();
        }

    }

    /**
     * Forwarded only when the view, and so the handler, exists; otherwise the error is dropped.
     */
    void onLoadError(int currentIndex) {

        if (mListFragmentHandler != null) {
            mListFragmentHandler.onLoadError(currentIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Arguments are read before super.onCreate so the tab id is set before the base class
        // runs. With no arguments at all, mTabId and mTabName stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabId = bundle.getString(KEY_PAGE_TAB_ID, "");
            mTabName = bundle.getString(KEY_PAGE_TAB_NAME, "");
            mFromOtherPageName = bundle.getString(KEY_PAGE_NAME, "");
            KLog.info(TAG, "====onCreate, tabId is:%s, %s, %s=====", mTabId, mTabName, mFromOtherPageName);
            if (mTabId == null) {
                mTabId = "";
            }
            if (mTabName == null) {
                mTabName = "";
            }
        }
        super.onCreate(savedInstanceState);
        // The adapter is built here rather than with the view, so the same adapter survives view
        // re-creation and onInitView attaches it to each new RecyclerView.
        NFTVDynamicListRowAdapter delegateAdapter = new NFTVDynamicListRowAdapter(this,
                ViewModelProviders.of(this, new ViewModelFactory()),
                new IHost() {
                    // No focus id provider is given and the edge reset does nothing; the tab name
                    // is read from mTabName each time it is asked for.
                    @Override
                    public FocusIdProvider getFocusIdProvider() {
                        return null;
                    }

                    @Override
                    public void resetFocusEdgePosition() {

                    }

                    @Override
                    public String getTabName() {
                        return mTabName;
                    }
                });
        mAdapter = new DynamicRowAdapter<>(delegateAdapter);
        // Registered here and removed in onDestroy, matching the adapter's lifetime.
        mAdapter.addBindingInterceptor(mBindingInterceptor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.removeBindingInterceptor(mBindingInterceptor);
    }

    @Override
    protected void updateView(List<NFTVListThemeV2> data, boolean isFirstPage) {
        // A null page leaves both the rows and the loading view unchanged.
        if (data == null) {
            return;
        }
        // The adapter change is posted to the list's message queue. The first page replaces all
        // rows and hides the loading view, and later pages are appended.
        mList.post(() -> {
            if (isFirstPage) {
                mAdapter.refreshData(data);
                if (mListFragmentHandler != null) {
                    mListFragmentHandler.hideLoading();
                }
            } else {
                mAdapter.addData2End2(data);
            }
        });
    }

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.layout_dynamic_list, container, false);
        mList = (RecyclerView) rootView.findViewById(R.id.vgv_list);
        mList.setAdapter(mAdapter);
        mAdapter.onAttachedToRecyclerView(mList);
        // The handler needs the presenter and the new list, so it is rebuilt with each view and
        // detached in onDestroyView.
        mListFragmentHandler = new ListFragmentHandler(this, mPresenter, mList);
        mListFragmentHandler.attach(rootView);
        // 底部留空
        mList.addItemDecoration(new VerticalBottomItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.dph100)));
        // 横向分割线
        mList.addItemDecoration(new LinearItemDecoration(1,
                getResources().getDimensionPixelSize(R.dimen.dph44)));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListFragmentHandler != null) {
            mListFragmentHandler.detach();
        }
    }

    @Override
    public void resetHeadState(boolean isFirstTab) {
        if (mListFragmentHandler != null) {
            // isFirstTab is not used; the handler receives the presenter's current index instead.
            mListFragmentHandler.resetHeadState(mPresenter.getCurrentIndex());
        }
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        mReportHelper.onVisibleToUser();
        // A page that has never loaded is fetched when it first becomes visible. In either case the
        // timer started by onInVisibleToUser is stopped.
        if (mPresenter.getCurrentIndex() == 0) {
            refresh();
        }
        mTimerChecker.end();

        // With no source page name, a page-show event is reported with the current tab name and
        // the reference is built from a fixed prefix plus the tab name. Otherwise no event is sent
        // and the reference is set to the source page name.
        if (FP.empty(mFromOtherPageName)) {
            // 上报页面显示事件
            Report.event("sys/pageshow/nav", "tab", ServiceCenter.getService(ITabModule.class).currentTabName());
            ReportRef.getInstance().setRef("首页/" + mTabName);
        } else {
            ReportRef.getInstance().setRef(mFromOtherPageName);
        }
    }

    @Override
    public void onInVisibleToUser() {
        super.onInVisibleToUser();
        mReportHelper.onInvisibleToUser();
        // Timing runs only while the page is hidden; timeMatchCondition handles what happens when
        // it fires.
        mTimerChecker.start();
    }

    /**
     * Field initialisers run when the fragment is constructed, so this exists before onCreate
     * registers it. It runs for each bound cell and returns early unless the holder is an
     * NFTVDynamicViewModelViewHolder, the item is an NFTVListItem and the holder can be clicked.
     */
    private final DynamicRowAdapter.BindingInterceptor mBindingInterceptor = (parent, vh, item, position) -> {
        if (!(vh instanceof NFTVDynamicViewModelViewHolder)) {
            return;
        }
        if (!(item instanceof NFTVListItem)) {
            return;
        }
        NFTVDynamicViewModelViewHolder holder = (NFTVDynamicViewModelViewHolder) vh;
        if (!holder.canClick()) {
            return;
        }
        // Exposure is recorded only while the page is visible, so cells bound while it is hidden
        // are not reported.
        if (isVisibleToUser()) {
            mReportHelper.bind((NFTVListItem) item);
        }
        holder.ableClickListener();
        // On click, the report reference is set first, then the current game id and live state,
        // then the report source. The room is entered next, and the click is reported last.
        holder.addClickInterceptor((aHolder, view) -> {
            // True when no source page name was given, the same case that onVisibleToUser checks.
            boolean isOtherPageFrom = FP.empty(mFromOtherPageName);
            if (isOtherPageFrom) {
                // Row and column are written 1-based, e.g. row 0 and column 2 give the suffix
                // /1/3.
                ReportRef.getInstance().setRef(
                        "首页/" + mTabName + "/"
                                + (aHolder.getRowPosition() + 1) + "/" + (aHolder.getColumnPosition() + 1));
            } else {
                ReportRef.getInstance().setRef(mFromOtherPageName + "/"
                        + (aHolder.getRowPosition() + 1) + "/"
                        + (aHolder.getColumnPosition() + 1));
            }
            ServiceCenter.getService(INFTVLiveModule.class).setCurrentGameId(((NFTVListItem) item).iGameId);
            // Any cell other than a PresenterCardViewHolder is treated as live.
            boolean isLiving = true;
            if (aHolder instanceof PresenterCardViewHolder) {
                isLiving = ((PresenterCardViewHolder) aHolder).isLiving();
            }

            if (isOtherPageFrom) {
                ReportSource.setRef("首页/" + mTabName, mTabId);
            } else {
                ReportSource.setRef("首页/分类/" + mTabName, mTabId);
            }

            ActivityNavigation.enterPlayRoom(view, ((NFTVListItem) item), isLiving);

            if (isOtherPageFrom) {
                mReportHelper.reportOnClick((NFTVListItem) item, mTabName);
            } else {
                mReportHelper.reportOnClick((NFTVListItem) item, mFromOtherPageName);
            }

        });
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the view exists, the handler's result is returned even when it does not consume the
        // key; super is used only before that.
        if (mListFragmentHandler != null) {
            return mListFragmentHandler.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
