/*
 * Binds stream lines to list buttons, labelling each one with the stream_line string followed by
 * the line's index.
 */
package com.dallevex.nftv.live.adapter;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.room.adapter.LivingRoomBaseAdapter;

/**
 * Description: 线路的列表
 */

public class LivingLineAdapter extends LivingRoomBaseAdapter<ABSLine> {


    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids move with the rows whenever the list changes.
        return position;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, ABSLine item) {
        KLog.debug("Line count", "item count =" + getItemCount() + " ,lineIndex =" + item.getLineIndex());
        // If line index 2 is bound, the button shows the stream_line text directly followed by
        // "2", with no separator added.
        viewHolder.btn.setText(BaseApp.gContext.getString(R.string.stream_line) + item.getLineIndex());
    }


}
