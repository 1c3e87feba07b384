/*
 * Keeps the result TextView of a search list row, found once when the holder is created.
 */
package com.dallevex.nftv.search.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dallevex.nftv.home.R

class SearchResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

   var mResultTv: TextView = itemView.findViewById(R.id.search_result_tv)
}
