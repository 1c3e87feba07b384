/*
 * Holds one user's subscription state, subscriber count, error text and last subscribe action as
 * LiveData. The data comes from the subscribe module and changes after subscribe or unsubscribe
 * requests. changeSubscribedUser must come first: it sets mUid, clears all four values and starts
 * the state fetch. subscribe and unSubscribe refuse to run until that fetch has filled
 * mSubscribeState. Each reply is checked against the current mUid, so late replies for an earlier
 * user are dropped. Counts are adjusted locally by one instead of being fetched again.
 */
package com.dallevex.nftv.room.model

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.duowan.ark.app.BaseApp
import com.dallevex.nftv.subscribe.api.ISubscribeModule
import com.dallevex.nftv.userinfo.IUserInfoModule
import com.dallevex.nftv.util.module.AsyncCallBack

class SubscribeViewModel(private val subscribeModule: ISubscribeModule) : ViewModel() {

    val mSubscribeState = MutableLiveData<Boolean>() // 订阅状态
    val mSubscribeCount = MutableLiveData<Long>() //订阅数
    val mSubscribeErrorMsg = MutableLiveData<String>() // 报错信息
    /**
     * Set only by a successful subscribe (true) or unsubscribe (false), unlike mSubscribeState,
     * which the state fetch also fills.
     */
    val mSubscribeAction = MutableLiveData<Boolean>().apply { value = null }

    /**
     * 0 means no user is chosen; the fetch, subscribe and unSubscribe all return at once while it
     * is 0.
     */
    var mUid: Long = 0

    // 是否检查网络
    var mJustCheckNetService = false

    /**
     * 切换订阅用户时调用
     * justCheckNetService 是否检查网络
     */
    fun changeSubscribedUser(uid: Long, justCheckNetService: Boolean) {
        // The flag is stored before the same-uid check, so it changes even when the user does not.
        mJustCheckNetService = justCheckNetService
        // Repeating the current uid keeps the existing values and skips the fetch.
        if (uid == mUid) {
            return
        }
        mUid = uid
        resetValue()
        updateSubscribeState()
    }

    private fun resetValue() {
        // postValue delivers on the main thread, so this may run off it; the cleared state makes
        // subscribe and unSubscribe refuse until new state arrives.
        mSubscribeState.postValue(null)
        mSubscribeCount.postValue(null)
        mSubscribeErrorMsg.postValue(null)
        mSubscribeAction.postValue(null)
    }


    private fun updateSubscribeState() {
        if (this.mUid == 0L) {
            return
        }
        val uid = mUid
        // The uid is copied so the reply can be compared with mUid at response time; switching
        // from 5 to 7 before the reply for 5 arrives drops that reply.
        subscribeModule.getSubscribeState(uid, true, object : AsyncCallBack<ISubscribeModule.SubscribeInfoEvent>() {
            override fun onResponse(rsp: ISubscribeModule.SubscribeInfoEvent?, extra: Any?) {
                if (uid != mUid) {
                    return
                }
                // A null response posts null for both, which keeps subscribe and unSubscribe
                // blocked.
                mSubscribeState.postValue(rsp?.mSubscribed)
                mSubscribeCount.postValue(rsp?.mSubscribeCount)
            }

            override fun onError(errorCode: Int, exception: String?, fromCache: Boolean) {
 
            }
        })

    }

    fun subscribe() {
        if (mUid == 0L) {
            return
        }

        // A null state means no fetch has succeeded for this user since the last reset, so an
        // error is posted instead of calling the module.
        if (mSubscribeState.value == null) {
            mSubscribeErrorMsg.postValue("获取订阅信息失败，无法订阅")
            return
        }

        subscribeModule.subscribeTo(mUid, object : AsyncCallBack<IUserInfoModule.SubscribeEvent>() {
            override fun onResponse(rsp: IUserInfoModule.SubscribeEvent, extra: Any?) {
                // The reply is handled on the main thread, so values are set directly and the
                // count read here is current.
                BaseApp.runOnMainThread {
                    if (rsp.mUid == mUid) { // 数据没有更新过
                        if (rsp.isSuccess) {
                            // The count changes only if known, e.g. 41 becomes 42; a null count
                            // stays null.
                            mSubscribeCount.value?.let {
                                mSubscribeCount.value = it + 1
                            }
                            mSubscribeState.value = true
                            mSubscribeAction.value = true
                        } else {
                            mSubscribeErrorMsg.value = rsp.msg
                        }
                    }
                }
            }

            override fun onError(errorCode: Int, exception: String?, fromCache: Boolean) {
                // Posted without checking the user id, unlike the success path.
                mSubscribeErrorMsg.postValue(exception)
            }
        })
    }


    fun unSubscribe() {
        if (mUid == 0L) return

        if (mSubscribeState.value == null) {
            mSubscribeErrorMsg.postValue("获取订阅信息失败，无法订阅")
            return
        }

        subscribeModule.unSubscribeTo(mUid, object : AsyncCallBack<IUserInfoModule.UnSubscribeEvent>() {
            override fun onResponse(rsp: IUserInfoModule.UnSubscribeEvent, extra: Any?) {
                BaseApp.runOnMainThread {
                    // Only a successful reply for the current user changes anything; a failed
                    // reply posts no error message.
                    if (rsp.mUid == mUid && rsp.isSuccess) {
                        mSubscribeCount.value?.let {
                            // E.g. 42 becomes 41; a null count stays null.
                            mSubscribeCount.value = it - 1
                        }

                        mSubscribeState.value = false
                        mSubscribeAction.value = false
                    }
                }
            }

            override fun onError(errorCode: Int, exception: String?, fromCache: Boolean) {
            }
        })

    }


}
