/*
 * Contract for a list host that supplies its FocusIdProvider and tab name, and resets the focus
 * edge position.
 */
package com.dallevex.nftv.list;

public interface IHost {
    FocusIdProvider getFocusIdProvider();
    String getTabName();
    void resetFocusEdgePosition();
}
