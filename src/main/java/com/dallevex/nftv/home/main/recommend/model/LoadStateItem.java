package com.dallevex.nftv.home.main.recommend.model;

import android.view.View;

/**
 * The loading / error row of a list; its listener reloads the list.
 */
public class LoadStateItem extends AbstractLineItem<LoadStateItem.LoadState> {

    public enum LoadState {
        LOADING, DONE, ERROR
    }

    public LoadStateItem(LoadState state, View.OnClickListener reload) {
        super(100, state);
        setOnClickListener(reload);
    }
}
