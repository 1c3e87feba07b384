/*
 * Binds a row of keyword cells from a list of SearchRankWordInfo. Two public entry points feed one
 * private binder: the RecyclerView path trims each keyword and shortens it to a display length of
 * 12, while the match-holder path shows it whole. A click on a filled cell posts a SearchResult
 * event, stores the keyword in search history and reports the click with its module. The cells'
 * focus listener comes from the shared history-title strategy. After binding, a page-show event is
 * reported when the item is flagged as first.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.google.gson.JsonObject;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.TextHelper;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.event.IDataEvent;
import com.dallevex.nftv.home.main.HolderUtilKt;
import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.SearchResultHotWordItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchResultHolder;
import com.dallevex.nftv.search.holder.SearchResultHotMatchViewHolder;
import com.dallevex.nftv.search.holder.SerachResultHotViewHolder;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;

import java.util.List;

public class SearchResultHotWordBindStrategy extends BindStrategy<SerachResultHotViewHolder, SearchResultHotWordItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SerachResultHotViewHolder holder, int position, SearchResultHotWordItem item) {
        bindViewHolder(holder.mItemHolders, item, true);
    }

    public void bindViewHolder(SearchResultHotMatchViewHolder holder, SearchResultHotWordItem item) {
        bindViewHolder(holder.mItemHolders, item, false);
    }

    /**
     * The loop runs over the holders, not the words: holders past the end of the list are hidden
     * and lose their focus listener, and words beyond the holder count are never shown.
     */
    private void bindViewHolder(SearchResultHolder [] holders, SearchResultHotWordItem item, boolean shortenWord) {
        List<SearchRankWordInfo> list = item.getContent();
        int size = FP.size( holders );

        for (int i = 0; i < size; i++) {
            SearchResultHolder holder = ArrayEx.get( holders, i, null );

            if ( holder != null ) {
                if ( i >= list.size() ) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                    holder.itemView.setOnFocusChangeListener(null);
                }else {
                    SearchRankWordInfo info = ListEx.get( list, i, null );

                    if ( info != null ) {
                        String title = shortenWord ? subString(info.keyword.trim(), 12) : info.keyword;

                        holder.itemView.setVisibility(View.VISIBLE);
                        ItemEntryUtilKt.loadSearchResultUI(holder, title );
                        holder.itemView.setOnClickListener(view -> {
                            ArkUtils.send(new IDataEvent.SearchResult(info.keyword));

                            // History gets a fresh SearchRankWordInfo carrying only the keyword,
                            // not the bound info object.
                            SearchRankWordInfo w = new SearchRankWordInfo();
                            w.keyword = info.keyword;
                            ServiceCenter.getService(ISearchModule.class).addHistoryResult(w);

                            reportClickEvent(info.keyword, item.getType());
                        });
                        // The shared listener from the history-title strategy; it is null if that
                        // strategy has not bound its header yet or was reset.
                        holder.itemView.setOnFocusChangeListener(HolderUtilKt.getSearchHistoryTitleBindStrategy().getListener());
                    }
                }
            }
        }

        reportPageShowEvent(item);
    }

    /**
     * Cuts the string so that its display length (per TextHelper.getCharLength) does not exceed len.
     */
    private static String subString(String str, int len) {
        if (str == null) {
            return "";
        }

        // Shortcut: with len 12, any string under 6 chars is returned without measuring.
        if (str.length() < len / 2) {
            return str;
        }

        int counter = 0;
        char[] chars = str.toCharArray();
        int i;
        // Adds up each char's display length and stops at the first char that pushes the total
        // past len, so i ends as the count of chars that fit. Example: if every char counts 2 and
        // len is 12, the total reaches 12 at i=5 and 14 at i=6, so the first 6 chars are kept.
        for (i = 0; i < chars.length; ++i) {
            counter += TextHelper.getCharLength(ArrayEx.get(chars, i, ' '));
            if (counter > len) {
                break;
            }
        }
        // If the loop ran to the end without breaking, the whole string fits and is returned
        // unchanged.
        if (i < chars.length) {
            return TextHelper.safelySubstring(str, 0, i);
        }

        return str;
    }

    private void reportPageShowEvent(SearchResultHotWordItem item) {
        // Only items flagged isFirstItem report, so the other items add no page-show event.
        if (item.isFirstItem) {
            JsonObject jsonObject = new JsonObject();
            String module = getModuleString(item.getType() );
            // Here "keyword" records the keyboard mode (T9 or full keyboard), not the search text.
            jsonObject.addProperty("keyword", PreferenceUtils.getIsShowKeyboard9() ? "T9键盘" : "全键盘");
            jsonObject.addProperty("module", module);
            Report.event("sys/pageshow/search", jsonObject);
        }
    }

    private void reportClickEvent(String keyword, int type) {
        String module = getModuleString(type);
        // Types with no module label send no click report, while the page-show event is still sent
        // with an empty module.
        if (FP.empty(module)) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", keyword);
        jsonObject.addProperty("module", module);
        Report.event("usr/click/search", jsonObject);
    }

    /**
     * Maps item type codes to module labels: 121 my past searches, 116 hot games, 1000 hot
     * matches, 115 popular streamers; any other code gives an empty string.
     */
    private String getModuleString(int type) {
        switch (type) {
            case 121:
                return "我搜过的";
            case 116:
                return "热搜游戏";
            case 1000:
                return "热播赛事";
            case 115:
                return "热门主播";
            default:
                return "";
        }
    }
}
