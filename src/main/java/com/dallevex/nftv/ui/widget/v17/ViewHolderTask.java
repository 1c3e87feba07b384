package com.dallevex.nftv.ui.widget.v17;

/**
 * Work to run on the view holder of a newly selected position.
 */
public interface ViewHolderTask extends android.support.v17.leanback.widget.ViewHolderTask {
}
