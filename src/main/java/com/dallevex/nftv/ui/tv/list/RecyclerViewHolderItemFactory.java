/*
 * Builds list item holders for an integer view type. The type is looked up in a holder dictionary,
 * and the matching class is constructed by reflection. An EmptyDynamicHolder is returned whenever
 * that fails, so callers never get null.
 */
package com.dallevex.nftv.ui.tv.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.holder.HolderDictionaryFactory;
import com.duowan.holder.IHolderDictionary;
import com.duowan.holder.IHolderFactory;

import java.lang.reflect.InvocationTargetException;

public class RecyclerViewHolderItemFactory implements IHolderFactory<BaseRecyclerViewDynamicViewHolder> {

    private static final IHolderDictionary<BaseRecyclerViewDynamicViewHolder> sDictionary = HolderDictionaryFactory.getHolderDict(RecyclerViewHolderItemFactory.class);

    private RecyclerViewHolderItemFactory() {}

    public static BaseRecyclerViewDynamicViewHolder createViewHolder(ViewGroup parent, int type) {
        BaseRecyclerViewDynamicViewHolder viewHolder = null;

        Class<? extends BaseRecyclerViewDynamicViewHolder> clazz = sDictionary.getHolderClassByType(type);
        // A type with no class, or a class whose resource id is 0, skips construction and ends in
        // the empty-holder fallback.
        if (clazz != null && sDictionary.getResourceIdByClass(clazz) != 0) {
            try {
                // This needs a public constructor taking exactly one View parameter, and the
                // parent is passed as that argument.
                viewHolder = clazz.getConstructor(View.class).newInstance(parent);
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

        // Covers unknown types and every reflection failure caught above, after its stack trace is
        // printed.
        if (viewHolder == null) {
            viewHolder = new EmptyDynamicHolder(parent.getContext(), parent);
        }

        return viewHolder;
    }

    public static View inflate(int resource, View parent) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, (ViewGroup)parent, false);
    }
}
