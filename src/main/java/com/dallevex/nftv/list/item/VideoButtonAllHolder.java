/*
 * Holds a single text button row whose label comes from setTitle and whose height is fixed.
 */
package com.dallevex.nftv.list.item;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class VideoButtonAllHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * Static, so the pixel height is read once from the application context when the class loads
     * and is shared by every instance.
     */
    private static final int sItemHeight = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph100);
    private AppCompatTextView mTvText = itemView.findViewById(R.id.btn_all_video);

    public VideoButtonAllHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_item_nftv_btn_all, itemView));
    }

    @Override
    public int getItemHeight() {
        return sItemHeight;
    }

    public void setTitle(String title) {
        mTvText.setText(title);
    }
}
