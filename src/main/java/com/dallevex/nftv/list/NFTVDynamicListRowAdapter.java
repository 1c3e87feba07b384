/*
 * Adapts one themed list row (NFTVListThemeV2) to the generic row-based recycler framework: the
 * row's layout type comes from iMainViewType, its items from vItem, and one shared wrapper
 * supplies padding, spacing, counts and per-item view types. Holders come from
 * RecyclerViewHolderItemFactory, are tagged onto their own view, and receive the host and
 * ViewModelProvider when they are NFTVDynamicViewModelViewHolder. Binding first writes row id,
 * position and column count into the holder. It then asks NFTVDynamicBindingFactory for a
 * BaseRecyclerViewHolderBinding matching the holder class and data, and applies it only when both
 * runtime types fit.
 */
package com.dallevex.nftv.list;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.dallevex.nftv.ui.tv.list.IRowAdapter;
import com.dallevex.nftv.ui.tv.list.IRowItemWrapper;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class NFTVDynamicListRowAdapter implements IRowAdapter<NFTVListThemeV2, BaseRecyclerViewDynamicViewHolder> {

    private static final String TAG = "NFTVDynamicListRowAdapter";

    private final IHost mHost;

    /**
     * 项目之间的间隔 垂直和水平分别代表横竖行间隔
     */
    private final int space = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph44);
    /**
     * Both sizes are read once per adapter instance through BaseApp.gContext, so the application
     * context must already be set when the adapter is constructed; pixelSize becomes the left and
     * right row padding.
     */
    private final int pixelSize = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw94);

    private final LifecycleOwner mLifecycle;
    private final ViewModelProvider mViewModelProvider;

    public NFTVDynamicListRowAdapter(LifecycleOwner lifecycleOwner, ViewModelProvider viewModelProvider, IHost host) {
        this.mLifecycle = lifecycleOwner;
        this.mViewModelProvider = viewModelProvider;
        this.mHost = host;
    }

    @Override
    public int getRowType(NFTVListThemeV2 rowInfo) {
        return rowInfo.iMainViewType;
    }

    @Override
    public IRowItemWrapper<NFTVListThemeV2> getRowItemWrapper(NFTVListThemeV2 rowInfo) {
        // Every row shares the same wrapper instance; row-specific answers come from the rowInfo
        // passed into each wrapper method, not from this argument.
        return mItemWrapper;
    }

    @Override
    public BaseRecyclerViewDynamicViewHolder createRowItem(ViewGroup parent, int viewType) {
        BaseRecyclerViewDynamicViewHolder holder = RecyclerViewHolderItemFactory.createViewHolder(parent, viewType);
        // Storing the holder under R.id.dynamic_holder lets code that only has the item view get
        // back to its holder.
        holder.itemView.setTag(R.id.dynamic_holder, holder);
        if (holder instanceof NFTVDynamicViewModelViewHolder) {
            NFTVDynamicViewModelViewHolder h = (NFTVDynamicViewModelViewHolder) holder;
            h.setHost(mHost);
            h.setLifeCycleComponent(mViewModelProvider, mLifecycle);
        }
        return holder;
    }

    @Override
    public void bindRowItem(NFTVListThemeV2 rowInfo, BaseRecyclerViewDynamicViewHolder holder, Object itemData, int rowPosition, int row, int rowCount) {
        // A null item, such as the null that getItemDataByIndex returns for an out-of-range index,
        // leaves the holder as it was.
        if (holder == null || itemData == null) {
            return;
        }

        // Position and column data are set before binding because bindings read them, e.g.
        // setFocusId and LivePicBinding's row 0 / column 1 check.
        holder.setRowId(rowInfo.sId);
        holder.setRelativePosition(rowPosition, row);
        holder.setColumnCount(rowCount);

        bindHolder(holder, itemData);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseRecyclerViewDynamicViewHolder, D> void bindHolder(T holder, D data) {
        Class holderClass = null;
        try {
            holderClass = holder.getClass();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // A null result means no binding is registered for this holder and data pair, and the
        // holder is left unbound.
        BaseRecyclerViewHolderBinding viewBinding = NFTVDynamicBindingFactory.getViewBinding(holderClass, data);
        if(viewBinding == null) {
            return;
        }
        // The raw, unchecked call below depends on these isInstance checks; a mismatched holder or
        // data type is skipped silently rather than failing with a ClassCastException.
        if(viewBinding.getHolderType().isInstance(holder) && viewBinding.getDataType().isInstance(data)) {
            try {
                viewBinding.bindData2Holder(holder, data);
            } catch (Throwable e) {
                e.printStackTrace();
                KLog.error(TAG, "view binding error " , e);
            }
        }

    }
    /**
     * Shared row description: fixed horizontal padding, equal item spacing in both directions, and
     * items read from rowInfo.vItem.
     */
    private final IRowItemWrapper<NFTVListThemeV2> mItemWrapper = new IRowItemWrapper<NFTVListThemeV2>() {
        @Override
        public void getRowPadding(NFTVListThemeV2 rowInfo, int direction, Rect outRect) {
            outRect.left = pixelSize;
            outRect.right = pixelSize;
        }

        @Override
        public int getRowItemHorizontalSpace(NFTVListThemeV2 rowInfo) {
            return space;
        }

        @Override
        public int getRowItemVerticalSpace(NFTVListThemeV2 rowInfo) {
            return space;
        }

        @Override
        public Object getItemDataByIndex(NFTVListThemeV2 rowInfo, int index) {
            Object data = null;

            ArrayList<NFTVListItem> vItem = rowInfo.vItem;
            // An index at or past the end yields null, e.g. with 3 items index 3 returns null, and
            // bindRowItem then skips binding.
            if (vItem != null && vItem.size() > index) {
                data = ListEx.get(vItem, index, null);
            }
            return data;
        }

        @Override
        public int getRowCount(NFTVListThemeV2 rowInfo) {
            return rowInfo.iRowCount;
        }

        @Override
        public int getItemCount(NFTVListThemeV2 rowInfo) {
            ArrayList<NFTVListItem> vItem = rowInfo.vItem;
            // A row whose vItem is null counts as having zero items.
            return vItem == null ? 0 : vItem.size();
        }

        @Override
        public int getItemType(Object itemData) {
            // Data that is not an NFTVListItem always maps to view type 0.
            if (itemData instanceof NFTVListItem) {
                return ((NFTVListItem) itemData).iViewType;
            }
            return 0;
        }
    };
}
