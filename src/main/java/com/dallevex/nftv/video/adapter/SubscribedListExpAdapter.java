/*
 * Shows subscribed anchors grouped by date: each row has a date title above six fixed slots, one
 * per anchor in dataList, with avatar, live badge, nickname and a subscribe/unsubscribe button.
 * The button's label and action follow the parallel isSubscribed list at the same index. A click
 * only asks ISubscribeModule to subscribe or unsubscribe and leaves the list unchanged, so
 * subscribeByUid or unSubscribeByUid must be called to flip the flag and rebind the row. After
 * construction or reset(), the first bind of slot 0 in row 0 takes focus once.
 */
package com.dallevex.nftv.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.subscribe.SubscribedListWithDateEntity;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.subscribe.api.SubscribedAnchorEntity;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.List;

public class SubscribedListExpAdapter extends TvRecyclerAdapter<SubscribedListWithDateEntity> {

    public SubscribedListExpAdapter(Context context) {
        super(context);
    }

    /**
     * Set back to true by reset(), so focus goes to the first button again on the next bind of row
     * 0.
     */
    private boolean isFirstInit = true;

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_subscription_list_exp_item_layout;
    }

    public void reset() {
        isFirstInit = true;
    }

    @Override
    protected void handleItem(int viewType, int position, SubscribedListWithDateEntity item, ViewHolder holder) {
        // Rows with a null or empty dataList are not bound at all.
        if (item.dataList != null && item.dataList.size() > 0) {
            if (FP.empty(item.dateTitle)) {
                holder.get(R.id.subscribe_exp_time_tv).setVisibility(View.GONE);
            } else {
                holder.get(R.id.subscribe_exp_time_tv).setVisibility(View.VISIBLE);
                ((TextView) holder.get(R.id.subscribe_exp_time_tv)).setText(item.dateTitle);
            }

            final List<Boolean> isSubscribed = item.isSubscribed;
            int subscribedListPos = 0;
            for (SubscribedAnchorEntity f : item.dataList) {
                View childView;
                // Anchors map to slots in order; index 6 and above falls to the default and reuses
                // the first slot.
                switch (subscribedListPos) {
                    case 0:
                        childView = holder.get(R.id.exp_item1);
                        break;
                    case 1:
                        childView = holder.get(R.id.exp_item2);
                        break;
                    case 2:
                        childView = holder.get(R.id.exp_item3);
                        break;
                    case 3:
                        childView = holder.get(R.id.exp_item4);
                        break;
                    case 4:
                        childView = holder.get(R.id.exp_item5);
                        break;
                    case 5:
                        childView = holder.get(R.id.exp_item6);
                        break;
                    default:
                        childView = holder.get(R.id.exp_item1);
                        break;
                }

                childView.setVisibility(View.VISIBLE);
                displayImage((TvImageView) childView.findViewById(R.id.avatar_sdv),
                        f.avatar);

                if (f.isLiving) {
                    childView.findViewById(R.id.live_status_tv).setVisibility(View.VISIBLE);
                } else {
                    childView.findViewById(R.id.live_status_tv).setVisibility(View.GONE);
                }

                ((TextView) childView.findViewById(R.id.nickname_tv)).setText(f.nickname);

                ((TextView) childView.findViewById(R.id.cancel_or_subscribe_tv)).setText(ListEx.get(isSubscribed, subscribedListPos, false) ? "取消订阅" : "订阅");

                // Clears the flag before requesting focus, so later rebinds of row 0 don't take
                // focus back.
                if (isFirstInit && position == 0 && subscribedListPos == 0) {
                    isFirstInit = false;
                    childView.findViewById(R.id.cancel_or_subscribe_tv).requestFocus();
                }

                // The index is captured so the click reads this anchor's flag when it fires, which
                // picks the right action after subscribeByUid or unSubscribeByUid has flipped it.
                // A missing flag counts as not subscribed.
                final int currentPos = subscribedListPos;
                childView.findViewById(R.id.cancel_or_subscribe_tv).setOnClickListener(v -> {
                    if (ListEx.get(isSubscribed, currentPos, false)) {
                        ServiceCenter.getService(ISubscribeModule.class).unSubscribeTo(f.uid, null);
                    } else {
                        ServiceCenter.getService(ISubscribeModule.class).subscribeTo(f.uid, null);
                    }
                });
                subscribedListPos++;
            }

            // hide the unused slots
            switch (item.dataList.size()) {
                // Cases fall through: a row with 2 anchors enters at case 2 and hides slots 3 to
                // 6, while 6 or more anchors hide none.
                case 0:
                    holder.get(R.id.exp_item1).setVisibility(View.GONE);
                case 1:
                    holder.get(R.id.exp_item2).setVisibility(View.GONE);
                case 2:
                    holder.get(R.id.exp_item3).setVisibility(View.GONE);
                case 3:
                    holder.get(R.id.exp_item4).setVisibility(View.GONE);
                case 4:
                    holder.get(R.id.exp_item5).setVisibility(View.GONE);
                case 5:
                    holder.get(R.id.exp_item6).setVisibility(View.GONE);
                default:
                    break;
            }
        }
    }

    /**
     * Matches the six slots in the item layout.
     */
    public int getColumnCount() {
        return 6;
    }

    /**
     * Stops at the first row and index whose uid matches and rebinds only that row, so a uid that
     * appears under two dates updates only the earlier one.
     */
    public void unSubscribeByUid(long uid) {
        for (int i = 0; i < mItems.size(); i++) {
            SubscribedListWithDateEntity withDateEntity = ListEx.get(mItems, i, null);
            if (withDateEntity != null && withDateEntity.dataList != null) {
                for (int j = 0; j < withDateEntity.dataList.size(); j++) {
                    // getUid gives 0 for a missing anchor entry, so a uid of 0 also matches such
                    // an entry.
                    if (getUid(withDateEntity, j) == uid) {
                        ListEx.set(withDateEntity.isSubscribed, j, false);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    public void subscribeByUid(long uid) {
        for (int i = 0; i < mItems.size(); i++) {
            SubscribedListWithDateEntity withDateEntity = ListEx.get(mItems, i, null);
            if (withDateEntity != null && withDateEntity.dataList != null) {
                for (int j = 0; j < withDateEntity.dataList.size(); j++) {
                    if (getUid(withDateEntity, j) == uid) {
                        ListEx.set(withDateEntity.isSubscribed, j, true);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    private long getUid(SubscribedListWithDateEntity withDateEntity, int j) {
        SubscribedAnchorEntity subscribedAnchorEntity = ListEx.get(withDateEntity.dataList, j, null);
        return subscribedAnchorEntity == null ? 0L : subscribedAnchorEntity.uid;
    }
}
