package com.dallevex.nftv.live.alert.base;

/**
 * An alert shown as a dialog over the page rather than in the alert container.
 */
public interface IAlertDialog {
    boolean isShowing();

    /**
     * @param showMask whether the page behind is covered
     */
    void showDialog(boolean showMask);

    void hideDialog();
}
