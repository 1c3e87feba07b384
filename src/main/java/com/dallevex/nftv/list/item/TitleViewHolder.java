/*
 * Renders a non-clickable section header row, made of an optional icon and a title, at a fixed
 * height.
 */
package com.dallevex.nftv.list.item;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class TitleViewHolder extends NFTVDynamicViewModelViewHolder {

    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph87);
    private final SimpleDraweeView mSDVIcon = itemView.findViewById(R.id.sdv_item_title_icon);
    private final AppCompatTextView mApTvTitle = itemView.findViewById(R.id.aptv_item_title_text);

    public TitleViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_item_title, itemView));
    }

    @Override
    public void reset() {
        // Clearing the image and hiding the view keeps a recycled header from showing the last
        // item's icon until setIcon runs.
        mSDVIcon.setImageURI("");
        mSDVIcon.setVisibility(View.GONE);
        mApTvTitle.setText(null);
    }

    public void setIcon(String icon) {
        mSDVIcon.setImageURI(icon);
        // The image view is shown only for a non-empty URI; null or empty hides it, so headers
        // without an icon take no space.
        mSDVIcon.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        mApTvTitle.setText(title);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public boolean canClick() {
        return false;
    }
}
