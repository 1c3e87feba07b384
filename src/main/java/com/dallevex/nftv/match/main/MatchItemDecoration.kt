/*
 * Spaces the items of one module's RecyclerView. Every item gets a right gap of dpw44, and for
 * show types 1–3 of the module passed to attach, the leading items also get a bottom gap of the
 * same size.
 */
package com.dallevex.nftv.match.main

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.duowan.ark.app.BaseApp
import com.dallevex.nftv.home.R
import com.dallevex.nftv.protocol.NFTVMatchPageModule

class MatchItemDecoration : RecyclerView.ItemDecoration() {

    private val mContentSpace: Int = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dpw44)
    private var mEntity: NFTVMatchPageModule? = null

    fun attach(entity: NFTVMatchPageModule) {
        mEntity = entity
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = mContentSpace
        if (mEntity == null) {
            super.getItemOffsets(outRect, view, parent, state)
            // The default implementation sets the whole rect to zero, so the right gap has to be
            // set again after it.
            outRect.right = mContentSpace
            return
        }
        val itemPosition = parent.getChildLayoutPosition(view)
        outRect.bottom = 0
        when (mEntity?.iShowType) {
            // Type 1 adds the bottom gap at positions 0–1, type 2 at positions 0–2 and type 3 at
            // positions 0–3; other types get no bottom gap.
            1 -> if (itemPosition <= 1) {
                outRect.bottom = mContentSpace
            }
            2 -> if (itemPosition <= 2) {
                outRect.bottom = mContentSpace
            }
            3 -> if (itemPosition <= 3) {
                outRect.bottom = mContentSpace
            }
            else -> {}
        }
    }
}
