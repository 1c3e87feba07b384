/*
 * Shows an ad in the match list by delegating to an AdSingleLineHolder built on the same item
 * view. setData sets the item's margins by row, takes the first item of the ad row and binds it
 * through an AdSingleLineHolderBinding. Show and hide events are forwarded to the inner holder so
 * it follows the outer holder's visibility.
 */
package com.dallevex.nftv.ad.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.IHost;
import com.dallevex.nftv.match.main.holder.AbsMatchItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchListAd;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.hyex.collections.ListEx;

/**
 * 赛事业务的广告布局Holder
 *
 */
public class AdMatchItemHolder extends AbsMatchItemHolder<NFTVMatchListAd> {

    /**
     * These sizes are read from BaseApp.gContext when the class is first loaded, so that context
     * must be set before this holder class is used.
     */
    private static final int PADDING_LEFT = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.match_padding_left_right);
    private static final int FIRST_TOP = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph26);
    private static final int FIRST_TOP_44 = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph44);
    private static final int BOTTOM = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.match_padding_top);

    private final AdSingleLineHolderBinding mBinding = new AdSingleLineHolderBinding();
    private final AdSingleLineHolder mSingleHolder;
    /**
     * The item view's own layout params, cast once in the constructor; setData changes their
     * margins in place on every bind.
     */
    private final ViewGroup.MarginLayoutParams mParams;


    /**
     * The binding and the inner holder are both given the same host.
     */
    public AdMatchItemHolder(Context context, IHost host, BaseRecyclerViewAdapter.RecyclerViewHolder holder, String pageId) {
        super(context, holder, pageId);
        mSingleHolder = new AdSingleLineHolder(holder.itemView);
        mParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        mBinding.setHost(host);
        mSingleHolder.setHost(host);
    }

    @Override
    public void setData(NFTVMatchPageModule pageModule, NFTVMatchListAd data, int position, int rowPosition) {
        // The inner holder receives the row position before it is bound.
        mSingleHolder.setRowPosition(rowPosition);
        // 区分第一行和非第一行的上边距
        if (rowPosition == 0) {
            mParams.setMargins(PADDING_LEFT, FIRST_TOP, 0, BOTTOM);
        } else {
            mParams.setMargins(PADDING_LEFT, FIRST_TOP_44, 0, BOTTOM);
        }
        // Only the first entry of vItem is shown, with null passed as the fallback value; that
        // item goes to the binding as it is.
        NFTVListItem item = ListEx.get(data.vItem, 0, null);
        mBinding.bindData2Holder(mSingleHolder, item);
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        // The inner holder gets the same show event right after the base class handles it.
        mSingleHolder.onHolderViewShow(parent);
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mSingleHolder.onHolderViewHide(parent);
    }

    @Override
    protected boolean useScale() {
        return false;
    }
}
