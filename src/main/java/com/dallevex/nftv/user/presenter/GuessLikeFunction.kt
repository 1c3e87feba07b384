package com.dallevex.nftv.user.presenter

import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.home.main.recommend.model.SubscribeGuessLikeItem
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq
import com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeRsp
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction

/**
 * The guess-you-like request of the subscription page. Its answer joins the page data; whichever
 * of it and the not-living request ends second hands the page to the presenter's callback.
 */
class GuessLikeFunction(private val presenter: UserSubscribePresenter, req: GetNFTVSubscribeGuessULikeReq) :
        NFTVUiWupFunction.GetNFTVSubscribeGuessULike(req) {

    override fun onResponse(response: GetNFTVSubscribeGuessULikeRsp?, fromCache: Boolean) {
        super.onResponse(response, fromCache)
        val rooms = response?.vList
        if (!FP.empty(rooms)) {
            presenter.mPageData.mGuessLike = SubscribeGuessLikeItem(rooms).apply {
                setOnClickListener(presenter.mListener)
            }
        }
        deliver()
    }

    override fun onError(error: DataException?, fromCache: Boolean) {
        super.onError(error, fromCache)
        deliver()
    }

    private fun deliver() {
        if (presenter.mCounter.getAndSet(true)) {
            presenter.callback.onDataResult(true, presenter.mPageData)
        }
    }
}
