/*
 * Binds each rate option's rateName as the base holder's button text and uses the adapter position
 * as the item id.
 */
package com.dallevex.nftv.video.adapter;

import com.dallevex.nftv.room.adapter.LivingRoomBaseAdapter;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;

public class VideoRateAdapter extends LivingRoomBaseAdapter<IVideoRateManager.RateInfo> {

    @Override
    public void onBindViewHolder(LivingRoomBaseAdapter.ViewHolder holder, IVideoRateManager.RateInfo item) {
        holder.btn.setText(item.rateName);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
