package com.dallevex.nftv.ui.widget.v17;

/**
 * Told of each child that a grid has laid out.
 */
public interface OnChildLaidOutListener extends android.support.v17.leanback.widget.OnChildLaidOutListener {
}
