package com.duowan.holder;

/**
 * A factory whose holders are listed in a generated {@link IHolderDictionary}.
 */
public interface IHolderFactory<T> {
}
