/*
 * Pages a video list from the video module into a list adapter, grouped in rows of four.
 * loadMoreData skips the call when no more pages remain or a request is already running.
 * loadDataAction then asks for page mCurrentIndex of mVideoUid. Its callback updates the paging
 * state and passes the page's videos to buildRow4Item. buildRow4Item keeps a short tail in
 * mLeftVideoList while more pages remain, so those videos start the next page's rows.
 */
package com.dallevex.nftv.livingroom.presenter

import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.recommend.BaseListAdapter
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem
import com.dallevex.nftv.home.main.recommend.model.NFTVVideo4RowItem
import com.dallevex.nftv.livingroom.widgets.Callback
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Description:点后面的list加载更多，每隔4个出一排
 */
class NoLivingViewPresenter(private val mAdapter: BaseListAdapter) {

    companion object {
        private const val TAG = "NoLivingViewPresenter"
    }

    var mCallBack: Callback? = null

    /**
     * Page number sent with the next request; it starts at 1 and moves forward only after a
     * successful reply.
     */
    private val mCurrentIndex = AtomicInteger(1)

    private var mHasMore = false

    private val isLoading = AtomicBoolean(false)

    /**
     * Holds fewer than four videos from the last page, waiting to fill a row with the next page.
     */
    private val mLeftVideoList = ArrayList<VideoInfo>()

    var mVideoUid: Long = 0

    private fun hasMoreData() = mHasMore

    fun setHasMoreData(hasMore: Boolean) {
        this.mHasMore = hasMore
    }

    fun loadMoreData() {
        if (!hasMoreData()) {
            return
        }
        if (isLoading.get()) {
            return
        }
        // The flag is set before the request and cleared at the top of the callback, so a stale or
        // failed reply still allows the next load.
        isLoading.set(true)
        loadDataAction()
    }


    fun buildRow4Item(listItems: List<VideoInfo>?, hasMore: Boolean): ArrayList<AbstractLineItem<*>> {
        val itemList: ArrayList<AbstractLineItem<*>> = arrayListOf()
        var rows = 0
        var validList: MutableList<VideoInfo> = ArrayList(listItems ?: emptyList())
        KLog.info(TAG,"==buildRow4Item:%s, %s",validList.size,mLeftVideoList.size)
        if (!FP.empty(mLeftVideoList)) {
            // Held-back videos from the previous page go before this page's videos.
            validList.addAll(0, mLeftVideoList)
            ListEx.clear(mLeftVideoList)
        }
        while (validList.size > 0) {
            val rowTemp: MutableList<VideoInfo> = ArrayList(4)
            // Example: 10 videos with hasMore give two rows of four and leave 2 in mLeftVideoList;
            // without hasMore, the 2 form a short third row.
            if (validList.size < 4) {
                if (hasMore) {
                    ListEx.addAll(mLeftVideoList, validList)
                    break
                } else {
                    ListEx.addAll(rowTemp, validList)
                }
            } else {
                ListEx.addAll(rowTemp, validList.subList(0, 4))
            }
            itemList.add(NFTVVideo4RowItem(rowTemp, rows).apply {
                setOnClickListener { view ->
                    val viewId = view.id
                    when (viewId) {
                        R.id.video_item0 -> mCallBack?.toVideoRoom(rowTemp[0])
                        R.id.video_item1 -> mCallBack?.toVideoRoom(rowTemp[1])
                        R.id.video_item2 -> mCallBack?.toVideoRoom(rowTemp[2])
                        R.id.video_item3 -> mCallBack?.toVideoRoom(rowTemp[3])
                    }
                }
            })
            // Removes this row's videos from the working list, which moves the loop forward.
            ListEx.removeAll(validList, rowTemp, true)
            rows++
        }
        return itemList
    }

    private fun loadDataAction() {
        val index = mCurrentIndex.get()
        ServiceCenter.getService(IVideoModule::class.java).requestPresenterVideoListInNoLivingView(mVideoUid, index) { rsp ->

            isLoading.set(false)
            // A reply for a uid other than the current mVideoUid is ignored.
            if (mVideoUid != rsp.uid) {
                return@requestPresenterVideoListInNoLivingView
            }
            if (rsp.success) {
                // More pages are assumed only when the server reports isMore as 1 and this page
                // had at least four videos.
                mHasMore = rsp.rsp?.isMore == 1 && hasMore(rsp)
                mCurrentIndex.set(index + 1)
                val itemList = buildRow4Item(rsp.rsp?.vVideos ?: mutableListOf(), mHasMore)

                val startPosition = mAdapter.items.size
                ListEx.addAll(mAdapter.items, itemList)
                // The count comes from the change in size, so an empty itemList inserts zero rows.
                val insertCount = mAdapter.items.size - startPosition
                mAdapter.notifyItemRangeInserted(startPosition, insertCount)
            }
        }
    }

    //此接口只能判断 有更多
    private fun hasMore(response: IVideoModule.PresenterVideoListEvent): Boolean {
        val size = response.rsp?.vVideos?.size ?: 0
        // A page with fewer than four videos is treated as the last one.
        return size >= 4
    }
}
