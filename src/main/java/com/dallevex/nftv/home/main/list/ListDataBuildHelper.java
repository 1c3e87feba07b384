/*
 * Groups theme items into display rows. Consecutive items of the same view type are collected
 * until the factory's cell count for that type is reached or the type changes. Each closed group
 * becomes an AbstractLineItem appended to out. The unfinished group of one call can be passed back
 * as left, so the next call continues it. ILineItemFactory supplies both the row objects and the
 * cell count per view type.
 */
package com.dallevex.nftv.home.main.list;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListTheme;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class ListDataBuildHelper {

    private static final String TAG = "ListDataBuildHelper";

    private ListDataBuildHelper() {

    }

    /**
     * 按视图类型和每行个数把主题中的条目分组成行，生成的行对象加入 out；
     * 返回最后残留的一组条目。
     */
    public static List<NFTVListItem> buildList(List<NFTVListItem> left
            , List<NFTVListTheme> datas
            , List<AbstractLineItem> out
            , ILineItemFactory lineItemFactory) {

        // With no themes, left is returned unchanged and out is not touched.
        if (datas == null || datas.size() == 0)
            return left;

        KLog.debug(TAG, "buildSuggestionItem TVListItem action ");

        // target is the group being filled. It becomes left at the first non-null item, so new
        // items continue the caller's leftover group.
        List<NFTVListItem> target = null;

        for (int i = 0; i < datas.size(); ++i) {

            NFTVListTheme theme = ListEx.get(datas, i, null);
            if (theme == null) {
                continue;
            }

            ArrayList<NFTVListItem> items = theme.vItems;

            for (int j = 0; j < items.size(); ++j) {

                NFTVListItem item = ListEx.get(items, j, null);
                if (item == null) {
                    continue;
                }

                if (target == null) {
                    target = left != null ? left : new ArrayList<>();
                }

                // A type of 0 means no usable previous item, so the first item of a group never
                // closes it.
                int previousSuggestionType = 0;
                if (target.size() != 0) {

                    NFTVListItem pre = ListEx.get(target, target.size() - 1, null);

                    if (pre != null) {
                        previousSuggestionType = pre.iViewType;
                    }
                }

                // A type change closes the current group. Example: cell count 3 for type A and 2
                // for B, with items A, A, A, A, B. The first three A fill a row; the fourth A
                // starts a group that B then closes as a one-cell row; B starts a new group.
                if (previousSuggestionType != item.iViewType && previousSuggestionType != 0) {

                    // 之前的item暂存到数据类型列表中
                    if (target == left) {
                        // A group that is still the caller's left list is not passed to the
                        // factory here; left is only cleared.
                        left = null;
                    } else {
                        NFTVListItem last = ListEx.get(target, target.size() - 1, null);
                        final int last_type = last == null ? 0 : last.iViewType;
                        // itemId is out.size(), the position the row takes if the factory returns
                        // non-null.
                        final AbstractLineItem targetModel = lineItemFactory.buildItem(out.size(), last_type, target);
                        if (targetModel != null) {
                            ListEx.add(out, targetModel);
                        }
                    }

                    target = new ArrayList<>();
                    ListEx.add(target, item);

                    // A new group is full at once when its type's cell count is 1 or less.
                    if (target.size() >= lineItemFactory.getCellCountByViewType(item.iViewType)) {
                        final AbstractLineItem targetModel = lineItemFactory.buildItem(out.size(), item.iViewType, target);
                        if (targetModel != null) {
                            ListEx.add(out, targetModel);
                        }
                        target = null;
                    }
                } else {

                    ListEx.add(target, item);

                    // Reaching the cell count closes the group, which is built with the view type
                    // of its last item.
                    if (target.size() >= lineItemFactory.getCellCountByViewType(item.iViewType)) {

                        // 之前的item暂存到数据类型列表中
                        if (target == left) {
                            left = null;
                        } else {
                            NFTVListItem last = ListEx.get(target, target.size() - 1, null);
                            final int last_type = last == null ? 0 : last.iViewType;
                            final AbstractLineItem targetModel = lineItemFactory.buildItem(out.size(), last_type, target);
                            if (targetModel != null) {
                                ListEx.add(out, targetModel);
                            }
                        }

                        target = null;
                    }
                }

            }
        }

        // 残留的数据
        if (target != null && target.size() > 0 && target != left) {
            NFTVListItem last = ListEx.get(target, target.size() - 1, null);
            final int last_type = last == null ? 0 : last.iViewType;
            final AbstractLineItem targetModel = lineItemFactory.buildItem(out.size(), last_type, target);
            if (targetModel != null) {
                ListEx.add(out, targetModel);
            }
            left = target;
        }

        return left;
    }

    /**
     * 行工厂类
     */
    public interface ILineItemFactory {

        /**
         * Builds one row from a group of items that share viewType; a null result means no row is
         * added to out.
         */
        AbstractLineItem buildItem(int itemId, int viewType, List<NFTVListItem> listItems);

        /**
         * Number of cells a row of this view type holds; a group closes once it has this many
         * items.
         */
        int getCellCountByViewType(int viewType);
    }
}
