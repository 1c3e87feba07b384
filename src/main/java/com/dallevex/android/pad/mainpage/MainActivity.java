/*
 * Hosts every main-page screen as a fragment in one container and switches between them when
 * EventBus navigation events arrive. Long-lived screens (main, category, all-live list, search,
 * personal) are created once, then hidden and shown. Short-lived ones (a category or search live
 * list, the presenter list, the search-games list) are removed and their fields set to null, so
 * the next visit builds them anew. mCurrentFragment records the screen each handler last showed
 * and is asked first in onBackPressed, ahead of a fixed list of the others. On launch it requests
 * an update check and reports the outcome of any earlier upgrade. A sticky update-info event opens
 * the upgrade dialog.
 */
package com.dallevex.android.pad.mainpage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.duowan.HUYA.GetMobileUpdateInfoRsp;
import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.android.common.HuyaExecutor;
import com.dallevex.android.common.activity.BaseFragment;
import com.dallevex.android.common.activity.BaseSubscribeActivity;
import com.dallevex.android.common.activity.HuyaDialog;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.update.DownloadService;
import com.dallevex.android.common.update.UpdateService;
import com.dallevex.android.common.view.Toasts;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.category.CategoryFragment;
import com.dallevex.android.pad.livelist.LiveListFragment;
import com.dallevex.android.pad.personal.PersonalFragment;
import com.dallevex.android.pad.personal.WatchHistoryService;
import com.dallevex.android.pad.search.PresenterListFragment;
import com.dallevex.android.pad.search.SearchFragment;
import com.dallevex.android.pad.search.SearchGamesFragment;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.AsyncExecutor;

public class MainActivity extends BaseSubscribeActivity {

    /**
     * Tag for the all-live list. It must differ from the LiveListFragment class name used for the
     * category or search list, because both are instances of the same class and
     * onRestoreInstanceState can tell them apart only by tag.
     */
    private static final String TAG_ALL_LIVE_LIST_FRAGMENT = "AllLiveListFragment";
    private static final String KEY_CURRENT_FRAGMENT = "CurrentFragment";

    @BindView(R.id.fragment_layout)
    FrameLayout mFragmentLayout;

    private MainFragment mMainFragment;
    private LiveListFragment mAllLiveListFragment; //所有直播
    private CategoryFragment mCategoryFragment;
    private LiveListFragment mCategoryLiveFragment; //某个分类下的直播列表
    private SearchFragment mSearchFragment;
    private PersonalFragment mPersonalFragment;
    private SearchGamesFragment mSearchGamesFragment;
    private PresenterListFragment mPresenterListFragment;

    /**
     * Screen that the latest navigation handler showed. onRestoreInstanceState does not look it
     * up, so after recreation it stays null until a navigation event arrives, and back presses go
     * only through the fixed list in onBackPressed.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Time of the back press that showed the quit toast; 0 means no quit is pending, and
     * dispatchTouchEvent sets it back to 0.
     */
    private long mLastBackPressedTimestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a fresh start build the main screen. After recreation the FragmentManager restores
        // the added fragments itself and onRestoreInstanceState rebinds the fields, so adding here
        // would put a second MainFragment in the container.
        if (savedInstanceState == null) {
            // Called directly with a null event; the handler never reads its argument.
            onGoMainFragment(null);
        }

        // 请求更新
        UpdateService.getInstance().requestUpdate(false);

        checkInstall();
    }

    private void checkInstall() {
        // Runs on the shared executor, off the main thread. The version saved when the user tapped
        // upgrade is compared with the running version name. If they are equal the install took
        // and the success code is reported, otherwise the failure code, both with the saved rule
        // id.
        HuyaExecutor.getInstance().execute(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws Exception {
                String newVersion = PreferenceService.getInstance().getNewVersion();
                // Nothing saved means no upgrade attempt is waiting to be reported.
                if (!TextUtils.isEmpty(newVersion)) {
                    String curVersion = CommonLib.getInstance().getVersionName();
                    if (newVersion.equals(curVersion)) { // 更新成功
                        WupService.getInstance().reportUpdateResult(getApplicationContext(),
                                PreferenceService.getInstance().getUpdateRuleId(), 2);
                    } else { // 更新失败
                        WupService.getInstance().reportUpdateResult(getApplicationContext(),
                                PreferenceService.getInstance().getUpdateRuleId(), 3);
                    }
                    // 清空，不进行再次上报
                    PreferenceService.getInstance().setNewVersion("");
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These fields are null after recreation, so each fragment is found again by the tag it
        // was added with in the navigation handlers.
        mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        mCategoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getSimpleName());
        mAllLiveListFragment = (LiveListFragment) getSupportFragmentManager().findFragmentByTag(TAG_ALL_LIVE_LIST_FRAGMENT);
        // Finds whichever of the category list or the keyword search list was added last, since
        // both use this tag.
        mCategoryLiveFragment = (LiveListFragment) getSupportFragmentManager().findFragmentByTag(LiveListFragment.class.getSimpleName());
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName());
        mPersonalFragment = (PersonalFragment) getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName());
        mPresenterListFragment = (PresenterListFragment) getSupportFragmentManager().findFragmentByTag(PresenterListFragment.class.getSimpleName());
        mSearchGamesFragment = (SearchGamesFragment) getSupportFragmentManager().findFragmentByTag(SearchGamesFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // The first fragment whose onBackPressed returns true consumes the press. The current one
        // is asked first, then the rest in a fixed order, which may ask the current one a second
        // time.
        if (isBackPressHandled(mCurrentFragment)) {
            return;
        }

        if (isBackPressHandled(mMainFragment)) {
            return;
        }

        if (isBackPressHandled(mCategoryFragment)) {
            return;
        }

        if (isBackPressHandled(mAllLiveListFragment)) {
            return;
        }

        if (isBackPressHandled(mCategoryLiveFragment)) {
            return;
        }

        if (isBackPressHandled(mSearchFragment)) {
            return;
        }

        if (isBackPressHandled(mPersonalFragment)) {
            return;
        }

        if (isBackPressHandled(mPresenterListFragment)) {
            return;
        }

        if (isBackPressHandled(mSearchGamesFragment)) {
            return;
        }

        // Two-step exit. A press more than 5000 ms after the recorded one shows the toast and
        // records the time; a second press within 5000 ms quits. Example: presses at 10000 and
        // 13000 ms differ by 3000, so the app exits; a press at 16000 instead differs by 6000, so
        // the toast shows again and 16000 becomes the new mark. Since the field starts at 0, the
        // first press always shows the toast.
        long timestamp = System.currentTimeMillis();
        if (timestamp - mLastBackPressedTimestamp > 5000) {
            mLastBackPressedTimestamp = timestamp;
            Toasts.getInstance().showText(this, R.string.press_again_to_quit);
        } else {
            // History is saved first because System.exit ends the process right after finish.
            WatchHistoryService.getInstance().saveWatchHistory();//保存观看历史
            finish();
            System.exit(0);
        }
    }

    /**
     * A null field counts as not handled, so screens that were never created are skipped.
     */
    private boolean isBackPressHandled(BaseFragment fragment) {
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a pending quit, so the next back press shows the toast again instead
        // of exiting.
        if (mLastBackPressedTimestamp != 0) {
            mLastBackPressedTimestamp = 0;
            Toasts.getInstance().hideText();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each navigation handler follows this pattern in one transaction. It hides the long-lived
     * screens and removes the short-lived ones. It then adds the target on first use or shows it,
     * commits, and records the target as current.
     */
    @Subscribe
    public void onGoMainFragment(BusEvent.GoMainFragment event) {
        StatsService.getInstance().reportTimesEvent("pageview/LiveShowPage");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        //隐藏掉其他的fragment
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        hideFragment(transaction, mPersonalFragment);


        //移除掉CategoryLiveFragment
        removeFragment(transaction, mCategoryLiveFragment);
        // Nulling after removal keeps onBackPressed from asking a removed fragment and makes later
        // handlers build a new one.
        mCategoryLiveFragment = null;

        //移除掉PresenterListFragment
        removeFragment(transaction, mPresenterListFragment);
        mPresenterListFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        //显示MainFragment
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
            // The tag must match the lookup in onRestoreInstanceState.
            transaction.add(R.id.fragment_layout, mMainFragment, MainFragment.class.getSimpleName());
        } else {
            transaction.show(mMainFragment);
        }

        transaction.commit();

        // commit only schedules the transaction, but the field is updated at once, so a back press
        // right after already reaches the new screen.
        mCurrentFragment = mMainFragment;
    }

    @Subscribe
    public void onGoCategoryFragment(BusEvent.GoCategoryFragment event) {
        StatsService.getInstance().reportTimesEvent("PageView/CategoryPage");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        //隐藏掉其他的fragment
        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        hideFragment(transaction, mPersonalFragment);


        //移除掉CategoryLiveFragment
        removeFragment(transaction, mCategoryLiveFragment);
        mCategoryLiveFragment = null;

        //移除掉PresenterListFragment
        removeFragment(transaction, mPresenterListFragment);
        mPresenterListFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        //显示CategoryFragment
        if (mCategoryFragment == null) {
            mCategoryFragment = new CategoryFragment();
            transaction.add(R.id.fragment_layout, mCategoryFragment, CategoryFragment.class.getSimpleName());
        } else {
            transaction.show(mCategoryFragment);
        }

        transaction.commit();

        mCurrentFragment = mCategoryFragment;
    }

    @Subscribe
    public void onGoLiveListFragment(BusEvent.GoLiveFragment event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // GoAllLiveFragment is a kind of GoLiveFragment. This branch keeps one all-live list for
        // the life of the activity, while the other branch builds a fresh list for each event.
        if (event instanceof BusEvent.GoAllLiveFragment) {
            StatsService.getInstance().reportTimesEvent( "Pageview/AllLive");

            hideFragment(transaction, mMainFragment);
            hideFragment(transaction, mCategoryFragment);
            hideFragment(transaction, mSearchFragment);
            hideFragment(transaction, mPersonalFragment);

            //移除掉CategoryLiveFragment
            removeFragment(transaction, mCategoryLiveFragment);
            mCategoryLiveFragment = null;

            //移除掉PresenterListFragment
            removeFragment(transaction, mPresenterListFragment);
            mPresenterListFragment = null;

            removeFragment(transaction, mSearchGamesFragment);
            mSearchGamesFragment = null;

            //显示全部直播列表
            if (mAllLiveListFragment == null) {
                // The event's game name, id, back flag and source are used only here. When the
                // list already exists, later events just show it and call requestUpdateData, which
                // is passed nothing from the event.
                mAllLiveListFragment = LiveListFragment.newInstance(event.mGameName, event.mGameId, event.mCanBack, event.mFrom);
                transaction.add(R.id.fragment_layout, mAllLiveListFragment, TAG_ALL_LIVE_LIST_FRAGMENT);
            } else {
                transaction.show(mAllLiveListFragment);
                mAllLiveListFragment.requestUpdateData();
            }
            mCurrentFragment = mAllLiveListFragment;
        } else {
            //分类下的直播列表
            hideFragment(transaction, mMainFragment);
            hideFragment(transaction, mCategoryFragment);
            hideFragment(transaction, mAllLiveListFragment);
            hideFragment(transaction, mSearchFragment);
            hideFragment(transaction, mPersonalFragment);

            removeFragment(transaction, mPresenterListFragment);
            mPresenterListFragment = null;

            // Coming from the search-games list, that list is only hidden, so
            // onGoSearchGamesFragment can show it again with its results when its event carries no
            // keyword or data. Coming from anywhere else, it is removed.
            if (event.mFrom == BusEvent.GoLiveFragment.From.From_Search_Category_List) {
                hideFragment(transaction, mSearchGamesFragment);
            }
            else {
                removeFragment(transaction, mSearchGamesFragment);
                mSearchGamesFragment = null;
            }

            // Shares the LiveListFragment tag with the keyword search list in
            // onGoSearchLiveFragment, and both are held in mCategoryLiveFragment.
            mCategoryLiveFragment = LiveListFragment.newInstance(event.mGameName, event.mGameId, event.mCanBack, event.mFrom);
            transaction.add(R.id.fragment_layout, mCategoryLiveFragment, LiveListFragment.class.getSimpleName());
            mCurrentFragment = mCategoryLiveFragment;
        }

        transaction.commit();
    }

    /**
     * The search screen is long-lived: it is built once, then the same instance is shown on later
     * visits.
     */
    @Subscribe
    public void onGoSearchFragment(BusEvent.GoSearchFragment event) {
        StatsService.getInstance().reportTimesEvent("PageView/Search");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mPersonalFragment);

        //移除掉CategoryLiveFragment
        removeFragment(transaction, mCategoryLiveFragment);
        mCategoryLiveFragment = null;

        removeFragment(transaction, mPresenterListFragment);
        mPresenterListFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        if (mSearchFragment == null) {
            mSearchFragment = new SearchFragment();
            transaction.add(R.id.fragment_layout, mSearchFragment, SearchFragment.class.getSimpleName());
        } else {
            transaction.show(mSearchFragment);
        }
        transaction.commit();

        mCurrentFragment = mSearchFragment;
    }

    /**
     * Shows a keyword search result list. The search screen is hidden, not removed, so it still
     * exists to return to, and the new list goes in mCategoryLiveFragment under the shared tag.
     */
    @Subscribe
    public void onGoSearchLiveFragment(BusEvent.GoSearchLiveFragment event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        hideFragment(transaction, mPersonalFragment);

        //移除过PresenterListFragment
        removeFragment(transaction, mPresenterListFragment);
        mPresenterListFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        //创建
        mCategoryLiveFragment = LiveListFragment.newInstance(event.mKeyword);
        transaction.add(R.id.fragment_layout, mCategoryLiveFragment, LiveListFragment.class.getSimpleName()).commit();
        mCurrentFragment = mCategoryLiveFragment;
    }

    /**
     * Shows the presenter list for the event's keyword, built anew each time.
     */
    @Subscribe
    public void onGoPresenterListFragment(BusEvent.GoPresenterListFragment event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        hideFragment(transaction, mPersonalFragment);

        // The one-argument removeFragment does not receive this transaction, so this removal is
        // not part of it, unlike the search-games removal below.
        removeFragment(mCategoryLiveFragment);
        mCategoryLiveFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        mPresenterListFragment = PresenterListFragment.newInstance(event.mKeyword);
        transaction.add(R.id.fragment_layout, mPresenterListFragment, PresenterListFragment.class.getSimpleName()).commit();
        mCurrentFragment = mPresenterListFragment;
    }

    /**
     * There are two ways in. A keyword together with its result data builds a new search-games
     * list. An event missing either one re-shows the list kept hidden by onGoLiveListFragment when
     * a category was opened from it.
     */
    @Subscribe
    public void onGoSearchGamesFragment(BusEvent.GoSearchGamesFragment event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        hideFragment(transaction, mPersonalFragment);

        //移除掉CategoryLiveFragment
        removeFragment(mCategoryLiveFragment);
        mCategoryLiveFragment = null;

        removeFragment(mPresenterListFragment);
        mPresenterListFragment = null;

        if (event.mKeyword != null && event.mData != null) {
            // mData is cast to a raw LinkedList, so data held in another list type throws
            // ClassCastException here.
            mSearchGamesFragment = SearchGamesFragment.newInstance(event.mKeyword, (LinkedList) event.mData);
            transaction.add(R.id.fragment_layout, mSearchGamesFragment, SearchGamesFragment.class.getSimpleName()).commit();
        }
        else {
            if (mSearchGamesFragment == null) {
                // With no kept instance, only an error is logged and the transaction is not
                // committed.
                XLog.e("searchgamefragment is null, cannot show.");
            }
            else {
                transaction.show(mSearchGamesFragment).commit();
            }
        }
        // May be null after the logging branch; isBackPressHandled then skips it.
        mCurrentFragment = mSearchGamesFragment;
    }

    /**
     * The personal screen is long-lived like the main one: built once, then shown.
     */
    @Subscribe
    public void onGoPersonalFragment(BusEvent.GoPersonalFragment event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction, mMainFragment);
        hideFragment(transaction, mCategoryFragment);
        hideFragment(transaction, mAllLiveListFragment);
        hideFragment(transaction, mSearchFragment);
        removeFragment(transaction, mCategoryLiveFragment);
        mCategoryLiveFragment = null;

        removeFragment(transaction, mPresenterListFragment);
        mPresenterListFragment = null;

        removeFragment(transaction, mSearchGamesFragment);
        mSearchGamesFragment = null;

        //显示PersonalFragment
        if (mPersonalFragment == null) {
            mPersonalFragment = new PersonalFragment();
            transaction.add(R.id.fragment_layout, mPersonalFragment, PersonalFragment.class.getSimpleName());
        } else {
            transaction.show(mPersonalFragment);
        }

        transaction.commit();

        mCurrentFragment = mPersonalFragment;
    }

    /**
     * Sticky and on the main thread, so a response posted before this activity registered is still
     * delivered and the dialog can be built. Removing the sticky event first means it is handled
     * once instead of being redelivered to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetUpdateInfo(final GetMobileUpdateInfoRsp rsp) {
        EventBus.getDefault().removeStickyEvent(rsp);
        // The checksum is stored whatever the answer.
        PreferenceService.getInstance().setUpdateMd5(rsp.sMd5);
        if (rsp.iIsUpdate == 1) {
            // Saved here and read back by checkInstall on a later launch to report the upgrade
            // result.
            PreferenceService.getInstance().setUpdateRuleId(rsp.iRuleId);
            HuyaDialog.Builder builder = new HuyaDialog.Builder(this);
            builder.button0(true, R.string.upgrade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadService.startDownload(getApplicationContext(), rsp.sAppUrl);
                    // Saving the target version lets checkInstall compare it with the running
                    // version after the install.
                    PreferenceService.getInstance().setNewVersion(rsp.sNewVersion);
                    // The dialog is taken from the clicked button's tag, which this code relies on
                    // holding it.
                    HuyaDialog dialog = (HuyaDialog) v.getTag();
                    dialog.hide();
                }
            }
            ).title(R.string.have_new_version).content(rsp.sInfo);

            if (rsp.iIsUpdateType == 2) {
                //强制升级的dialog不可cancel
                builder.cancelable(false);
            } else {
                // Optional upgrade: a cancel button is added and the dialog may be dismissed.
                builder.button1(false, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HuyaDialog dialog = (HuyaDialog) v.getTag();
                                dialog.hide();
                            }
                        }
                );

                builder.cancelable(true);
            }

            builder.create().show();
        } else if (UpdateService.getInstance().isShowTipIfNoUpgrade()) {
            Toasts.getInstance().showText(this, R.string.you_are_using_newest_version);
        }
    }
}
