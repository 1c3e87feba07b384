package com.duowan.holder;

/**
 * Generated per binding factory (class {@code <Factory>_DictBindingInject}): (model class, holder class)
 * to the class that binds that model into that holder, or null.
 */
public interface IBindingDictionary<B> {

    Class<? extends B> getBindingClass(Class modelClass, Class holderClass);
}
