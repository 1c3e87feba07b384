/*
 * Adapts a home-page response to the list. Position 0 is a banner header bound to vBanner, and
 * each later position shows one entry of vHotRecThemes. The view type, derived from the position,
 * picks the layout, and onBindViewHolder picks the data by the holder's class.
 */
package com.dallevex.android.pad.mainpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duowan.HUYA.MGetHomePageDataRsp;
import com.dallevex.android.pad.R;

public class MainPageAdapter extends RecyclerView.Adapter {

    enum ViewType {
        VT_BANNER,
        VT_CATEGORY
    }

    private LayoutInflater mLayoutInflater;

    private MGetHomePageDataRsp mData;

    public MainPageAdapter(Context context, MGetHomePageDataRsp data) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ViewType.VT_BANNER.ordinal() ?
                new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_mainpage_header, parent, false)) :
                new CategoryLivesViewHolder(mLayoutInflater.inflate(R.layout.layout_main_page_category_lives, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Types are enum ordinals, and onCreateViewHolder compares them against VT_BANNER.
        return position == 0 ? ViewType.VT_BANNER.ordinal() : ViewType.VT_CATEGORY.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.setData(mData.vBanner);
        } else {
            CategoryLivesViewHolder categoryLivesViewHolder = (CategoryLivesViewHolder) holder;
            // Shifts by one for the header: with three themes, position 2 shows theme index 1.
            categoryLivesViewHolder.setData(mData.vHotRecThemes.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so an empty theme list still gives one row; mData and
        // vHotRecThemes must not be null.
        return mData.vHotRecThemes.size() + 1;
    }
}
