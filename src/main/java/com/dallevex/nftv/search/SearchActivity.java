/*
 * Runs a search screen where one text box drives two areas: a default result container run by
 * SearchResultPresenter, and a SearchContentFragment added to a second container. Each text change
 * stores the keyword. Empty text shows the default area and detaches the fragment, while non-empty
 * text hides it and either refreshes the visible fragment or adds a new one. Keywords go to search
 * history through ISearchModule when the keyboard hides or when back is pressed while results
 * show. Picking an entry from the presenter writes it into the box, which re-enters the same
 * text-change path.
 */
package com.dallevex.nftv.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.duowan.ark.ui.utils.UIUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.livingroom.LivePlayerActivityHelper;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.report.impl.ReportRef;
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity;
import com.dallevex.nftv.search.fragment.SearchContentFragment;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.nftv.search.presenter.SearchResultPresenter;
import com.dallevex.nftv.ui.view.DispatchTouchFrameLayout;
import com.dallevex.nftv.util.SoftKeyBoardListener;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class SearchActivity extends BaseScreensaverActivity implements ILivePlayOnCurrentActivity {

    private static final String TAG = "SearchActivity";

    private EditText mEditText = null;

    private SearchResultPresenter mResultPresenter;
    private boolean mKeyBoardShow = false;
    /**
     * Latest text from the box, set on every change; addHistory reads it.
     */
    private String mKeyword;
    /**
     * Keyword last recorded by a keyboard hide, so a back press on the same word does not record
     * it twice; a back-press recording resets it to null.
     */
    private String mPreviousKeyword = null;
    private final LivePlayerActivityHelper mPlayerHelper = new LivePlayerActivityHelper(this);
    private SearchContentFragment mSearchContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PUtil.setHardwareAcceleratedIfNeed(this, true);
        // The layout must be set before initView, since initView looks up its views by id.
        setContentView(R.layout.huya_new_search_activity);
        initView();
        // Loads saved history and requests the hot ranking through the search module.
        ServiceCenter.getService(ISearchModule.class).initHistoryResultList();
        ServiceCenter.getService(ISearchModule.class).getHotSearchRank();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPlayerHelper.onResume();
        ReportRef.getInstance().setRef("搜索");
        ReportSource.setRef("搜索", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayerHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initView never ran.
        if (mResultPresenter != null) {
            mResultPresenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // While the results fragment shows, back records the keyword and clears the box instead of
        // leaving; the empty text then brings the default area back through onTextChange.
        if (mSearchContentFragment != null && mSearchContentFragment.isVisibleToUser()) {
            addHistory(true);
            mEditText.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getPlayerContainerId() {
        // Hands the activity's root content view to the player as its container.
        return android.R.id.content;
    }

    private void initView() {
        mEditText = findViewById(R.id.input_et);
        DispatchTouchFrameLayout searchContainer = findViewById(R.id.search_result_container);
        // Touches on either result area close the keyboard, which also fires keyBoardHide and may
        // record history.
        searchContainer.setListener(true, () -> UIUtils.hideKeyboard(mEditText));

        DispatchTouchFrameLayout searchContainer2 = findViewById(R.id.search_result_container2);
        searchContainer2.setListener(true, () -> UIUtils.hideKeyboard(mEditText));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for programmatic setText calls, such as the back press and a
                // presenter selection.
                onTextChange(s.toString());
                mEditText.setSelection(s.toString().length()); //光标始终保持尾端

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mResultPresenter = new SearchResultPresenter(this, searchContainer, mSearchResultListener);

        initSoftKeyBoardListener();
    }

    /**
     * A chosen entry is written into the box, so the text watcher starts the search for it.
     */
    private SearchResultPresenter.ISearchResult mSearchResultListener = (result) -> {
        UIUtils.hideKeyboard(mEditText);
        mEditText.setText(result);
    };

    /**
     * 键盘事件监听
     */
    private void initSoftKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mKeyBoardShow = true;
                KLog.info(TAG, "===keyBoardShow:" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                KLog.info(TAG, "===keyBoardHide:%s, %s", height, mKeyBoardShow);
                // Records only after a show was seen, so a hide event with no show before it adds
                // nothing.
                if (mKeyBoardShow) {
                    addHistory(false);
                }
                mKeyBoardShow = false;
            }
        });
    }

    /**
     * Does nothing for an empty keyword; addPressNoSearch marks a back-press call. For example, a
     * keyboard hide on "abc" records it and sets mPreviousKeyword, so a back press on "abc" is
     * skipped; a back press on "abd" records it and sets mPreviousKeyword to null.
     */
    public void addHistory(boolean addPressNoSearch) {
        String keyword = mKeyword;
        if (FP.empty(keyword)) {
            return;
        }
        if (addPressNoSearch) {
            if (keyword.equals(mPreviousKeyword)) {
                return;
            }
        }
        SearchRankWordInfo info = new SearchRankWordInfo();
        info.keyword = keyword;
        if (addPressNoSearch) {
            mPreviousKeyword = null;
        } else {
            mPreviousKeyword = keyword;
        }
        ServiceCenter.getService(ISearchModule.class).addHistoryResult(info);
    }

    private void onTextChange(String key) {
        mKeyword = key;
        // Empty text detaches the fragment and resets the presenter to its default content.
        if (TextUtils.isEmpty(mKeyword)) {
            showDefaultSearchResult();
            if (mResultPresenter != null) {
                mResultPresenter.updateDefaultResult();
            }
        } else {
            showSearchResultFragment();
        }
    }

    private void showSearchResultFragment() {
        findViewById(R.id.search_result_container).setVisibility(View.GONE);
        // A visible fragment just reloads its tabs for the new keyword; the early return also
        // skips the page-show event, so it is reported only when a fragment is added.
        if (mSearchContentFragment != null && mSearchContentFragment.isVisibleToUser()) {
            mSearchContentFragment.getPresenter().requestTabData(mKeyword);
            return;
        } else {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mSearchContentFragment = SearchContentFragment.getFragment(mKeyword);
            transaction.add(R.id.search_result_container2, mSearchContentFragment, "SearchContentFragment");
            transaction.commitAllowingStateLoss();
        }
        Report.event("sys/pageshow/associate");
    }

    private void showDefaultSearchResult() {
        // Before any non-empty text there is no fragment, so the default area is left as is.
        if (mSearchContentFragment == null) {
            return;
        }
        findViewById(R.id.search_result_container).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Detach keeps the fragment object, so mSearchContentFragment stays non-null after this.
        transaction.detach(mSearchContentFragment);
        transaction.commit();
    }
}
