/*
 * Hosts the search box with live keyword suggestions, the hot-search and history panel, and the
 * result panel, and switches between them. When the trimmed text changes to something non-empty,
 * it asks WupService for suggestions. The GetAssociateKeyWordRsp event then fills a drop-down
 * whose entries highlight the typed text. A search can start from the keyboard action, a tapped
 * suggestion or a SetKeyword event. It hides the keyboard and the hot panel, shows the result view
 * loading, records the keyword in history and requests results, and GetResultByKeyWordRsp then
 * shows either the results or an empty state. mIsSearching keeps doSearch's own setText from
 * requesting suggestions.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.duowan.HUYA.GetAssociateKeyWordRsp;
import com.duowan.HUYA.GetResultByKeyWordRsp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索框Fragment.
 */
public class SearchFragment extends BaseSubscribeFragment {
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.hot_search_layout)
    HotSearchView mHotSearchView;
    @BindView(R.id.search_result)
    SearchResultView mSearchResultView;
    @BindView(R.id.edit_text)
    AppCompatAutoCompleteTextView mEditText;
    @BindView(R.id.hint_text)
    TextView mHintText;
    /**
     * Created on the first suggestions response.
     */
    private AssociateListAdapter mAdapter;
    /**
     * Starts empty, so the first non-empty text counts as a change.
     */
    private String mKeyword = "";
    /**
     * Set by doSearch just before it writes text into the box, and consumed by the next text
     * change.
     */
    private boolean mIsSearching;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.fragment_search);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read and cleared on every change, so the flag covers only the single change
                // caused by doSearch's setText.
                boolean isSearching = mIsSearching;
                mIsSearching = false;
                String keyword = mEditText.getText().toString();
                keyword = keyword.trim();

                // Trimmed text is compared, so spaces alone trigger nothing: going from "abc" to
                // "abc " keeps mKeyword as "abc" and sends no request.
                if (mKeyword.compareTo(keyword) != 0) {
                    mKeyword = keyword;

                    //正在搜索或者空字符串就不请求联想词了
                    if (!isSearching && !TextUtils.isEmpty(mKeyword)) {
                        WupService.getInstance().getAssociateKeyword(keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // History is saved again when the view is destroyed, on top of the save in each addHistory
        // call.
        if (mHotSearchView != null) {
            mHotSearchView.saveSearchHistory();
        }
        super.onDestroyView();
    }

    @OnFocusChange(R.id.edit_text)
    public void onFocusChange(View v, boolean hasFocus) {
        String text = mEditText.getText().toString();
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // With focus or with text, the hint label is hidden and the search icon shown. Only an
        // unfocused, empty box shows the hint without the icon.
        if (!hasFocus && TextUtils.isEmpty(text)) {
            mHintText.setVisibility(View.VISIBLE);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mHintText.setVisibility(View.GONE);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_hint), null, null, null);
        }
    }

    @OnEditorAction(R.id.edit_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from an IME action. For a key event, only ACTION_UP searches, so one
        // key press does not search twice. Returning true consumes the action either way.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            String keyword = mEditText.getText().toString();
            doSearch(keyword);
        }
        return true;
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Clearing the text resets mKeyword to "" through the watcher, and no suggestions are
        // requested because the text is empty.
        mEditText.setText("");
        mCancel.setVisibility(View.GONE);
        mHotSearchView.setVisibility(View.VISIBLE);
        mSearchResultView.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssociateKeywords(GetAssociateKeyWordRsp rsp) {
        if (mAdapter == null) {
            mAdapter = new AssociateListAdapter(getContext());
            mEditText.setAdapter(mAdapter);
            // The drop-down width is taken from the box's width only when the adapter is first
            // created.
            mEditText.setDropDownWidth(mEditText.getWidth());
        }

        mAdapter.setData(rsp.vAssociateWords);
        mEditText.showDropDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetKeyword(BusEvent.SetKeyword event) {
        doSearch(event.mKeyword);
    }

    private void doSearch(String keyword) {
        mEditText.dismissDropDown();
        // The trimmed text decides whether to search and is what gets requested. The untrimmed
        // text is put back in the box and stored in history.
        String trimed = keyword.trim();
        if (!TextUtils.isEmpty(trimed)) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            // Must be set before setText below so onTextChanged skips the suggestion request for
            // this text.
            mIsSearching = true;
            mCancel.setVisibility(View.VISIBLE);
            mEditText.setText(keyword);
            // Moves the caret to the end of the text just set.
            mEditText.setSelection(mEditText.length());
            mHotSearchView.setVisibility(View.INVISIBLE);
            mSearchResultView.setVisibility(View.VISIBLE);
            mSearchResultView.showLoading();
            mSearchResultView.requestFocus();
            mHotSearchView.addHistory(keyword);

            WupService.getInstance().getSearchResult(trimed);
        }
    }

    private CharSequence highlight(String origine, String target) {
        // 关键词按字面匹配,不作为正则表达式
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher m = p.matcher(origine);

        CharSequence sequence = origine;
        // An empty target would match at every position, so it is excluded and the plain string is
        // returned. Otherwise every match is colored: "abcab" with "ab" gets spans on 0–2 and 3–5.
        if (!TextUtils.isEmpty(target) && m.find()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(origine);
            sequence = builder;
            // Reset is needed because the find in the condition already consumed the first match.
            m.reset();
            while (m.find()) {
                CharacterStyle span = new ForegroundColorSpan(getResources().getColor(R.color.color_ff9000));
                builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sequence;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetResultByKeyword(GetResultByKeyWordRsp rsp) {
        // A null response, or one with no channels and no presenters, shows the no-result state
        // with mKeyword instead of the list.
        if (rsp == null || (rsp.vSubChannelInfo.size() == 0 && rsp.vPresenterInfo.size() == 0)) {
            mSearchResultView.showNoResult(mKeyword);
        } else {
            mSearchResultView.showResult(rsp, mKeyword);
        }
    }

    /**
     * Drop-down adapter for the auto-complete box; setData replaces its list, and a null list is
     * stored as empty.
     */
    private class AssociateListAdapter extends BaseAdapter implements Filterable {
        private ArrayList<String> mData;
        private Context mContext;

        public AssociateListAdapter(Context context) {
            mContext = context;
        }

        public void setData(ArrayList<String> data) {
            mData = data;

            if (mData == null) {
                mData = new ArrayList<>();
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_associate_keyword_item, parent, false);
            AutoUtils.auto(view);

            TextView textView = ButterKnife.findById(view, R.id.text);
            // Highlights the box's current trimmed text inside each suggestion.
            textView.setText(highlight(mData.get(position), mEditText.getText().toString().trim()));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a suggestion searches for that suggestion's text, which replaces the
                    // box text.
                    doSearch(mData.get(position));
                }
            });

            return view;
        }

        @Override
        public Filter getFilter() {
            // This filter returns null and publishes nothing, so the box's own filtering never
            // changes the entries; only setData does.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                }
            };
        }
    }
}
