/*
 * Section title holder that inflates huya_title_layout into the given view. It exposes an icon, a
 * title and a smaller title text. The icon is a Fresco SimpleDraweeView, so its image is loaded by
 * giving it a URI.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class TitleViewHolder extends RecommendViewHolder {
    public SimpleDraweeView mIconIv;
    public TextView mTitleTv;
    public TextView mTitleSmall;

    public TitleViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_title_layout, itemView));
        mIconIv = this.itemView.findViewById(R.id.icon_iv);
        mTitleTv = this.itemView.findViewById(R.id.title_tv);
        mTitleSmall = this.itemView.findViewById(R.id.title_tv_small);
    }

}
