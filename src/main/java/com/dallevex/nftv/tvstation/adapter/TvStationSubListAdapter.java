/*
 * Adapter for one tab's items: each row shows a cover, title, nick, an optional game-name badge
 * and the first corner mark, and the row at mSelectedPosition plays a "living" animation. The same
 * adapter serves whichever tab is being browsed, so it stores the tab index and row index that
 * were last chosen. checkCurrentMainIndex uses them to restore the highlight on the matching tab,
 * or to clear it with -1 on any other tab. onClickItem moves the animation straight between
 * holders, while setSelection moves it by rebinding rows. Each attached row is reported to the
 * display callback with a 1-based position.
 */
package com.dallevex.nftv.tvstation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.tvstation.ITvStationContract;
import com.dallevex.nftv.ui.tv.webp.FrescoFileWebpView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.hyex.collections.ListEx;

public class TvStationSubListAdapter extends TvRecyclerAdapter<NFTVListItem> {
    private static final String TAG = "TvStationSubListAdapter";
    private int mSelectedPosition = 0;
    /**
     * Holder that currently plays the animation, so onClickItem can stop it without a rebind; it
     * is set to null when the highlight is cleared for another tab.
     */
    private TvRecyclerAdapter.ViewHolder mCurrentHolder = null;
    /**
     * Tab index and row index of the last choice, which checkCurrentMainIndex compares against and
     * restores.
     */
    private int mCurrentMainIndex = 0;
    private int mCurrentSubIndex = 0;
    private final ITvStationContract.IItemDisplayCallback mCallback;

    public TvStationSubListAdapter(Context context, ITvStationContract.IItemDisplayCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_tv_station_sub_list;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Position plus one makes the reported position 1-based; for example, the first row is
        // reported as 1. The callback is skipped when getItem yields null.
        NFTVListItem item = getItem(holder.getAdapterPosition());
        if (item != null) {
            mCallback.display(item, holder.getAdapterPosition() + 1);
        }
    }

    @Override
    protected void handleItem(int selectedPosition, int position, final NFTVListItem item, ViewHolder holder) {
        holder.get(R.id.item_tv_station_sub_iv, TvCoverImageView.class).display(item.sCoverUrl);
        holder.get(R.id.item_tv_station_sub_tv_title, TextView.class).setText(item.sTitle);
        holder.get(R.id.item_tv_station_sub_tv_nick, TextView.class).setText(item.sNick);

        TextView topMark = holder.get(R.id.item_tv_station_top_tv_mark, TextView.class);
        if (FP.empty(item.sGameName)) {
            topMark.setVisibility(View.GONE);
        } else {
            topMark.setText(item.sGameName);
            topMark.setVisibility(View.VISIBLE);
        }

        TextView bottomMark = holder.get(R.id.item_tv_station_tv_bottom_mark, TextView.class);
        if (FP.empty(item.vCornerMarks)) {
            bottomMark.setVisibility(View.GONE);
        } else {
            // Only the first corner mark is shown; a null first entry hides the bottom mark.
            CornerMark cornerMark = ListEx.get(item.vCornerMarks, 0, null);
            if (cornerMark != null) {
                bottomMark.setText(cornerMark.sText);
                bottomMark.setVisibility(View.VISIBLE);
            } else {
                bottomMark.setVisibility(View.GONE);
            }
        }

        // The animation follows mSelectedPosition at bind time, which is why setSelection moves it
        // with notifyItemChanged.
        if (position == mSelectedPosition) {
            showLivingAnimation(holder);
        } else {
            hideLivingAnimation(holder);
        }
    }

    public void saveCurrentMainIndex(int index) {
        mCurrentMainIndex = index;
    }

    public void saveCurrentSubIndex(final int index) {
        mCurrentSubIndex = index;
    }

    /**
     * Out-of-range positions such as -1 are stored but not notified; for example, setSelection(-1)
     * rebinds only the old row, which leaves no row animated.
     */
    public void setSelection(final int selectPosition) {
        if (mSelectedPosition != selectPosition) {
            if (mSelectedPosition >= 0 && mSelectedPosition < getItemCount()) {
                notifyItemChanged(mSelectedPosition);
            }
            if (selectPosition >= 0 && selectPosition < getItemCount()) {
                notifyItemChanged(selectPosition);
            }
            mSelectedPosition = selectPosition;
        }
    }

    public void checkCurrentMainIndex(final int currentMainIndex) {
        if (currentMainIndex == mCurrentMainIndex) {
            //当前选中
            setSelection(mCurrentSubIndex);
        } else {
            //没有选中
            setSelection(-1);
            mCurrentHolder = null;
        }
    }

    private void showLivingAnimation(final ViewHolder viewHolder) {
        viewHolder.itemView.setSelected(true);
        viewHolder.get(R.id.item_tv_station_select_anim).setVisibility(View.VISIBLE);
        viewHolder.get(R.id.item_tv_station_select_anim, FrescoFileWebpView.class)
                .setMaxLoopTimes(1000000);
        viewHolder.get(R.id.item_tv_station_select_anim, FrescoFileWebpView.class)
                .start("asset:///living_webp.webp");
        // Each bind starts the animation again and shows the background, then remembers this
        // holder for onClickItem.
        viewHolder.get(R.id.item_tv_station_select_bg).setVisibility(View.VISIBLE);

        mCurrentHolder = viewHolder;
    }

    private void hideLivingAnimation(ViewHolder viewHolder) {
        viewHolder.get(R.id.item_tv_station_select_anim).setVisibility(View.GONE);
        viewHolder.get(R.id.item_tv_station_select_anim, FrescoFileWebpView.class).cancel();
        viewHolder.get(R.id.item_tv_station_select_bg).setVisibility(View.GONE);
        viewHolder.itemView.setSelected(false);
    }

    public void onClickItem(ViewHolder viewHolder, int selectedPosition) {
        // With the same holder and the same position, nothing runs, so a playing animation is not
        // restarted.
        if (viewHolder == mCurrentHolder && selectedPosition == mSelectedPosition) {
            //当前焦点没变化
            return;
        }
        ///焦点变化
        if (mCurrentHolder != null && mCurrentHolder != viewHolder) {
            // The previous holder is stopped directly. mSelectedPosition then changes without any
            // notify, so no row is rebound.
            hideLivingAnimation(mCurrentHolder);
        }
        mSelectedPosition = selectedPosition;
        showLivingAnimation(viewHolder);
    }

    /**
     * Looks at the row after the selection without changing it; returns null when the selection is
     * on the last row or beyond.
     */
    public NFTVListItem hasNextItem() {
        int nextPosition = mSelectedPosition + 1;
        KLog.info(TAG, "nextIndex:%s, itemCount", nextPosition, getItemCount());
        if (nextPosition >= getItemCount()) {
            return null;
        }
        return getItem(nextPosition);
    }

    /**
     * Also stores the new row as the saved sub index, so a later checkCurrentMainIndex on this tab
     * restores it. For example, with 5 items and row 3 selected, row 4 becomes selected; with row
     * 4 selected, the method returns null and changes nothing.
     */
    public NFTVListItem selectNextItem() {
        final int nextPosition = mSelectedPosition + 1;
        if (nextPosition >= getItemCount()) {
            return null;
        }
        NFTVListItem item = getItem(nextPosition);
        if (item != null) {
            saveCurrentSubIndex(nextPosition);
            setSelection(nextPosition);
        }

        return item;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
