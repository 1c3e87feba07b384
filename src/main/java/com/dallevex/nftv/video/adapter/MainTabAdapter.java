/*
 * Renders the main tab strip, where each tab shows either a text title or, when sTabImage is set,
 * an image. Text colour, background and indicator come from a skin that SkinHelper looks up by
 * sTabId, with default selector resources as the fallback. The adapter tracks one selected
 * position: setSelectedPosition rebinds the old and new tabs so the selected state and bold title
 * move, and changeTabColor reapplies the skin to the selected tab's visible holder through the
 * RecyclerView given to the constructor. Clicks and focus changes go to the listeners set by the
 * setters, and on non-vehicle devices focus also scales the tab and updates the title weight.
 */
package com.dallevex.nftv.video.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.skin.SkinBgBuilder;
import com.dallevex.nftv.home.skin.SkinHelper;
import com.dallevex.nftv.home.skin.SkinTab;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;

public class MainTabAdapter extends TvRecyclerAdapter<NFTVMainTabItem> {

    private static final String TAG = MainTabAdapter.class.getSimpleName();

    private final SkinHelper mSkinHelper;
    private final ColorStateList mDefaultColor;

    private OnItemClick mOnItemClick;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    /**
     * -1 means no tab is selected; changeTabColor does nothing until this is 0 or more.
     */
    private int mSelectedPosition = -1;
    private RecyclerView mRecyclerView;

    public MainTabAdapter(Context context, RecyclerView recyclerView, SkinHelper skinHelper) {
        super(context);
        mSkinHelper = skinHelper;
        mRecyclerView = recyclerView;
        mDefaultColor = context.getResources().getColorStateList(R.color.selector_button_with_icon);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_main_tab_item;
    }

    @Override
    protected void handleItem(int viewType, final int position, final NFTVMainTabItem item, final ViewHolder holder) {
        KLog.debug(TAG, "ITEM=%s", item);
        // With no click listener set, a click does nothing and takes no focus. The position is
        // read from the holder when the click happens, so it stays right if items shift after
        // binding.
        holder.getItemView().setOnClickListener(v -> {
            if (mOnItemClick == null) {
                return;
            }
            v.requestFocus();
            mOnItemClick.onClick(holder.getAdapterPosition(), item);
        });

        final TextView title = holder.get(R.id.main_tab_tv, TextView.class);
        final View indicator = holder.get(R.id.main_tab_indicator, View.class);
        final SimpleDraweeView icon = holder.get(R.id.main_tab_iv, SimpleDraweeView.class);

        // An empty image URL makes a text tab. isText tells checkSkinColor to colour the title
        // only when the title is the visible part.
        if (TextUtils.isEmpty(item.sTabImage)) {
            icon.setVisibility(View.GONE);

            title.setVisibility(View.VISIBLE);
            title.setText(item.sTabName);
            checkSkinColor(holder.getItemView(), title, indicator, item.sTabId, true);

        } else {
            title.setVisibility(View.GONE);

            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(item.sTabImage);
            checkSkinColor(holder.getItemView(), title, indicator, item.sTabId, false);
        }

        // The selected flag drives the state-list backgrounds and indicator that checkSkinColor
        // installs.
        holder.getItemView().setSelected(position == mSelectedPosition);

        // Both branches set the weight because holders are reused, so a title left bold from an
        // earlier bind gets cleared.
        if (PUtil.isNotVehicle()) {
            if (position == mSelectedPosition) {
                title.getPaint().setFakeBoldText(true);
            } else {
                title.getPaint().setFakeBoldText(false);
            }
        }

        holder.getItemView().setOnFocusChangeListener((view, hasFocus) -> {
            if (PUtil.isNotVehicle()) {
                AnimUtils.scaleView(view, hasFocus);
                refreshTextFont(title, hasFocus);
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });
    }

    /**
     * An empty skin id or an unknown skin gives the default resources for all three parts.
     * Otherwise text colour, background and indicator are each built from the skin, and any part
     * whose builder returns null falls back to its default on its own.
     */
    private void checkSkinColor(final View item, final TextView title, final View indicator, final String skinId, final boolean isText) {
        if (FP.empty(skinId)) {
            item.setBackgroundResource(R.drawable.selector_tab_background);
            if (isText) {
                title.setTextColor(mDefaultColor);
            }
            indicator.setBackgroundResource(R.drawable.selector_tab_indicator);
            return;
        }

        SkinTab skinTab = mSkinHelper.getSkin(skinId);
        if (skinTab == null) {
            item.setBackgroundResource(R.drawable.selector_tab_background);
            if (isText) {
                title.setTextColor(mDefaultColor);
            }
            indicator.setBackgroundResource(R.drawable.selector_tab_indicator);
            return;
        }

        if (isText) {
            ColorStateList list = SkinBgBuilder.buildTextColor(skinTab);
            if (list != null) {
                title.setTextColor(list);
            } else {
                title.setTextColor(mDefaultColor);
            }
        }

        StateListDrawable bg = SkinBgBuilder.buildTextBackground(skinTab);
        if (bg != null) {
            item.setBackground(bg);
        } else {
            item.setBackgroundResource(R.drawable.selector_tab_background);
        }

        StateListDrawable indicatorBg = SkinBgBuilder.buildIndicator(skinTab);
        if (indicatorBg != null) {
            indicator.setBackground(indicatorBg);
        } else {
            indicator.setBackgroundResource(R.drawable.selector_tab_indicator);
        }
    }

    private void refreshTextFont(final TextView title, final boolean hasFocus) {
        // Bold while the title's tab has focus or is selected, so the weight follows the focus change
        // that calls this.
        if (hasFocus || title.isSelected()) {
            title.getPaint().setFakeBoldText(true);
        } else {
            title.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Moving from 2 to 5 rebinds positions 2 and 5. The rebinds run on a later layout pass, so
     * they already see the updated field.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition != position) {
            notifyItemChanged(mSelectedPosition);
            notifyItemChanged(position);
            mSelectedPosition = position;
        }
    }

    public void changeTabColor() {
        if (mSelectedPosition >= 0) {
            // Only a holder currently laid out can be found. An off-screen selected tab is skipped
            // here and gets its skin the next time it binds.
            ViewHolder holder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectedPosition);
            if (holder != null) {
                NFTVMainTabItem item = getItem(mSelectedPosition);
                if (item != null) {
                    // Passing isText from an empty sTabImage matches the text-or-image choice made
                    // in handleItem.
                    checkSkinColor(holder.getItemView(), holder.get(R.id.main_tab_tv, TextView.class),
                            holder.get(R.id.main_tab_indicator, View.class), item.sTabId, FP.empty(item.sTabImage));
                }
            }
        }
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public interface OnItemClick {
        void onClick(int position, NFTVMainTabItem item);
    }
}
