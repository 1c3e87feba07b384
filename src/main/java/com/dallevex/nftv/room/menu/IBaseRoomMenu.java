/*
 * Declares what a room menu must offer: adding and selecting items, showing and hiding, focus
 * queries and moves, default-menu tags, reset, resume, release and page-show reporting.
 */
package com.dallevex.nftv.room.menu;

public interface IBaseRoomMenu {

    void addMenuItem(BaseMenuItem child);

    void hide();

    boolean isShowing();

    void showNextFocus();

    void release();

    boolean hasFocus();

    boolean showPresenterLayout(String type);

    BaseMenuItem getCurrentFocusItem();

    void onResume();

    boolean defaultMenuHasData();

    String defaultMenuTag();

    void resetCurrent();

    void reportPageShow(String pageName);

    void selectMenuItem(BaseMenuItem item);

    String nextDefaultMenuTag();
}
