/*
 * Shows the top hot search keywords in a two-column grid and the user's recent search history as a
 * tag flow, and keeps that history in a comma-separated file under the app data directory. When
 * the view is attached to a window it registers on the EventBus, asks WupService for the hot
 * keywords, reads the saved history and redraws the history views. The hot-keyword response
 * arrives later, on the main thread, through onGetTopHotKey. addHistory and the clear dialog both
 * change mHistoryKeywords, save it and redraw. Tapping a history tag only posts a SetKeyword
 * event, so the search itself is started by a subscriber.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duowan.HUYA.SMGetFinalHotKeywordsRsp;
import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.HuyaDialog;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门搜索和搜索历史.
 */
public class HotSearchView extends LinearLayout{

    @BindView(R.id.top_search)
    RecyclerView mTopSearch;
    @BindView(R.id.no_search_layout)
    LinearLayout mNoSearchLayout;
    @BindView(R.id.history_search)
    TagFlowLayout mHistorySearch;
    @BindView(R.id.clear_history)
    Button mClearHistory;

    /**
     * History in display order, newest first; loadSearchHistory replaces this whole list, and the
     * TagAdapter built in updateHistoryUI is handed this same list.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();

    public HotSearchView(Context context) {
        super(context);
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated fields and the clear-history click; it must run before
        // onAttachedToWindow, which uses these views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before the request below means this view is already subscribed when the
        // response event is posted.
        EventBus.getDefault().register(this);
        // The result comes back asynchronously as an SMGetFinalHotKeywordsRsp event handled by
        // onGetTopHotKey.
        WupService.getInstance().getTopHotKey();

        // History is reread from disk on every attach, replacing the list held in memory.
        loadSearchHistory();
        updateHistoryUI();

        // Only the layout manager is set here; the adapter is set once hot keywords arrive.
        mTopSearch.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops a detached view from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopHotKey(final SMGetFinalHotKeywordsRsp rsp){
        // A new adapter that captures rsp is built for each response and shows at most ten
        // keywords. With 25 hot keys getItemCount returns 10; with 3 it returns 3.
        mTopSearch.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_top_search_item, parent, false);
                return new TopSearchItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TopSearchItemViewHolder topSearchItemViewHolder = (TopSearchItemViewHolder) holder;
                topSearchItemViewHolder.setData(position, rsp.vHotKeys.get(position));
            }

            @Override
            public int getItemCount() {
                return Math.min(rsp.vHotKeys.size(), 10);
            }
        });
    }

    /**
     * 添加一条历史搜索记录.
     */
    public void addHistory(String keyword){
        // The history file separates entries with ',', so a comma inside a keyword is stored as
        // a full-width comma and the entry reads back whole.
        keyword = keyword.replace(',', '\uFF0C');
        // Removing an equal entry before inserting at index 0 moves a repeated keyword to the
        // front instead of duplicating it: [a, b, c] plus b becomes [b, a, c].
        mHistoryKeywords.remove(keyword);
        mHistoryKeywords.add(0, keyword);
        // Each call adds one entry, so dropping the last element trims an 11-entry list back to 10
        // by discarding the oldest entry.
        if (mHistoryKeywords.size() > 10){
            mHistoryKeywords.remove(mHistoryKeywords.size()-1);
        }
        // Saving right away keeps the file in step with the list, before the redraw.
        saveSearchHistory();
        updateHistoryUI();
    }

    private void updateHistoryUI() {
        final boolean empty = mHistoryKeywords.isEmpty();
        mClearHistory.setVisibility(empty ? INVISIBLE : VISIBLE);
        // The placeholder layout and the tag flow are never both visible. INVISIBLE rather than
        // GONE keeps their space in the layout.
        if (empty){
            mNoSearchLayout.setVisibility(View.VISIBLE);
            mHistorySearch.setVisibility(View.INVISIBLE);
        }else {
            mNoSearchLayout.setVisibility(View.INVISIBLE);
            mHistorySearch.setVisibility(View.VISIBLE);
            // The adapter is rebuilt on each update so the flow shows the current list.
            mHistorySearch.setAdapter(new TagAdapter<String>(mHistoryKeywords) {
                @Override
                public View getView(FlowLayout parent, int position, final String keyword) {
                    TextView view = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_search_history_item, mHistorySearch, false);
                    AutoUtils.auto(view);
                    view.setText(keyword);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatsService.getInstance().reportTimesEvent("Click/Search/MyHistory");
                            // In SearchFragment, onSetKeyword runs doSearch, which also calls
                            // addHistory and so moves this keyword to the front.
                            EventBus.getDefault().post(new BusEvent.SetKeyword(keyword));
                        }
                    });
                    return view;
                }
            });
        }
    }

    public void loadSearchHistory(){
        try {
            String filePath = FileUtils.getDataDir(getContext(), null) + "/sh.txt";
            if (FileUtils.fileExists(filePath)) {
                FileInputStream inputStream = new FileInputStream(filePath);

                // Reads the file in 1024-byte chunks and concatenates the decoded text into one
                // string.
                byte[] buff = new byte[1024];
                int length = -1;
                String result = "";

                while ((length = inputStream.read(buff)) != -1){
                    result += new String(buff, 0, length, "UTF-8");
                }
                inputStream.close();
                // A missing or empty file leaves the current list unchanged. Otherwise the text is
                // split on ',', so "b,a,c" gives [b, a, c]. The list is copied into an ArrayList
                // because Arrays.asList is fixed-size, and addHistory adds and removes entries.
                if (!TextUtils.isEmpty(result)) {
                    mHistoryKeywords = new ArrayList<>(Arrays.asList(result.split(",")));
                }
            }
        } catch (IOException e) {
            // On an IO error it only logs, and the list keeps whatever it held before.
            XLog.e(e);
        }
    }

    public void saveSearchHistory(){
        try {
            // Opening the stream truncates the file, so each save rewrites all of it. An empty
            // list writes an empty file, which loadSearchHistory treats as no history.
            FileOutputStream outputStream = new FileOutputStream(FileUtils.getDataDir(getContext(), null) + "/sh.txt");
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                outputStream.write(mHistoryKeywords.get(i).getBytes());
                // A separator is written only between entries, so [b, a] is stored as b,a.
                if (i < mHistoryKeywords.size() - 1){
                    outputStream.write(',');
                }
            }
            outputStream.close();
        } catch (IOException e) {
        }
    }

    @OnClick(R.id.clear_history)
    public void onClearHistory() {
        StatsService.getInstance().reportTimesEvent("Click/Search/ClearAll");
        // Nothing is cleared until the user confirms in the dialog.
        HuyaDialog dialog = new HuyaDialog.Builder(getContext())
                .content(R.string.make_sure_clear_history_search)
                .button0(true, R.string.clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the list, writes the empty file, then redraws so the placeholder
                        // shows.
                        mHistoryKeywords.clear();
                        saveSearchHistory();
                        updateHistoryUI();
                        // Relies on the clicked button's tag holding the dialog to hide.
                        HuyaDialog huyaDialog = (HuyaDialog) v.getTag();
                        huyaDialog.hide();
                    }
                })
                .button1(false, R.string.reserve, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HuyaDialog huyaDialog = (HuyaDialog) v.getTag();
                        huyaDialog.hide();
                    }
                }).create();
        dialog.show();
    }
}
