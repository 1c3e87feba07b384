package com.dallevex.nftv.ui.tv.list;

import android.view.ViewGroup;

/**
 * Maps one kind of row data to row item holders. getRowItemWrapper supplies the counts, item data
 * and spacing for that kind of row.
 */
public interface IRowAdapter<ROW_DATA, HOLDER extends DynamicRowAdapter.IRowItemHolder> {
    /**
     * 获取IRowAdapter对应的rowType
     * @param rowData
     * @return
     */
    int getRowType(ROW_DATA rowData);


    /**
     * 通过viewType，创建Item的实例
     * @param parent
     * @param viewType
     * @return
     */
    HOLDER createRowItem(ViewGroup parent, int viewType);


    /**
     * 设置itemData数据
     * @param rowData
     * @param rowItemHolder
     * @param itemData
     * @param rowIndex
     * @param itemIndex
     * @param itemType
     */
    void bindRowItem(ROW_DATA rowData, HOLDER rowItemHolder, Object itemData, int rowIndex, int itemIndex, int itemType);


    /**
     * 返回IRowItemWrapper的子类，封装对应数据
     * @param rowData
     * @return
     */
    IRowItemWrapper<ROW_DATA> getRowItemWrapper(ROW_DATA rowData);
}
