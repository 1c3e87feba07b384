/*
 * Holds two static lookup tables for list item holders: one from integer view type to holder
 * class, and one from holder class to resource id. These are the IHolderDictionary lookups that
 * RecyclerViewHolderItemFactory.createViewHolder reads, first the class for a type and then the id
 * for that class. Both tables are filled once in the static initializer and are not changed
 * afterwards, so every instance shares the same data.
 */
package com.dallevex.nftv.ui.tv.list;

import com.duowan.holder.IHolderDictionary;
import com.dallevex.nftv.ad.holder.AdRecommendLargeImageHolder;
import com.dallevex.nftv.ad.holder.AdRecommendLargeVideoHolder;
import com.dallevex.nftv.ad.holder.AdRecommendSmallHolder;
import com.dallevex.nftv.ad.holder.AdSingleLineHolder;
import com.dallevex.nftv.list.item.HeaderHintViewHolder;
import com.dallevex.nftv.list.item.LiveCardDynamicItemHolder;
import com.dallevex.nftv.list.item.LiveCardLargeNoPlayItemHolder;
import com.dallevex.nftv.list.item.LiveItemMoreHolder;
import com.dallevex.nftv.list.item.LivePicItemHolder;
import com.dallevex.nftv.list.item.PresenterCardViewHolder;
import com.dallevex.nftv.list.item.RecommendPlayerDynamicItemHolder;
import com.dallevex.nftv.list.item.ServiceOffLineViewHolder;
import com.dallevex.nftv.list.item.TitleViewHolder;
import com.dallevex.nftv.list.item.VideoButtonAllHolder;
import com.dallevex.nftv.list.item.VideoRecommend3ItemHolder;

import java.util.HashMap;
import java.util.Map;

public final class RecyclerViewHolderItemFactory_DictHolderInject implements IHolderDictionary<BaseRecyclerViewDynamicViewHolder> {

    /**
     * Keyed by view type. A type without an entry yields null from getHolderClassByType, which
     * sends the factory to its empty-holder fallback.
     */
    private static final Map<Integer, Class<? extends BaseRecyclerViewDynamicViewHolder>> mTypeClass = new HashMap<>();
    /**
     * Several classes may share one id; EmptyDynamicHolder and TestHolder both map to 30.
     */
    private static final Map<Class<? extends BaseRecyclerViewDynamicViewHolder>, Integer> mClassRes = new HashMap<>();

    static {
        // The maps were just created here, so clearing leaves them holding only the entries added
        // below.
        mTypeClass.clear();
        mClassRes.clear();
        // Each type takes two puts, the class for the type and then the id for that class, and the
        // two must be added together. For example, type 6 resolves to LiveItemMoreHolder and then
        // to 178, which is non-zero, so the factory tries to construct that holder.
        mTypeClass.put(new Integer(6), LiveItemMoreHolder.class);
        mClassRes.put(LiveItemMoreHolder.class, new Integer(178));
        mTypeClass.put(new Integer(43), AdRecommendLargeVideoHolder.class);
        mClassRes.put(AdRecommendLargeVideoHolder.class, new Integer(134));
        mTypeClass.put(new Integer(7), ServiceOffLineViewHolder.class);
        mClassRes.put(ServiceOffLineViewHolder.class, new Integer(190));
        mTypeClass.put(new Integer(41), AdRecommendSmallHolder.class);
        mClassRes.put(AdRecommendSmallHolder.class, new Integer(135));
        mTypeClass.put(new Integer(10), LiveCardLargeNoPlayItemHolder.class);
        mClassRes.put(LiveCardLargeNoPlayItemHolder.class, new Integer(174));
        mTypeClass.put(new Integer(1), LiveCardDynamicItemHolder.class);
        mClassRes.put(LiveCardDynamicItemHolder.class, new Integer(176));
        mTypeClass.put(new Integer(13), HeaderHintViewHolder.class);
        mClassRes.put(HeaderHintViewHolder.class, new Integer(157));
        mTypeClass.put(new Integer(5), TitleViewHolder.class);
        mClassRes.put(TitleViewHolder.class, new Integer(180));
        mTypeClass.put(new Integer(2), RecommendPlayerDynamicItemHolder.class);
        mClassRes.put(RecommendPlayerDynamicItemHolder.class, new Integer(179));
        mTypeClass.put(new Integer(42), AdRecommendLargeImageHolder.class);
        mClassRes.put(AdRecommendLargeImageHolder.class, new Integer(133));
        mTypeClass.put(new Integer(8), VideoRecommend3ItemHolder.class);
        mClassRes.put(VideoRecommend3ItemHolder.class, new Integer(162));
        mTypeClass.put(new Integer(11), AdSingleLineHolder.class);
        mClassRes.put(AdSingleLineHolder.class, new Integer(132));
        mTypeClass.put(new Integer(4), PresenterCardViewHolder.class);
        mClassRes.put(PresenterCardViewHolder.class, new Integer(184));
        mTypeClass.put(new Integer(9), VideoButtonAllHolder.class);
        mClassRes.put(VideoButtonAllHolder.class, new Integer(175));
        mTypeClass.put(new Integer(3), LivePicItemHolder.class);
        mClassRes.put(LivePicItemHolder.class, new Integer(177));
        // Type 0 maps to the same class that the factory returns as its fallback.
        mTypeClass.put(new Integer(0), EmptyDynamicHolder.class);
        mClassRes.put(EmptyDynamicHolder.class, new Integer(30));
        // The negative type -1 is also a valid key.
        mTypeClass.put(new Integer(-1), TestHolder.class);
        mClassRes.put(TestHolder.class, new Integer(30));
    }

    @Override
    public Class<? extends BaseRecyclerViewDynamicViewHolder> getHolderClassByType(int type) {
        // The int is boxed for the HashMap lookup. Types 0 to 11, 13, 41 to 43 and -1 resolve, and
        // any other type returns null.
        return mTypeClass.get(type);
    }

    @Override
    public int getResourceIdByClass(Class<? extends BaseRecyclerViewDynamicViewHolder> holderClass) {
        // Gives the id stored for holderClass; the factory only treats a non-zero result as
        // usable.
        return mClassRes.get(holderClass);
    }
}
