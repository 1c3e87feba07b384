/*
 * Binds an NFTVVideo4RowItem into the holder's VideoViewHolders, one per content entry, and hides
 * holders past the content size. Each visible holder gets cover, title, nickname, play count,
 * focus scaling, a click forwarded to item.onClickListener, and a key listener. On the last row,
 * that listener shakes the view and consumes a down press. It does the same for a right press on
 * the final entry.
 */
package com.dallevex.nftv.home.main.recommend.strategy

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View

import com.dallevex.nftv.home.main.recommend.holder.Video4RowItemViewHolder
import com.dallevex.nftv.home.main.recommend.holder.VideoViewHolder
import com.dallevex.nftv.home.main.recommend.model.NFTVVideo4RowItem
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.ui.util.AnimUtils

class NFTVVideo4RowBindStrategy : BindStrategy<Video4RowItemViewHolder, NFTVVideo4RowItem>() {

    override fun bindViewHolder(
        recyclerView: RecyclerView,
        holder: Video4RowItemViewHolder,
        position: Int,
        item: NFTVVideo4RowItem
    ) {

        val content = item.content
        var index = 0
        // index counts holders, so holder N shows content[N] when it exists.
        for (videoHolder in holder.mVideoHolders) {
            if (index < content.size) {
                videoHolder.itemView.visibility = View.VISIBLE
                fillView(videoHolder, content[index])
                videoHolder.itemView.setOnClickListener {
                    item.onClickListener?.onClick(it)
                }
                // Copied into a val because index keeps changing. Each key listener then captures
                // its own position.
                val position = index
                videoHolder.itemView.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                    if (item.mIsLastRow) {
                        // Only key-up events are checked; all other actions reach the final false.
                        if (event.action == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                AnimUtils.shakeView(v, View.FOCUS_DOWN)
                                return@OnKeyListener true
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == item.content.size - 1) {
                                AnimUtils.shakeView(v, View.FOCUS_RIGHT)
                                return@OnKeyListener true
                            }
                        }
                    }
                    // Returning false lets the view system handle the key as usual.
                    false
                })
            } else {
                videoHolder.itemView.visibility = View.GONE
            }
            index++
        }
    }

    private fun fillView(holder: VideoViewHolder, item: VideoInfo) {
        holder.iv.display(item.sVideoCover)
        holder.tvTitle.text = item.sVideoTitle
        holder.tvNickname.text = item.sNickName
        holder.tvPlayCount.text = item.lVideoPlayNum.toString()
        // The listener scales only when the focus change belongs to this holder's own view.
        holder.itemView.setOnFocusChangeListener { focusView, hasFocus ->
            if (holder.itemView == focusView) {
                AnimUtils.scaleView(holder.itemView, hasFocus)
            }

        }
    }


}
