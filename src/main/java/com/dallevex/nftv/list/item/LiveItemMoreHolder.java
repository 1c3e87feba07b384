/*
 * Shows a fixed-height "more" entry in a list. The constructor inflates the layout and finds its
 * text view, and setTitle sets the label. getItemHeight returns a height that is read once for the
 * whole class from application resources.
 */
package com.dallevex.nftv.list.item;

import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;

public class LiveItemMoreHolder extends NFTVDynamicViewModelViewHolder {
    private static final int sItemHeight = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph225);

    private AppCompatTextView mTvText;

    public LiveItemMoreHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(
                R.layout.layout_item_nftv_more, view));

        mTvText = itemView.findViewById(R.id.item_btn_more);

        // On versions before Lollipop, focus changes scale the item through AnimUtils; later
        // versions get no listener here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
    }

    public void setTitle(String title) {
        mTvText.setText(title);
    }

    @Override
    public int getItemHeight() {
        return sItemHeight;
    }
}
