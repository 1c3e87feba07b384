// Small replacement of Aspsine's SwipeToLoadLayout: a header told when the refresh starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
