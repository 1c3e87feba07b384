// Small replacement of Aspsine's SwipeToLoadLayout (no registry serves it): the listener called by SwipeToLoadLayout.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
