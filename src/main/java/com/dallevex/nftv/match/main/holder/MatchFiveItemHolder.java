/*
 * Fills a five-card match row: one large card plus up to four small picture cards, each holder
 * inflating its own view into a container of the row. setData reads the first entry of the
 * module's list, binds its first item to the large card and the next items to the small cards in
 * order. Every small card is hidden before binding and shown again only when it receives an item,
 * so a shorter list leaves the trailing slots gone. Show and hide events are forwarded to all five
 * inner holders.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.item.LiveCardLargeNoPlayItemHolder;
import com.dallevex.nftv.list.item.LivePicItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;

public class MatchFiveItemHolder extends AbsMatchItemHolder<NFTVMatchPageModule> {

    private final TextView mTabName;
    private final LiveCardLargeNoPlayItemHolder mLargeNoPlayItemHolder;
    /**
     * Fixed at four slots, matching the four small containers wired in the constructor.
     */
    private final LivePicItemHolder[] mSmallHolders = new LivePicItemHolder[4];

    @Override
    protected boolean useScale() {
        return false;
    }

    public MatchFiveItemHolder(Context aContext, BaseRecyclerViewAdapter.RecyclerViewHolder aViewHolder, String matchName) {
        super(aContext, aViewHolder, matchName);

        // The row title, shown only when the module asks for it and has a non-empty title.
        mTabName = (TextView) aViewHolder.getView(R.id.item_card_match_5item_name);

        View lView1 = aViewHolder.getView(R.id.rl_live_card_large_container);
        mLargeNoPlayItemHolder = new LiveCardLargeNoPlayItemHolder(lView1);
        // The cards inflate their own views, which go into the containers of this row.
        ((ViewGroup) lView1).addView(mLargeNoPlayItemHolder.itemView);

        View lView2 = aViewHolder.getView(R.id.item_card_match_5item_1);
        // Pressing right from the large card moves focus to the first small card.
        lView1.setNextFocusRightId(R.id.item_card_match_5item_1);
        ArrayEx.set(mSmallHolders, 0, new LivePicItemHolder(lView2));
        ((ViewGroup) lView2).addView(mSmallHolders[0].itemView);

        View lView3 = aViewHolder.getView(R.id.item_card_match_5item_2);
        ArrayEx.set(mSmallHolders, 1, new LivePicItemHolder(lView3));
        ((ViewGroup) lView3).addView(mSmallHolders[1].itemView);

        View lView4 = aViewHolder.getView(R.id.item_card_match_5item_3);
        ArrayEx.set(mSmallHolders, 2, new LivePicItemHolder(lView4));
        ((ViewGroup) lView4).addView(mSmallHolders[2].itemView);

        View lView5 = aViewHolder.getView(R.id.item_card_match_5item_4);
        ArrayEx.set(mSmallHolders, 3, new LivePicItemHolder(lView5));
        ((ViewGroup) lView5).addView(mSmallHolders[3].itemView);

        ((ViewGroup) aViewHolder.getView(R.id.item_card_match_5item_container)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the row container itself gains focus, focus is passed on to the large card
                // so a card is always the focused element.
                if (hasFocus) {
                    lView1.requestFocus();
                }
            }
        });
    }

    @Override
    public void setData(NFTVMatchPageModule aMatchModule, NFTVMatchPageModule aPageModule, int position, int pageModulePositon) {
        // An iShowType of 0 or an empty title hides the title view.
        if (aPageModule.iShowType == 0 || FP.empty(aPageModule.sTitle)) {
            mTabName.setVisibility(View.GONE);
        } else {
            mTabName.setVisibility(View.VISIBLE);
            mTabName.setText(aPageModule.sTitle);
        }

        // Resetting visibility first keeps small cards from a previous bind from staying on
        // screen.
        setSmallHolderInvisible();

        // 4+1
        NFTVMatchListItem lMatchListItem = ListEx.get(aPageModule.vList, 0, null);

        if (lMatchListItem != null) {
            // 一条大的
            NFTVListItem lListItem = ListEx.get(lMatchListItem.vItem, 0, null);

            // Report and click wiring use 1-based slots: the large card is slot 1 and small card i
            // is slot i + 1.
            MatchItemHolderFillerKt.configAction(mLargeNoPlayItemHolder.itemView, lListItem, "LiveCardLargeNoPlayItemHolder", aMatchModule, 1, pageModulePositon, getMatchName());

            if (lListItem != null) {
                mLargeNoPlayItemHolder.bindData(lListItem);
            } else {
                mLargeNoPlayItemHolder.reset();
            }

            if (FP.size(lMatchListItem.vItem) > 1) {
                // Item i goes to small holder i - 1; with five items, items 1 to 4 fill holders 0
                // to 3. Further items look up a holder with a null default and are skipped when
                // none is found.
                for (int i = 1; i < lMatchListItem.vItem.size(); i++) {
                    NFTVListItem lNFTVListItem = ListEx.get(lMatchListItem.vItem, i, null);
                    LivePicItemHolder lLivePicItemHolder = ArrayEx.get(mSmallHolders, i - 1, null);

                    if (lLivePicItemHolder != null) {
                        // A null item leaves the holder's previous binding in place, yet the card
                        // is still wired and made visible.
                        if (lNFTVListItem != null) {
                            lLivePicItemHolder.bindData(lNFTVListItem);
                        }
                        MatchItemHolderFillerKt.configAction(lLivePicItemHolder.itemView, lNFTVListItem, "LivePicItemHolder", aMatchModule, i + 1, pageModulePositon, getMatchName());
                        lLivePicItemHolder.itemView.setVisibility(View.VISIBLE);
                    }

                }
            }
        } else {
            // With no list entry the large card is wired with a null item and reset, while the
            // small cards stay hidden.
            MatchItemHolderFillerKt.configAction(mLargeNoPlayItemHolder.itemView, null, "LiveCardLargeNoPlayItemHolder", aMatchModule, 1, pageModulePositon, getMatchName());
            mLargeNoPlayItemHolder.reset();
        }
    }

    private void setSmallHolderInvisible() {
        for (LivePicItemHolder lLivePicItemHolder : mSmallHolders) {
            lLivePicItemHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHolderViewShow(RecyclerView pRecyclerView) {
        super.onHolderViewShow(pRecyclerView);

        mLargeNoPlayItemHolder.onHolderViewShow(pRecyclerView);

        for (LivePicItemHolder lLivePicItemHolder : mSmallHolders) {
            lLivePicItemHolder.onHolderViewShow(pRecyclerView);
        }
    }

    @Override
    public void onHolderViewHide(RecyclerView pRecyclerView) {
        super.onHolderViewHide(pRecyclerView);

        mLargeNoPlayItemHolder.onHolderViewHide(pRecyclerView);

        for (LivePicItemHolder lLivePicItemHolder : mSmallHolders) {
            lLivePicItemHolder.onHolderViewHide(pRecyclerView);
        }
    }
}
