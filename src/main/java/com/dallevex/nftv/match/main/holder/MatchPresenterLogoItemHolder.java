/*
 * Binds a presenter list item to a row: it loads the avatar, shows the nick and a room-number
 * line, and shows the state animation only when a corner mark sits at position 3. setData fills
 * the views, then passes the row to the shared configAction helper with this holder's tag, the
 * module, both positions and the match name. onHolderViewShow and onHolderViewHide tie the avatar
 * wrapper to the RecyclerView. Hiding also stops the animation, and the next setData decides the
 * state again.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;

import java.util.List;

public class MatchPresenterLogoItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    /**
     * Wraps the avatar view so its image loading is attached and detached with the row in
     * onHolderViewShow and onHolderViewHide.
     */
    private final RecyclerStateImageWrapper mAvatar;
    private final LottieAnimationStateView mStateView;

    public MatchPresenterLogoItemHolder(Context context,
                                        BaseRecyclerViewAdapter.RecyclerViewHolder holder,
                                        String matchName) {
        super(context, holder, matchName);
        TvAvatarImageView img = holder.getView(R.id.taiv_presenter_item_avatar);
        mAvatar = new RecyclerStateImageWrapper(img);
        mStateView = holder.getView(R.id.loading_iv);
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVListItem data, int position, int parentPosition) {

        mAvatar.display(null);
        mViewHolder.setText(R.id.aptv_presenter_item_name, data.sNick);
        // The label is a fixed room-number prefix joined to the number, so room 123 shows the
        // prefix followed by "123".
        mViewHolder.setText(R.id.aptv_presenter_item_desc,"房间号："+ data.iRoomId);
        mAvatar.display(data.sAvatar);

        //是否在直播的图标
        List<CornerMark> cornerMarks = data.getVCornerMarks();
        // Any single non-null mark with iPos 3 marks the presenter as live, and null entries are
        // skipped. For marks with iPos [1, 3] the loop stops at the second mark with isLiving
        // true. An empty list takes the else branch.
        if (!FP.empty(cornerMarks)) {

            boolean isLiving = false;
            for(CornerMark item : cornerMarks) {
                if (item != null && item.iPos == 3){
                    isLiving = true;
                    break;
                }
            }

            setLivingState(isLiving);
        } else {
            // Both branches set the state explicitly, so a recycled row never keeps the previous
            // presenter's animation.
            setLivingState(false);
        }
        // The tag string and the positions identify this row to the shared action helper,
        // alongside the module and the match name.
        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, data, "MatchPresenterLogoItemHolder", moduleInfo, position, parentPosition, getMatchName());

    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mAvatar.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mAvatar.detachFromRecyclerView(recyclerView);
        // Stops and hides the animation as the row leaves the screen, after the base class and the
        // avatar wrapper are handled.
        setLivingState(false);
    }

    /**
     * 设置主播的直播状态
     */
    private void setLivingState(boolean isLiving){
        if (isLiving){
            mStateView.setVisibility(View.VISIBLE);
            mStateView.playAnimation();
        }else {
            mStateView.cancelAnimation();
            mStateView.setVisibility(View.GONE);
        }
    }
}
