/*
 * Builds recommend view holders and binding strategies from two dictionaries supplied by
 * HolderDictionaryFactory. The holder dictionary maps a view type to a holder class and its
 * resource id, and the binding dictionary maps a model and holder class pair to a BindStrategy
 * class. Holders are created by reflection on each call, while each strategy is created once per
 * class and cached in a static map. Lookups that fail give a BlankHolder or a null strategy rather
 * than an exception.
 */
package com.dallevex.nftv.home.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.holder.HolderDictionaryFactory;
import com.duowan.holder.IBindingDictionary;
import com.duowan.holder.IHolderDictionary;
import com.duowan.holder.IHolderFactory;
import com.duowan.holder.IViewBindingFactory;
import com.dallevex.nftv.home.main.recommend.holder.BlankHolder;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.hyex.collections.MapEx;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class RecommendViewHolderFactory implements IHolderFactory<RecommendViewHolder>, IViewBindingFactory<BindStrategy> {
    private static final IHolderDictionary<RecommendViewHolder> sDictionary
            = HolderDictionaryFactory.getHolderDict(RecommendViewHolderFactory.class);
    private static final IBindingDictionary<BindStrategy> sBindingDictionary
            = HolderDictionaryFactory.getBindingDict(RecommendViewHolderFactory.class);
    /**
     * Holds one shared strategy instance per BindStrategy class, filled lazily by getBindStrategy.
     */
    private static Map<Object, BindStrategy<?, ?>> sBindStrategyMap = new HashMap<>();

    private RecommendViewHolderFactory() {
    }

    public static RecommendViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        RecommendViewHolder holder = null;
        Class<? extends RecommendViewHolder> holderClass = sDictionary.getHolderClassByType(viewType);
        // Types with no class, or whose class reports resource id 0, fall through to the
        // BlankHolder placeholder.
        if (holderClass != null && sDictionary.getResourceIdByClass(holderClass) != 0) {
            try {
                // Holder classes need a public constructor that takes a View, and the parent group
                // is passed as that view. Any reflective failure, including an exception thrown
                // inside the constructor, is printed and leaves holder null.
                Constructor<? extends RecommendViewHolder> constructor = holderClass.getConstructor(View.class);
                holder = constructor.newInstance(parent);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (holder == null) {
            /*
             * 如果生成失败则根据约定生成一个 BlankHolder 占位，避免过多的 null 判断
             */
            holder = new BlankHolder(parent);

        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <H extends RecommendViewHolder, M> BindStrategy<H, M> getBindStrategy(Class<H> holderCls, Class<M> modelCls) {
        Class<BindStrategy<H, M>> bindStrategyCls = getBindStrategyClass(holderCls, modelCls);
        if (bindStrategyCls == null) {
            return null;
        }
        // reflect one instance of BindingStrategy
        try {
            // Strategy classes need an accessible no-argument constructor. A cached entry that is
            // not an instance of the looked-up class is removed and null is returned, so the next
            // call builds a fresh instance.
            BindStrategy<H, M> strategy = (BindStrategy<H, M>) MapEx.get(sBindStrategyMap, bindStrategyCls, null);
            if (strategy == null) {
                strategy = bindStrategyCls.newInstance();
                MapEx.put(sBindStrategyMap, bindStrategyCls, strategy);
            }
            if (!bindStrategyCls.isInstance(strategy)) {
                MapEx.remove(sBindStrategyMap, bindStrategyCls);
                return null;
            }
            return strategy;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends RecommendViewHolder, M> Class<BindStrategy<T, M>> getBindStrategyClass(Class<T> holderCls, Class<M> itemCls) {
        // The dictionary takes the model class first and the holder class second, the reverse of
        // this method's parameter order.
        Class<? extends BindStrategy> bindStrategy = sBindingDictionary.getBindingClass(itemCls, holderCls);
        if (bindStrategy == null) {
            return null;
        }
        return (Class<BindStrategy<T, M>>) bindStrategy;
    }
}
