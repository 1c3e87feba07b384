/*
 * Holder for the loading or error state row. Its constructor inflates huya_loading_layout into the
 * given view through RecyclerViewHolderItemFactory and looks up the loading and error icons and
 * the tip title, content and refresh texts. These are kept as public fields for binding code to
 * fill or toggle.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class LoadStateViewHolder extends RecommendViewHolder {

    public ImageView mLoadingImage;
    public ImageView mErrorImage;
    public TextView mLoadTipsTitleTv;
    public TextView mLoadTipsContentTv;
    public TextView mLoadRefreshTv;

    public LoadStateViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_loading_layout, itemView));
        mLoadingImage = this.itemView.findViewById(R.id.load_icon_iv);
        mErrorImage = this.itemView.findViewById(R.id.error_icon_iv);
        mLoadTipsTitleTv = this.itemView.findViewById(R.id.load_tips_title_tv);
        mLoadTipsContentTv = this.itemView.findViewById(R.id.load_tips_content_tv);
        mLoadRefreshTv = this.itemView.findViewById(R.id.load_refresh_tv);
    }
}
