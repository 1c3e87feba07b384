/*
 * Fills a horizontal program list with a cover, a title and a start time for each item. It marks
 * the program airing now with a looping "living" animation and scrolls the grid to it. setListData
 * and showCurrentPlaying both recompute the airing index from the current clock. The binding code
 * reads that index to decide which item shows the animation. The last item is given a narrower
 * width than the others.
 */
package com.dallevex.nftv.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.NFTVProgramListItem;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.tv.webp.FrescoFileWebpView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView;
import com.hyex.collections.ListEx;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LiveProgramAdapter extends TvRecyclerAdapter<NFTVProgramListItem> {
    /**
     * Formats program start times as hour:minute in the device locale.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Index of the program airing now. It stays -1 until the first calculation, and selectNow does
     * nothing while it is negative.
     */
    private int mCurrentSelected = -1;

    /**
     * The holder last given the animation, kept so that showCurrentPlaying can stop it when the
     * airing program changes.
     */
    private ViewHolder mCurrentHolder = null;

    private int mWidth_300 = 0;
    private int mWidth_340 = 0;

    public LiveProgramAdapter(Context context) {
        super(context);

        // Item widths in pixels, read once: the last item uses the 300 width and all others use
        // the 340 width.
        mWidth_300 = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw300);
        mWidth_340 = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw340);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_live_program_item;
    }

    @Override
    protected void handleItem(int viewType, int position, NFTVProgramListItem item, ViewHolder holder) {
        holder.get(R.id.program_cover_iv, TvCoverImageView.class).display(item.sVideoCover);
        holder.get(R.id.program_desc_tv, TextView.class).setText(item.sVideoTitle);
        // Start times are treated as epoch milliseconds and boxed to Long, because the formatter's
        // format(Object) takes a Number.
        holder.get(R.id.program_tv_time, TextView.class).setText(mTimeFormat.format(Long.valueOf(item.iStartPlayTime)));

        // The animation is also hidden on non-selected items, because a recycled holder may still
        // be running it from an earlier position.
        if (position == mCurrentSelected) {
            showLivingAnimation(holder);
        } else {
            hideLivingAnimation(holder);
        }

        View view = holder.get(R.id.ll_item_container);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The layout params object is changed in place, and each bind sets the width again so that
        // recycled holders get the correct size.
        if (position == getItemCount() - 1) {
            layoutParams.width = mWidth_300;
        } else {
            layoutParams.width = mWidth_340;
        }
    }

    private void hideLivingAnimation(ViewHolder holder) {
        holder.get(R.id.item_tv_current_anim, FrescoFileWebpView.class).cancel();
        holder.get(R.id.item_ll_playing).setVisibility(View.GONE);
    }

    private void showLivingAnimation(ViewHolder holder) {
        holder.get(R.id.item_ll_playing).setVisibility(View.VISIBLE);
        // A very large loop count keeps the animation running for as long as the item is shown.
        holder.get(R.id.item_tv_current_anim, FrescoFileWebpView.class).setMaxLoopTimes(1000000);
        holder.get(R.id.item_tv_current_anim, FrescoFileWebpView.class).start("asset:///living_webp.webp");
        mCurrentHolder = holder;
    }

    public void setListData(HorizontalGridView horizontalGridView, List<NFTVProgramListItem> list) {
        // The index is computed before setItems so that handleItem already sees the new selection
        // when items are bound.
        calculateCurrentPlayItem(list);
        setItems(list);
        selectNow(horizontalGridView);
    }

    private void calculateCurrentPlayItem(List<NFTVProgramListItem> list) {

        long now = System.currentTimeMillis();
        int index = 0;

        for (NFTVProgramListItem i : list) {
            // Both ends of the range are inclusive. Example: with now = 150 and programs [0,100],
            // [101,200], the loop stops at index 1.
            if (now >= i.iStartPlayTime && now <= i.iEndPlayTime) {
                break;
            }
            index++;
        }

        // If no program contains the current time, the index runs past the end and the first
        // program is selected instead.
        if (index >= FP.size(list)) {
            mCurrentSelected = 0;
        } else {
            NFTVProgramListItem program = ListEx.get(list, index, null);
            // A null entry at the found index also falls back to 0.
            if (program != null) {
                mCurrentSelected = index;
            } else {
                mCurrentSelected = 0;
            }
        }
    }

    private void selectNow(HorizontalGridView listView) {
        if (mCurrentSelected >= 0) {
            listView.setSelectedPosition(mCurrentSelected);
            listView.smoothScrollToPosition(mCurrentSelected);
        }
    }

    public void showCurrentPlaying(HorizontalGridView horizontalGridView) {
        List<NFTVProgramListItem> programList = getItems();
        if (FP.empty(programList)) {
            return;
        }
        int currentSelected = mCurrentSelected;
        calculateCurrentPlayItem(programList);
        // The animation is moved only when the airing program changes. Otherwise the holder
        // already showing it is left alone.
        if (currentSelected != mCurrentSelected) {
            //先隐藏
            if (mCurrentHolder != null) {
                hideLivingAnimation(mCurrentHolder);
            }

            //再显示
            RecyclerView.ViewHolder viewHolder = horizontalGridView.findViewHolderForAdapterPosition(mCurrentSelected);
            if (viewHolder instanceof ViewHolder) {
                showLivingAnimation((ViewHolder) viewHolder);
            }
        }
        // The grid is re-selected and scrolled even when the index did not change.
        selectNow(horizontalGridView);
    }
}
