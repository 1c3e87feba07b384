/*
 * Binds bitrate options to list buttons, using each option's display name as the label. Row ids
 * equal positions.
 */
package com.dallevex.nftv.live.adapter;

import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.room.adapter.LivingRoomBaseAdapter;

/**
 * Description: 清晰度
 */

public class LivingRateAdapter extends LivingRoomBaseAdapter<MultiBitrateInfo> {

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MultiBitrateInfo item) {
        viewHolder.btn.setText(item.getDisplayName());
    }
}
