package com.duowan.holder;

/**
 * A factory whose bindings are listed in a generated {@link IBindingDictionary}.
 */
public interface IViewBindingFactory<B> {
}
