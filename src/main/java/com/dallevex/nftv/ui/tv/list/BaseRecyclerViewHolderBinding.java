/*
 * Binds data of one declared type into a holder of one declared holder type.
 */
package com.dallevex.nftv.ui.tv.list;

public interface BaseRecyclerViewHolderBinding<T extends DynamicRowAdapter.IRowItemHolder, D> {

    Class<D> getDataType();

    Class<T> getHolderType();

    void bindData2Holder(T holder, D data);

}
