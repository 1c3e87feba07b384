/*
 * Static lookup tables for recommend and search view holders: one map goes from integer view type
 * to holder class, and the other from holder class to the integer that getResourceIdByClass
 * returns. Both maps are filled once in the static block and only read afterwards. Several types
 * may share one class, such as the four types for TitleViewHolder, while each class has a single
 * value in the second map. Consumers of IHolderDictionary, such as RecommendViewHolderFactory,
 * look up the class by type and then read that class's value.
 */
package com.dallevex.nftv.home.main;

import com.duowan.holder.IHolderDictionary;
import com.dallevex.nftv.home.main.recommend.holder.BlankHolder;
import com.dallevex.nftv.home.main.recommend.holder.CommonViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.LivingInfoViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.LoadStateViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.NotLivingNoVideoHolder;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.RowHintItemViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeDeepNightHolder;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeGuessLikeViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeNoLivingViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.TextItemLineViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.TitleViewHolder;
import com.dallevex.nftv.home.main.recommend.holder.Video4RowItemViewHolder;
import com.dallevex.nftv.search.holder.SearchAnthorHolder;
import com.dallevex.nftv.search.holder.SearchBigAnthorHolder;
import com.dallevex.nftv.search.holder.SearchGameHolder;
import com.dallevex.nftv.search.holder.SearchLivingHolder;
import com.dallevex.nftv.search.holder.SearchMatchHolder;
import com.dallevex.nftv.search.holder.SearchResultHotMatchViewHolder;
import com.dallevex.nftv.search.holder.SearchVideoHolder;
import com.dallevex.nftv.search.holder.SerachHistoryResultTitleViewHolder;
import com.dallevex.nftv.search.holder.SerachResultHotViewHolder;
import com.dallevex.nftv.search.holder.SerachResultTitleViewHolder;

import java.util.HashMap;
import java.util.Map;

public final class RecommendViewHolderFactory_DictHolderInject implements IHolderDictionary<RecommendViewHolder> {

    /**
     * Maps each view type to its holder class; several types can map to the same class.
     */
    private static final Map<Integer, Class<? extends RecommendViewHolder>> mTypeClass;
    /**
     * Maps each holder class to the value returned by getResourceIdByClass. Every class placed in
     * mTypeClass has an entry here, and any new type must keep that true because the getter
     * unboxes the result directly.
     */
    private static final Map<Class<? extends RecommendViewHolder>, Integer> mClassRes;

    static {
        mTypeClass = new HashMap<>();
        mClassRes = new HashMap<>();
        // Clearing right after creation leaves the maps empty, so the puts that follow are their
        // whole contents.
        mTypeClass.clear();
        mClassRes.clear();
        mTypeClass.put(new Integer(100), LoadStateViewHolder.class);
        mClassRes.put(LoadStateViewHolder.class, new Integer(83));

        // Types 107 and 161 both build CommonViewHolder and share its single value.
        mTypeClass.put(new Integer(107), CommonViewHolder.class);
        mTypeClass.put(new Integer(161), CommonViewHolder.class);
        mClassRes.put(CommonViewHolder.class, new Integer(51));

        mTypeClass.put(new Integer(162), TextItemLineViewHolder.class);
        mClassRes.put(TextItemLineViewHolder.class, new Integer(173));

        mTypeClass.put(new Integer(125), SearchVideoHolder.SearchVideoItemHolder.class);
        mClassRes.put(SearchVideoHolder.SearchVideoItemHolder.class, new Integer(116));

        mTypeClass.put(new Integer(103), SubscribeLivingViewHolder.class);
        mClassRes.put(SubscribeLivingViewHolder.class, new Integer(293));

        mTypeClass.put(new Integer(124), SearchLivingHolder.SearchLivingItemHolder.class);
        mClassRes.put(SearchLivingHolder.SearchLivingItemHolder.class, new Integer(111));

        mTypeClass.put(new Integer(118), SearchAnthorHolder.class);
        mClassRes.put(SearchAnthorHolder.class, new Integer(282));

        mTypeClass.put(new Integer(170), Video4RowItemViewHolder.class);
        mClassRes.put(Video4RowItemViewHolder.class, new Integer(298));

        // Three search types share SerachResultHotViewHolder.
        mTypeClass.put(new Integer(115), SerachResultHotViewHolder.class);
        mTypeClass.put(new Integer(116), SerachResultHotViewHolder.class);
        mTypeClass.put(new Integer(121), SerachResultHotViewHolder.class);
        mClassRes.put(SerachResultHotViewHolder.class, new Integer(280));

        mTypeClass.put(new Integer(119), SearchLivingHolder.class);
        mClassRes.put(SearchLivingHolder.class, new Integer(285));

        mTypeClass.put(new Integer(140), LivingInfoViewHolder.class);
        mClassRes.put(LivingInfoViewHolder.class, new Integer(257));

        mTypeClass.put(new Integer(300), SubscribeDeepNightHolder.class);
        mClassRes.put(SubscribeDeepNightHolder.class, new Integer(157));

        mTypeClass.put(new Integer(122), SearchGameHolder.SearchGameItemHolder.class);
        mClassRes.put(SearchGameHolder.SearchGameItemHolder.class, new Integer(109));

        mTypeClass.put(new Integer(142), RowHintItemViewHolder.class);
        mClassRes.put(RowHintItemViewHolder.class, new Integer(188));

        mTypeClass.put(new Integer(102), SubscribeNoLivingViewHolder.class);
        mClassRes.put(SubscribeNoLivingViewHolder.class, new Integer(294));

        mTypeClass.put(new Integer(106), SubscribeGuessLikeViewHolder.class);
        mClassRes.put(SubscribeGuessLikeViewHolder.class, new Integer(292));

        mTypeClass.put(new Integer(1000), SearchResultHotMatchViewHolder.class);
        mClassRes.put(SearchResultHotMatchViewHolder.class, new Integer(281));

        mTypeClass.put(new Integer(131), SearchMatchHolder.class);
        mClassRes.put(SearchMatchHolder.class, new Integer(286));

        mTypeClass.put(new Integer(120), SearchVideoHolder.class);
        mClassRes.put(SearchVideoHolder.class, new Integer(287));

        mTypeClass.put(new Integer(117), SearchGameHolder.class);
        mClassRes.put(SearchGameHolder.class, new Integer(284));

        mTypeClass.put(new Integer(112), SerachResultTitleViewHolder.class);
        mClassRes.put(SerachResultTitleViewHolder.class, new Integer(115));

        mTypeClass.put(new Integer(130), SearchBigAnthorHolder.class);
        mClassRes.put(SearchBigAnthorHolder.class, new Integer(283));

        mTypeClass.put(new Integer(123), SearchAnthorHolder.SearchAnthorItemHolder.class);
        mClassRes.put(SearchAnthorHolder.SearchAnthorItemHolder.class, new Integer(100));

        mTypeClass.put(new Integer(113), SerachHistoryResultTitleViewHolder.class);
        mClassRes.put(SerachHistoryResultTitleViewHolder.class, new Integer(110));

        mTypeClass.put(new Integer(500), NotLivingNoVideoHolder.class);
        mClassRes.put(NotLivingNoVideoHolder.class, new Integer(154));

        // Four types share TitleViewHolder and its single value.
        mTypeClass.put(new Integer(104), TitleViewHolder.class);
        mTypeClass.put(new Integer(126), TitleViewHolder.class);
        mTypeClass.put(new Integer(132), TitleViewHolder.class);
        mTypeClass.put(new Integer(133), TitleViewHolder.class);
        mClassRes.put(TitleViewHolder.class, new Integer(122));

        // Type 110 maps to BlankHolder explicitly, the same class the factory falls back to for
        // unknown types.
        mTypeClass.put(new Integer(110), BlankHolder.class);
        mClassRes.put(BlankHolder.class, new Integer(46));
    }

    @Override
    public Class<? extends RecommendViewHolder> getHolderClassByType(int type) {
        // The int is boxed for the lookup, and Integer keys compare by value, so keys made with
        // new Integer still match. Unknown types return null.
        return mTypeClass.get(type);
    }

    @Override
    public int getResourceIdByClass(Class<? extends RecommendViewHolder> cls) {
        // Requires cls to be present in mClassRes; for example, LoadStateViewHolder.class yields
        // 83.
        return mClassRes.get(cls).intValue();
    }
}
