/*
 * Gives cards in focusable list rows fixed view IDs and wires each card's up and down focus
 * targets, so D-pad moves land on a sensible card in rows of different widths. buildIds walks the
 * theme list and gives each qualifying row six IDs in its own block of 100, recording its type and
 * card count. It also links each qualifying row to the next and previous qualifying row in the
 * same batch. setFocusId reads these maps when a view is bound, and calculateColumnIndex picks the
 * target column. Row keys are positions in the whole list, and mRowIndex carries across non-init
 * calls so appended pages keep counting.
 */
package com.dallevex.nftv.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.hyex.collections.ArrayEx;

import java.util.List;

public class FocusIdProvider {

    /**
     * A row's IDs are BASE_ID + row * MULTIPLIER + 1..6, e.g. row 2 gets 10201 to 10206.
     */
    private static final int BASE_ID = 10000;
    private static final int MULTIPLIER = 100;//每行预留100个id，防止重复
    private static final int MAX_COLUMN_COUNT = 6; //以最大列数即6来计算

    private final SparseArray<int[]> mMapIds = new SparseArray<>();//key是在所有item里的位置，里面存的是列宽自适应的焦点CardId
    private final SparseIntArray mNextFocusDown = new SparseIntArray();//key是当前id,里面存的下一行的id
    private final SparseIntArray mNextFocusUp = new SparseIntArray();//key是当前id,里面存的上一行的id
    /**
     * Written only when vItem is non-null; a missing row reads as 0.
     */
    private final SparseIntArray mColumnCount = new SparseIntArray();//录每一行可获焦的列宽item个数，key是rowid，value是列宽
    private final SparseIntArray mMainType = new SparseIntArray();//key是rowId, value是类型
    private int mRowIndex = 0;//存是第几行

    //第几行,setFocusId,一行有两次,上下会设置, 还有第几列, 当前行的列宽
    void setFocusId(View view, int rowId, int columnIndex, int columnW) {
        // Only rows registered by buildIds, and columns below six, get IDs; any other view is left
        // untouched.
        int[] ids = mMapIds.get(rowId);
        if (!FP.empty(ids) && columnIndex < ids.length) {
            view.setId(ArrayEx.get(ids, columnIndex, 0));

            int nextDownRowId = mNextFocusDown.get(rowId, -1);//默认-1
            // The -1 default means there is no neighbour. A down target always comes later than an
            // earlier row, so it is never row 0, while an up target can be row 0, hence >= 0
            // below.
            if (nextDownRowId > 0) {
                int[] nextDownIds = mMapIds.get(nextDownRowId);
                if (!FP.empty(nextDownIds)) {
                    int index = calculateColumnIndex(nextDownRowId, rowId, columnIndex, columnW);
                    view.setNextFocusDownId(ArrayEx.get(nextDownIds, index, 0));
                }
            }

            int preUpRowId = mNextFocusUp.get(rowId, -1);
            if (preUpRowId >= 0) {
                int[] preUpIds = mMapIds.get(preUpRowId);
                if (!FP.empty(preUpIds)) {
                    int index = calculateColumnIndex(preUpRowId, rowId, columnIndex, columnW);
                    view.setNextFocusUpId(ArrayEx.get(preUpIds, index, 0));
                }
            }
        }
    }

    //rowId是后setFocusId进来的，
    private int calculateColumnIndex(int busyRowId, int rowId, int columnIndex, int columnW) {
        // Column 0 always maps to column 0.
        if (columnIndex == 0) {
            return columnIndex;
        }
        int busyColumnCount = mColumnCount.get(busyRowId);//拿到上方的或下方的行id，从而拿到上方或下方行列表的列宽
        boolean isMainTypeSimilar = checkMainTypeSimilarity(rowId, busyRowId);//类型一样，上下焦点根据相对位置匹配
        // Types 1 and 3 keep the same column when widths match or the other row is wide enough,
        // e.g. width 4, column 2, other row 3 cards gives 2.
        if (isMainTypeSimilar && (columnW == busyColumnCount || columnIndex <= busyColumnCount - 1)) {
            return columnIndex;
        }
        // The last card maps to the other row's last card, e.g. width 4, column 3, other row 6
        // gives 5; an other row with count 0 clamps -1 to 0.
        if (columnIndex == columnW - 1) {
            return checkIndexBound(busyColumnCount - 1);
        }

        int rightUpIndex = 0;
        // Otherwise shift one column: width 4, column 2, other row 3 cards gives 1; other row 5
        // gives 3; the result is then clamped to 0..5.
        if (busyColumnCount < columnW) {
            rightUpIndex = columnIndex - 1;
        } else if (busyColumnCount > columnW) {
            rightUpIndex = columnIndex + 1;
        } else {
            rightUpIndex = columnIndex;
        }

        return checkIndexBound(rightUpIndex);
    }

    //判断类型的相似性，类型1和类型3视为相似
    private boolean checkMainTypeSimilarity(int myRowId, int busyRowId) {
        // Rows with no recorded type read as 0, which is never similar.
        int rowIdType = mMainType.get(myRowId);//以每一行的id为大key，存新的类型
        int busyType = mMainType.get(busyRowId);//繁忙的行id,有可能是设置上方的Id

        if (rowIdType == 1) {
            return busyType == 1 || busyType == 3;
        } else if (rowIdType == 3) {
            return busyType == 3 || busyType == 1;
        }

        return false;
    }


    public void buildIds(List<NFTVListThemeV2> datas, boolean isInit) {
        if (isInit) {
            mRowIndex = 0;
            mMapIds.clear();
            mNextFocusDown.clear();
            mNextFocusUp.clear();
            mColumnCount.clear();
            mMainType.clear();
        }
        int rowIndex = mRowIndex;
        // Holds, in order, the list positions of qualifying rows; dataPos counts them.
        final int[] ids = new int[datas.size()];
        int dataPos = 0;
        for (NFTVListThemeV2 item : datas) {
            if (shouldSetFocusIdViewType(item)) {
                int[] array = new int[MAX_COLUMN_COUNT];
                final int rowId = rowIndex * MULTIPLIER + BASE_ID;
                for (int i = 0; i < MAX_COLUMN_COUNT; i++) {
                    // Six IDs are given whatever the card count, so indexes up to 5 always
                    // resolve.
                    ArrayEx.set(array, i, rowId + 1 + i);//给每一图分配一个ID,图3打底，取到时取索引就行
                }

                mMapIds.put(rowIndex, array);//key是在所有item里的位置
                mMainType.put(rowIndex, item.iMainViewType);
                if (item.vItem != null) {
                    mColumnCount.put(rowIndex, item.vItem.size());
                }
                ArrayEx.set(ids, dataPos, rowIndex);
                dataPos++;
            }
            // Advances for every item, qualifying or not, so keys match list positions.
            rowIndex++;
        }
        mRowIndex = rowIndex;
        // Adjacent qualifying rows are linked, skipping rows between them; with zero or one
        // qualifying row, no links are made.
        for (int i = 0; i < dataPos - 1; i++) {
            mNextFocusDown.put(ArrayEx.get(ids, i, 0), ArrayEx.get(ids, i + 1, 0));
        }
        for (int i = dataPos - 1; i > 0; i--) {
            mNextFocusUp.put(ArrayEx.get(ids, i, 0), ArrayEx.get(ids, i - 1, 0));
        }
    }

    /**
     * 判断是否得在该ViewType下设置焦点
     */
    public static boolean shouldSetFocusIdViewType(NFTVListThemeV2 card) {
        // Only these five types get IDs and links in buildIds; canFocusViewType below accepts a
        // wider set.
        return card.iMainViewType == 1
                || card.iMainViewType == 8
                || card.iMainViewType == 11
                || card.iMainViewType == 3
                || card.iMainViewType == 4
                ;
    }

    /**
     * 哪种 ViewType可获焦
     */
    public static boolean canFocusViewType(NFTVListThemeV2 card) {
        return card.iMainViewType == 1
                || card.iMainViewType == 2
                || card.iMainViewType == 3
                || card.iMainViewType == 4
                || card.iMainViewType == 8
                || card.iMainViewType == 10
                || card.iMainViewType == 11
                || card.iMainViewType == 41
                || card.iMainViewType == 42
                || card.iMainViewType == 43;
    }

    public static boolean focusEdgeViewType(NFTVListThemeV2 card) {
        return card.iMainViewType == 1
                || card.iMainViewType == 2
                || card.iMainViewType == 3
                || card.iMainViewType == 4
                || card.iMainViewType == 8
                || card.iMainViewType == 10;
    }

    /**
     * Clamps to 0..5; 5 is the last slot of the six-ID array.
     */
    private int checkIndexBound(int index) {
        if(index < 0) {
            return 0;
        }
        if(index >= MAX_COLUMN_COUNT) {
            return 5;
        }

        return index;
    }

}
