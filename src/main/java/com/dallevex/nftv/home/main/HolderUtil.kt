/*
 * Creates and binds RecyclerView holders for the home recommend and search lists from an integer
 * view type. getHolder builds the holders for types 112 and 113 itself and hands every other type
 * to RecommendViewHolderFactory. bindViewHolder first asks the same factory for a strategy
 * registered for the holder and item classes. Only when there is none does it pick one of the
 * file-level strategy instances by item.type, casting holder and item to the classes that strategy
 * expects. The strategy objects are created once, when this file's class is loaded, and are shared
 * by every caller.
 */
package com.dallevex.nftv.home.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.recommend.holder.CommonViewHolder
import com.dallevex.nftv.home.main.recommend.holder.LivingInfoViewHolder
import com.dallevex.nftv.home.main.recommend.holder.LoadStateViewHolder
import com.dallevex.nftv.home.main.recommend.holder.NotLivingNoVideoHolder
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder
import com.dallevex.nftv.home.main.recommend.holder.RowHintItemViewHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeDeepNightHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeGuessLikeViewHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingViewHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeNoLivingViewHolder
import com.dallevex.nftv.home.main.recommend.holder.TextItemLineViewHolder
import com.dallevex.nftv.home.main.recommend.holder.TitleViewHolder
import com.dallevex.nftv.home.main.recommend.holder.Video4RowItemViewHolder
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem
import com.dallevex.nftv.home.main.recommend.model.LivingInfoItem
import com.dallevex.nftv.home.main.recommend.model.LivingSubscribeItem
import com.dallevex.nftv.home.main.recommend.model.LoadStateItem
import com.dallevex.nftv.home.main.recommend.model.NFTVCommonLineItem
import com.dallevex.nftv.home.main.recommend.model.NFTVVideo4RowItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorChildItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchBigAnthorItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchGameChildItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchGameItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingChildItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchMatchItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoChildItem
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoItem
import com.dallevex.nftv.home.main.recommend.model.NoLivingSubscribeItem
import com.dallevex.nftv.home.main.recommend.model.NotLivingNoVideoItem
import com.dallevex.nftv.home.main.recommend.model.RowHintItem
import com.dallevex.nftv.home.main.recommend.model.SearchHistoryTitleItem
import com.dallevex.nftv.home.main.recommend.model.SearchResultHotWordItem
import com.dallevex.nftv.home.main.recommend.model.SearchResultTitleItem
import com.dallevex.nftv.home.main.recommend.model.SearchTitleItem
import com.dallevex.nftv.home.main.recommend.model.SubscribeDeepNightItem
import com.dallevex.nftv.home.main.recommend.model.SubscribeGuessLikeItem
import com.dallevex.nftv.home.main.recommend.model.SubscribeTitleItem
import com.dallevex.nftv.home.main.recommend.model.TextLineItem
import com.dallevex.nftv.home.main.recommend.model.TitleItem
import com.dallevex.nftv.home.main.recommend.strategy.LivingInfoBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.LoadStateBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.NFTVCommonLineBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.NFTVVideo4RowBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.NotLivingNoVideoBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.RowHintItemStrategy
import com.dallevex.nftv.home.main.recommend.strategy.SubscribeDeepNightBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.SubscribeGuessLikeBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.SubscribeLivingBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.SubscribeNoLivingBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.SubscribeTitleBindStrategy
import com.dallevex.nftv.home.main.recommend.strategy.TextItemLineStrategy
import com.dallevex.nftv.home.main.recommend.strategy.TitleBindStrategy
import com.dallevex.nftv.search.holder.SearchAnthorHolder
import com.dallevex.nftv.search.holder.SearchBigAnthorHolder
import com.dallevex.nftv.search.holder.SearchGameHolder
import com.dallevex.nftv.search.holder.SearchLivingHolder
import com.dallevex.nftv.search.holder.SearchMatchHolder
import com.dallevex.nftv.search.holder.SearchResultHotMatchViewHolder
import com.dallevex.nftv.search.holder.SearchVideoHolder
import com.dallevex.nftv.search.holder.SerachHistoryResultTitleViewHolder
import com.dallevex.nftv.search.holder.SerachResultHotViewHolder
import com.dallevex.nftv.search.holder.SerachResultTitleViewHolder
import com.dallevex.nftv.search.strategy.SearchAnthorChildStrategy
import com.dallevex.nftv.search.strategy.SearchAnthorStrategy
import com.dallevex.nftv.search.strategy.SearchBigAnthorStrategy
import com.dallevex.nftv.search.strategy.SearchGameChildStrategy
import com.dallevex.nftv.search.strategy.SearchGameStrategy
import com.dallevex.nftv.search.strategy.SearchHistoryTitleBindStrategy
import com.dallevex.nftv.search.strategy.SearchLivingChildStrategy
import com.dallevex.nftv.search.strategy.SearchLivingStrategy
import com.dallevex.nftv.search.strategy.SearchMatchStrategy
import com.dallevex.nftv.search.strategy.SearchResultHotWordBindStrategy
import com.dallevex.nftv.search.strategy.SearchTitleBindStrategy
import com.dallevex.nftv.search.strategy.SearchVideoChildStrategy
import com.dallevex.nftv.search.strategy.SearchVideoStrategy
import com.dallevex.nftv.search.strategy.TitleSearchBindStrategy

/**
 * Each strategy is one shared instance used for every bind of its type, so anything a strategy
 * keeps between calls is shared across lists and positions.
 */
private val mNFTVCommonLineBindStrategy = NFTVCommonLineBindStrategy()
private val mLivingSubscribeBindStrategy = SubscribeLivingBindStrategy()
private val mLoadStateBindStrategy = LoadStateBindStrategy()
private val mNoLivingSubscribeBindStrategy = SubscribeNoLivingBindStrategy()
private val mGuessLikeSubscribeBindStrategy = SubscribeGuessLikeBindStrategy()
private val mTitleBindStrategy = TitleBindStrategy()
private val mSubscribeTitleBindStrategy = SubscribeTitleBindStrategy()
private val mSubscribeDeepNightBindStrategy = SubscribeDeepNightBindStrategy()
private val mRowHintItemStrategy = RowHintItemStrategy()
private val mTextItemLineStrategy = TextItemLineStrategy()
private val mLivingInfoBindStrategy = LivingInfoBindStrategy()
private val mNFVideo4ItemRowBindStrategy = NFTVVideo4RowBindStrategy()
/**
 * This and the next two strategies bind item types 126, 112 and 113 respectively.
 */
private val mTitleSearchBindStrategy = TitleSearchBindStrategy()
private val mSearchResultTitleBindStrategy = SearchTitleBindStrategy()
/**
 * The same instance is returned by getSearchHistoryTitleBindStrategy, so outside code works on the
 * object that binds type 113 rows.
 */
private val mSearchHistoryResultTitleBindStrategy = SearchHistoryTitleBindStrategy()
/**
 * It serves four types: 115, 116 and 121 through the four-argument bindViewHolder, and 1000
 * through a two-argument overload.
 */
private val mSearchResultHotWordBindStrategy = SearchResultHotWordBindStrategy()
/**
 * Strategies for the search group items (types 117 to 120) and their child items (types 122 to
 * 125).
 */
private val mSearchGameStrategy = SearchGameStrategy()
private val mSearchAnchorStrategy = SearchAnthorStrategy()
private val mSearchLivingStrategy = SearchLivingStrategy()
private val mSearchVideoStrategy = SearchVideoStrategy()
private val mSearchLivingChildStrategy = SearchLivingChildStrategy()
private val mSearchGameChildStrategy = SearchGameChildStrategy()
private val mSearchAnchorChildStrategy = SearchAnthorChildStrategy()
private val mSearchVideoChildStrategy = SearchVideoChildStrategy()
/**
 * This and the next strategy bind types 131 and 130.
 */
private val mSearchMatchStrategy = SearchMatchStrategy()
private val mSearchBigAnchorStrategy = SearchBigAnthorStrategy()

/**
 * Used only for type 500.
 */
private val mNotLivingNoVideoBindStrategy = NotLivingNoVideoBindStrategy()

/**
 * Each branch's holder is the return value. For 112 and 113 the layout is inflated against root
 * with attachToRoot false, so the parent's layout params apply but the RecyclerView attaches the
 * view itself. Every other type, including those bound below, is built by
 * RecommendViewHolderFactory.
 */
fun getHolder(context: Context, root: ViewGroup, type: Int): RecommendViewHolder = when (type) {
    112 -> SerachResultTitleViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.huya_search_result_title_layout, root    , false), true)
    113 -> SerachHistoryResultTitleViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.huya_search_history_result_layout, root, false), true)
    else -> RecommendViewHolderFactory.createViewHolder(context, root, type)

}

/**
 * item.type, not the holder's class, picks the branch, so holder must already be of the class that
 * branch casts to. Every branch casts with as, and any other holder or item class throws
 * ClassCastException. A type with no registered strategy and no branch binds nothing.
 */
fun bindViewHolder(
    recyclerView: RecyclerView,
    holder: RecommendViewHolder,
    position: Int,
    item: AbstractLineItem<Any>
) {
    // a strategy registered in the factory takes precedence over the type-based dispatch
    RecommendViewHolderFactory.getBindStrategy(holder.javaClass, item.javaClass)?.also {
        // also returns the strategy itself, which is non-null here, so the elvis branch runs only
        // when getBindStrategy returns null.
        it.bindViewHolder(recyclerView, holder, position, item)
    } ?: when (item.type) {
        // Type 100 needs a LoadStateViewHolder and a LoadStateItem. The same fixed pairing of
        // type, holder class and item class holds for each branch below.
        100 -> mLoadStateBindStrategy.bindViewHolder(
            recyclerView,
            holder as LoadStateViewHolder,
            position,
            item as LoadStateItem
        )

        102 -> mNoLivingSubscribeBindStrategy.bindViewHolder(
            recyclerView,
            holder as SubscribeNoLivingViewHolder,
            position,
            item as NoLivingSubscribeItem
        )
        103 -> mLivingSubscribeBindStrategy.bindViewHolder(
            recyclerView,
            holder as SubscribeLivingViewHolder,
            position,
            item as LivingSubscribeItem
        )
        106 -> mGuessLikeSubscribeBindStrategy.bindViewHolder(
            recyclerView,
            holder as SubscribeGuessLikeViewHolder,
            position,
            item as SubscribeGuessLikeItem
        )
        300 -> mSubscribeDeepNightBindStrategy.bindViewHolder(
            recyclerView,
            holder as SubscribeDeepNightHolder,
            position,
            item as SubscribeDeepNightItem
        )
        // This branch is listed out of numeric order, but no value appears twice in this when, so
        // branch order never changes which branch runs.
        500-> mNotLivingNoVideoBindStrategy.bindViewHolder(
            recyclerView,
            holder as NotLivingNoVideoHolder,
            position,
            item as NotLivingNoVideoItem
        )
        // Types 104, 132/133 and 126 all bind into TitleViewHolder, but with different item
        // classes and strategies.
        104 -> mTitleBindStrategy.bindViewHolder(
            recyclerView,
            holder as TitleViewHolder,
            position,
            item as TitleItem
        )
        // Both values share one strategy and the same casts.
        132,
        133 -> mSubscribeTitleBindStrategy.bindViewHolder(
            recyclerView,
            holder as TitleViewHolder,
            position,
            item as SubscribeTitleItem
        )
        170 -> mNFVideo4ItemRowBindStrategy.bindViewHolder(
            recyclerView, holder as Video4RowItemViewHolder, position, item as NFTVVideo4RowItem
        )
        142 -> mRowHintItemStrategy.bindViewHolder(
            recyclerView, holder as RowHintItemViewHolder, position, item as RowHintItem
        )
        162 -> mTextItemLineStrategy.bindViewHolder(
            recyclerView, holder as TextItemLineViewHolder, position, item as TextLineItem
        )
        140 -> mLivingInfoBindStrategy.bindViewHolder(
            recyclerView, holder as LivingInfoViewHolder, position, item as LivingInfoItem
        )
        161 -> mNFTVCommonLineBindStrategy.bindViewHolder(
            recyclerView,
            holder as CommonViewHolder,
            position,
            item as NFTVCommonLineItem
        )
        // The holder classes cast for 112 and 113 match the ones getHolder creates directly for
        // those types.
        112 -> mSearchResultTitleBindStrategy.bindViewHolder(
            recyclerView,
            holder as SerachResultTitleViewHolder,
            position,
            item as SearchResultTitleItem
        )
        113 -> mSearchHistoryResultTitleBindStrategy.bindViewHolder(
            recyclerView,
            holder as SerachHistoryResultTitleViewHolder,
            position,
            item as SearchHistoryTitleItem
        )

        126 -> mTitleSearchBindStrategy.bindViewHolder(
            recyclerView,
            holder as TitleViewHolder,
            position,
            item as SearchTitleItem
        )
        // getHolder leaves these three types to RecommendViewHolderFactory, so the factory's
        // holder for each must be a SerachResultHotViewHolder for the cast to pass.
        115,
        116,
        121 -> mSearchResultHotWordBindStrategy.bindViewHolder(
            recyclerView,
            holder as SerachResultHotViewHolder,
            position,
            item as SearchResultHotWordItem
        )
        // The two-argument overload gets neither recyclerView nor position. The holder here is
        // SearchResultHotMatchViewHolder, while the item class is the same as for 115, 116 and
        // 121.
        1000 -> mSearchResultHotWordBindStrategy.bindViewHolder(
            holder as SearchResultHotMatchViewHolder,
            item as SearchResultHotWordItem
        )
        117 -> mSearchGameStrategy.bindViewHolder(
            recyclerView, holder as SearchGameHolder, position, item as NewSearchGameItem
        )
        118 -> mSearchAnchorStrategy.bindViewHolder(
            recyclerView, holder as SearchAnthorHolder, position, item as NewSearchAnthorItem
        )
        119 -> mSearchLivingStrategy.bindViewHolder(
            recyclerView, holder as SearchLivingHolder, position, item as NewSearchLivingItem
        )
        120 -> mSearchVideoStrategy.bindViewHolder(
            recyclerView,
            holder as SearchVideoHolder,
            position,
            item as NewSearchVideoItem
        )
        // Child types cast to holders nested inside the group holders. For example, 122 uses
        // SearchGameHolder.SearchGameItemHolder, nested in the holder class cast for 117.
        122 -> mSearchGameChildStrategy.bindViewHolder(
            recyclerView,
            holder as SearchGameHolder.SearchGameItemHolder,
            position,
            item as NewSearchGameChildItem
        )
        123 -> mSearchAnchorChildStrategy.bindViewHolder(
            recyclerView,
            holder as SearchAnthorHolder.SearchAnthorItemHolder,
            position,
            item as NewSearchAnthorChildItem
        )
        124 -> mSearchLivingChildStrategy.bindViewHolder(
            recyclerView,
            holder as SearchLivingHolder.SearchLivingItemHolder,
            position,
            item as NewSearchLivingChildItem
        )
        125 -> mSearchVideoChildStrategy.bindViewHolder(
            recyclerView,
            holder as SearchVideoHolder.SearchVideoItemHolder,
            position,
            item as NewSearchVideoChildItem
        )
        131 -> mSearchMatchStrategy.bindViewHolder(
            recyclerView, holder as SearchMatchHolder, position, item as NewSearchMatchItem
        )
        130 -> mSearchBigAnchorStrategy.bindViewHolder(
            recyclerView,
            holder as SearchBigAnthorHolder,
            position,
            item as NewSearchBigAnthorItem
        )

        else -> {
        }
    }
}

/**
 * The return type is nullable, but this always returns the non-null shared instance created above.
 */
fun getSearchHistoryTitleBindStrategy(): SearchHistoryTitleBindStrategy? {
    return mSearchHistoryResultTitleBindStrategy
}
