/*
 * Finds and caches the binding object that fills a dynamic list view holder from a model.
 * getViewBindingClass asks the dictionary kept for this class for the binding class, keyed by
 * model class and holder class. getViewBinding then returns one shared instance per binding class,
 * created by reflection on first use and stored in a static map.
 */
package com.dallevex.nftv.list;

import com.duowan.holder.HolderDictionaryFactory;
import com.duowan.holder.IBindingDictionary;
import com.duowan.holder.IViewBindingFactory;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public class NFTVDynamicBindingFactory implements IViewBindingFactory<BaseRecyclerViewHolderBinding> {

    private static final IBindingDictionary<BaseRecyclerViewHolderBinding> sBindingDictionary = HolderDictionaryFactory.getBindingDict(NFTVDynamicBindingFactory.class);
    /**
     * One instance per binding class, shared by every caller.
     */
    private static Map<Object, BaseRecyclerViewHolderBinding<?, ?>> sBindStrategyMap = new HashMap<>();

    public static <H extends BaseRecyclerViewDynamicViewHolder, M> BaseRecyclerViewHolderBinding<H, M> getViewBinding(Class<H> holderClass, M obj) {
        // The model's runtime class selects the binding, so obj must not be null.
        final Class<? extends BaseRecyclerViewHolderBinding<H, M>> bindingClass = getViewBindingClass(holderClass, (Class<M>) obj.getClass());
        if (bindingClass == null) {
            return null;
        }
        try {
            BaseRecyclerViewHolderBinding<H, M> binder = (BaseRecyclerViewHolderBinding<H, M>) MapEx.get(sBindStrategyMap, bindingClass, null);
            if (binder == null) {
                // Needs an accessible no-argument constructor; the failures caught below make the
                // method return null.
                binder = bindingClass.newInstance();
                MapEx.put(sBindStrategyMap, bindingClass, binder);
            }
            // Drops a cached entry that is not of the binding class, so the next call creates a
            // fresh one.
            if (!bindingClass.isInstance(binder)) {
                MapEx.remove(sBindStrategyMap, bindingClass);
                return null;
            }
            return binder;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the dictionary has no mapping for this model and holder pair.
     */
    public static <T extends BaseRecyclerViewDynamicViewHolder, M> Class<? extends BaseRecyclerViewHolderBinding<T, M>> getViewBindingClass(Class<T> holderClass, Class<M> obj) {
        final Object bindingClass = sBindingDictionary.getBindingClass(obj, holderClass);
        if (bindingClass == null) {
            return null;
        }
        //noinspection unchecked
        return (Class<? extends BaseRecyclerViewHolderBinding<T, M>>) bindingClass;
    }

}
