/*
 * Contract for a single list's data source: refresh, page in more, reset, and report progress.
 */
package com.dallevex.nftv.ui.list;

public interface SingleListDataController {

    public void refreshData();

    public void loadMore();

    public void resetData();

    public int getCurrentIndex();

    public boolean hasMoreData();

    public boolean isLoading();

}
