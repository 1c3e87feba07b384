/*
 * Row hint holder that inflates layout_row_hint into the given view and keeps its icon and text as
 * final fields.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class RowHintItemViewHolder extends RecommendViewHolder {

    public final ImageView mHintIcon;
    public final TextView mHintText;

    public RowHintItemViewHolder(View itemView) {
        // The view returned by the factory becomes itemView, so the lookups go through
        // this.itemView rather than the argument.
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_row_hint, itemView));
        mHintIcon = this.itemView.findViewById(R.id.iv_row_hint_icon);
        mHintText = this.itemView.findViewById(R.id.tv_row_hint_text);
    }
}
