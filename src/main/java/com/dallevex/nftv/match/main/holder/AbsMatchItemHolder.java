/*
 * Base holder for one match-page card, keeping the context, the row's view holder and the match
 * name used in reports. Subclasses bind a module and an item in setData and may react when the row
 * is shown or hidden. By default the constructor installs a focus scale animation on the item
 * view, which only takes effect on devices older than Lollipop.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.util.AnimUtils;

public abstract class AbsMatchItemHolder<T> {

    protected Context mContext;
    protected final BaseRecyclerViewAdapter.RecyclerViewHolder mViewHolder;
    private final String mMatchName;

    protected AbsMatchItemHolder(Context aContext, BaseRecyclerViewAdapter.RecyclerViewHolder aViewHolder, String matchName) {
        mContext = aContext;
        mViewHolder = aViewHolder;
        mMatchName = matchName;

        // Called from the constructor, so an override must not rely on subclass fields, which are
        // not yet assigned at this point.
        if (useScale()) {
            setScale(aViewHolder.itemView, false);
        }
    }

    //用于上报
    public String getMatchName(){
        // Never returns null; a missing name becomes an empty string so report code can use it
        // directly.
        return null == mMatchName ? "" : mMatchName;
    }

    public abstract void setData(NFTVMatchPageModule matchModule, T item, int position, int pageModulePositon);

    public void onHolderViewShow(RecyclerView pRecyclerView) {
    }

    public void onHolderViewHide(RecyclerView pRecyclerView) {
    }

    protected void setScale(View view, boolean small) {
        // Newer devices get no listener from here; the small flag picks the smaller scale
        // animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (small) {
                view.setOnFocusChangeListener(AnimUtils::scaleViewSmaller);
            } else {
                view.setOnFocusChangeListener(AnimUtils::scaleView);
            }
        }
    }

    protected boolean useScale() {
        return true;
    }
}
