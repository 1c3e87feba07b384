/*
 * Wraps the blank item layout as a placeholder holder whose height depends on a debug flag, which
 * starts from ArkValue.debuggable() and can be overridden through setDebug.
 */
package com.dallevex.nftv.ui.tv.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ArkValue;
import com.dallevex.mtp.utils.DensityUtil;
import com.dallevex.nftv.ui.tv.R;

public class EmptyDynamicHolder extends BaseRecyclerViewDynamicViewHolder {

    private boolean isDebug;

    public EmptyDynamicHolder(Context context, ViewGroup parent) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.blank_view_item, parent));
        isDebug = ArkValue.debuggable();
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public int getItemHeight() {
        // In debug mode the placeholder is given a visible height of 240dp, converted to pixels
        // for the device density. Otherwise it reports zero height.
        if (isDebug) {
            return DensityUtil.dip2px(itemView.getContext(), 240f);
        }

        return 0;
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
