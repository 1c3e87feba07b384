package com.duowan.holder;

import com.duowan.ark.util.KLog;

/**
 * Loads the dictionaries generated for a factory class: {@code <Factory>_DictHolderInject} and
 * {@code <Factory>_DictBindingInject}, in the factory's package. A factory without a generated
 * dictionary gets an empty one (no holder class, resource 0, no binding).
 */
public final class HolderDictionaryFactory {
    private static final String TAG = "HolderDictionaryFactory";
    private static final String HOLDER_SUFFIX = "_DictHolderInject";
    private static final String BINDING_SUFFIX = "_DictBindingInject";

    private HolderDictionaryFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IHolderDictionary<T> getHolderDict(Class<?> factoryClass) {
        Object dict = load(factoryClass, HOLDER_SUFFIX);
        if (dict instanceof IHolderDictionary) {
            return (IHolderDictionary<T>) dict;
        }
        return new IHolderDictionary<T>() {
            @Override
            public Class<? extends T> getHolderClassByType(int type) {
                return null;
            }

            @Override
            public int getResourceIdByClass(Class<? extends T> holderClass) {
                return 0;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <B> IBindingDictionary<B> getBindingDict(Class<?> factoryClass) {
        Object dict = load(factoryClass, BINDING_SUFFIX);
        if (dict instanceof IBindingDictionary) {
            return (IBindingDictionary<B>) dict;
        }
        return (modelClass, holderClass) -> null;
    }

    private static Object load(Class<?> factoryClass, String suffix) {
        String name = factoryClass.getName() + suffix;
        try {
            return Class.forName(name, true, factoryClass.getClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            KLog.warn(TAG, "no dictionary " + name);
        } catch (IllegalAccessException | InstantiationException e) {
            KLog.error(TAG, "cannot create " + name, e);
        }
        return null;
    }
}
