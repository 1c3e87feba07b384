/*
 * Binding dictionary keyed by the hash codes of the model and holder classes; its map is left
 * empty after static setup, so every lookup returns null.
 */
package com.dallevex.nftv.home.main;

import com.duowan.holder.IBindingDictionary;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;

import java.util.HashMap;
import java.util.Map;

public final class RecommendViewHolderFactory_DictBindingInject implements IBindingDictionary<BindStrategy> {

    private static final Map<String, Class<? extends BindStrategy>> mBindingClass;

    static {
        mBindingClass = new HashMap<>();
        mBindingClass.clear();
    }


    @Override
    public Class<? extends BindStrategy> getBindingClass(Class modelClass, Class holderClass) {
        // Key format: hash codes 12 and 34 give "12|34".
        return mBindingClass.get(modelClass.hashCode() + "|" + holderClass.hashCode());
    }
}
