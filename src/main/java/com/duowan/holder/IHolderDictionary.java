package com.duowan.holder;

/**
 * Generated per holder factory (class {@code <Factory>_DictHolderInject}): view type to holder class,
 * holder class to its layout value (0 = not registered).
 */
public interface IHolderDictionary<T> {

    Class<? extends T> getHolderClassByType(int type);

    int getResourceIdByClass(Class<? extends T> holderClass);
}
