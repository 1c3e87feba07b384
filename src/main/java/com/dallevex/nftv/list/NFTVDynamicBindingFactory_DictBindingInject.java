/*
 * Fixed table that maps pairs of model class and holder class to the binding class that fills that
 * holder, filled once in the static initialiser. All fifteen entries use NFTVListItem as the
 * model. getBindingClass rebuilds the same key from the classes it receives, so lookup succeeds
 * only for those exact class objects; any other pair returns null.
 */
package com.dallevex.nftv.list;

import com.duowan.holder.IBindingDictionary;
import com.dallevex.nftv.ad.holder.AdRecommendLargeImageHolder;
import com.dallevex.nftv.ad.holder.AdRecommendLargeImageHolderBinding;
import com.dallevex.nftv.ad.holder.AdRecommendLargeVideoHolder;
import com.dallevex.nftv.ad.holder.AdRecommendLargeVideoHolderBinding;
import com.dallevex.nftv.ad.holder.AdRecommendSmallHolder;
import com.dallevex.nftv.ad.holder.AdRecommendSmallHolderBinding;
import com.dallevex.nftv.ad.holder.AdSingleLineHolder;
import com.dallevex.nftv.ad.holder.AdSingleLineHolderBinding;
import com.dallevex.nftv.list.binding.HeaderHintBinding;
import com.dallevex.nftv.list.binding.LiveCardBinding;
import com.dallevex.nftv.list.binding.LiveCardLargeNoPlayBinding;
import com.dallevex.nftv.list.binding.LiveItemMoreBinding;
import com.dallevex.nftv.list.binding.LivePicBinding;
import com.dallevex.nftv.list.binding.PresenterCardBinding;
import com.dallevex.nftv.list.binding.RecommendPlayBinding;
import com.dallevex.nftv.list.binding.ServiceOffLineBinding;
import com.dallevex.nftv.list.binding.TitleBinding;
import com.dallevex.nftv.list.binding.Video3ItemBinding;
import com.dallevex.nftv.list.binding.VideoButtonAllBinding;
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
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

import java.util.HashMap;
import java.util.Map;

public final class NFTVDynamicBindingFactory_DictBindingInject implements IBindingDictionary<BaseRecyclerViewHolderBinding>{
    /**
     * Keys are "modelHash|holderHash" from Class.hashCode, e.g. hashes 123 and 456 give "123|456".
     * These hash values are per-process, so keys have meaning only in memory during one run.
     */
    private static final Map<String, Class<? extends BaseRecyclerViewHolderBinding>> mBindingClass = new HashMap<>();

    static {
        mBindingClass.clear();
        // Each put pairs one holder class with its binding, and each holder appears once, so no
        // entry replaces another.
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(LivePicItemHolder.class.hashCode()).toString(), LivePicBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(LiveCardDynamicItemHolder.class.hashCode()).toString(), LiveCardBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(AdRecommendLargeImageHolder.class.hashCode()).toString(), AdRecommendLargeImageHolderBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(LiveCardLargeNoPlayItemHolder.class.hashCode()).toString(), LiveCardLargeNoPlayBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(ServiceOffLineViewHolder.class.hashCode()).toString(), ServiceOffLineBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(VideoButtonAllHolder.class.hashCode()).toString(), VideoButtonAllBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(AdRecommendLargeVideoHolder.class.hashCode()).toString(), AdRecommendLargeVideoHolderBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(VideoRecommend3ItemHolder.class.hashCode()).toString(), Video3ItemBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(PresenterCardViewHolder.class.hashCode()).toString(), PresenterCardBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(AdRecommendSmallHolder.class.hashCode()).toString(), AdRecommendSmallHolderBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(HeaderHintViewHolder.class.hashCode()).toString(), HeaderHintBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(LiveItemMoreHolder.class.hashCode()).toString(), LiveItemMoreBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(RecommendPlayerDynamicItemHolder.class.hashCode()).toString(), RecommendPlayBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(AdSingleLineHolder.class.hashCode()).toString(), AdSingleLineHolderBinding.class);
        mBindingClass.put(new StringBuffer().append(NFTVListItem.class.hashCode()).append("|").append(TitleViewHolder.class.hashCode()).toString(), TitleBinding.class);
    }
    /**
     * The model class comes first and the holder second, matching the order
     * NFTVDynamicBindingFactory passes them.
     */
    @Override
    public Class<? extends BaseRecyclerViewHolderBinding> getBindingClass(Class modelClazz,
                                                                          Class holderClazz) {
        // A null class throws here, because hashCode is called on both arguments.
        return mBindingClass.get(new StringBuffer().append(modelClazz.hashCode()).append("|").append(holderClazz.hashCode()).toString());
    }
}
