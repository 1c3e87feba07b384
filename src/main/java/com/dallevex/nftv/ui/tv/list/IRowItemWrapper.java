package com.dallevex.nftv.ui.tv.list;

import android.graphics.Rect;

/**
 * Describes how one ROW_DATA splits into rows and items. getItemType takes item data, not row
 * data. getRowPadding writes into the given Rect instead of returning one.
 */
public interface IRowItemWrapper<ROW_DATA> {
    /**
     * RowData对应多少行的数据
     * @param rowData
     * @return
     */
    int getRowCount(ROW_DATA rowData);


    /**
     * 本行包含多少个Item
     * @param rowData
     * @return
     */
    int getItemCount(ROW_DATA rowData);


    /**
     * 获取第index个Item的数据
     * @param rowData
     * @param index
     * @return
     */
    Object getItemDataByIndex(ROW_DATA rowData, int index);


    /**
     * 获取Item的类型
     * @param itemData
     * @return
     */
    int getItemType(Object itemData);


    /**
     * 获取item item之间的横向间距
     * @param rowData
     * @return
     */
    int getRowItemHorizontalSpace(ROW_DATA rowData);


    /**
     * 获取item item之间的纵向间距
     * @param rowData
     * @return
     */
    int getRowItemVerticalSpace(ROW_DATA rowData);


    /**
     * 获取行内的padding
     * @param rowData
     * @param rowIndex
     * @param rect
     */
    void getRowPadding(ROW_DATA rowData, int rowIndex, Rect rect);
}
