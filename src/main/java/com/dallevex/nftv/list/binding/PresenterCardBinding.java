/*
 * Fills a PresenterCardViewHolder with nick, title and avatar, then decides the living state from
 * the item's corner marks. The holder is shown as living when any non-null corner mark has iPos 3,
 * and as not living when the list is empty, null or has no such mark. reset runs first and the
 * focus id is set last.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.list.item.PresenterCardViewHolder;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

import java.util.List;

public class PresenterCardBinding implements BaseRecyclerViewHolderBinding<PresenterCardViewHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(PresenterCardViewHolder holder, NFTVListItem data) {
        holder.reset();
        holder.setName(data.sNick);
        holder.setDesc(data.sTitle);
        holder.displayAvatar(data.sAvatar);
        // Starts false, so an item without corner marks is always shown as not living.
        boolean isLiving = false;
        List<CornerMark> vCornerMarks = data.getVCornerMarks();
        if (!FP.empty(vCornerMarks)) {
            for (CornerMark mark : vCornerMarks) {
                // a corner mark at position 3 marks the presenter as living
                if (mark != null && mark.iPos == 3) {
                    // The first matching mark decides the result; any later marks are not checked.
                    isLiving = true;
                    break;
                }
            }
        }
        holder.setLivingState(isLiving);
        holder.setFocusId();
    }

    @Override
    public Class<PresenterCardViewHolder> getHolderType() {
        return PresenterCardViewHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}
