/*
 * Shows a service-offline state row with a hint text and an optional action button. setHint fills
 * the hint from the item title and shows the button only when the item carries an action. The
 * button's click either switches the home page tab or routes the action URI.
 */
package com.dallevex.nftv.list.item;

import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.IHomePageActivity;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.util.UniversalClickUtil;
import com.dallevex.router.Router;

public class ServiceOffLineViewHolder extends NFTVDynamicViewModelViewHolder {

    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dpw720);
    private final TextView mTvHint = itemView.findViewById(R.id.aptv_off_line_hint);
    private final AppCompatTextView mButton = itemView.findViewById(R.id.aptv_off_line_btn);

    public ServiceOffLineViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_state_off_line, itemView));
    }

    public void setHint(NFTVListItem item) {
        resetFocusEdgePosition();
        mTvHint.setText(item.sTitle);
        // With no action the button is hidden and its listener is dropped, so a recycled holder
        // keeps no click from an earlier item.
        if (FP.empty(item.sAction)) {
            mButton.setVisibility(View.GONE);
            mButton.setOnClickListener(null);
        } else {
            mButton.setVisibility(View.VISIBLE);
            UniversalClickUtil.setOnClickListener(mButton, v -> {
                KLog.info("ServiceOffLineViewHolder", "===change tab action url:%s====", item.sAction);
                Uri uri = Uri.parse(item.sAction);
                // On the home page the action becomes a tab switch: an action whose query holds
                // tabId=3 sends ChangeTab("3"), while a missing or empty tabId sends nothing. On
                // any other screen the whole URI goes to the router.
                if (BaseApp.gStack.getTopActivity() instanceof IHomePageActivity) {
                    String tabId = uri.getQueryParameter("tabId");
                    if (!FP.empty(tabId)) {
                        ArkUtils.send(new Events.ChangeTab(tabId));
                    }
                } else {
                    Router.instance().send(uri);
                }
            });
        }
    }


    @Override
    public boolean canClick() {
        return false;
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }
}
