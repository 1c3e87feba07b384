/*
 * Drives the presenter info strip above the DLNA menu: avatar, nickname, subscriber count and a
 * subscribe toggle. onCreate finds the views and registers for events. It then binds to the
 * live-info module or the DLNA video module depending on isLiveRoom. Each bound update goes
 * through fillView, which caches the presenter fields and asks the SubscribeViewModel for the
 * subscription state. Clicks on the container subscribe or unsubscribe through the view model. The
 * view model's LiveData outputs then update the button, keep MenuRepository's subscribe list in
 * step and show errors. onCreate and release both do nothing when the anchor-info feature bit is
 * off.
 */
package com.dallevex.nftv.dlna.anchor

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.duowan.ark.ArkUtils
import com.duowan.ark.bind.ViewBinder
import com.google.gson.JsonObject
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.dlna.menu.data.MenuRepository
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule
import com.dallevex.nftv.login.api.EventLogin
import com.dallevex.nftv.login.api.ILoginModule
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent
import com.dallevex.nftv.protocol.PresenterActivityEx
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.Event
import com.dallevex.nftv.room.model.SubscribeViewModel
import com.dallevex.nftv.room.model.ViewModelFactory
import com.dallevex.nftv.ui.app.BaseActivity
import com.dallevex.nftv.ui.widget.TvAvatarImageView
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.nftv.util.NumberUtil
import com.dallevex.oak.componentkit.service.ServiceCenter
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * context serves two roles: it supplies the view model and it is the LifecycleOwner for the
 * observers. When it is not a BaseActivity, mSubscribeViewModel is null and the subscribe toggle
 * and its click handling are never set up.
 */
class MenuAnchorInfoView(private val isLiveRoom: Boolean, private val context: Context) {

    private var mIvAvatar: TvAvatarImageView? = null
    private var mTvNick: TextView? = null
    private var mTvSubscribeCount: TextView? = null
    private var mTvSubscribe: TextView? = null
    private var mIvSubscribe: ImageView? = null
    private var mContainer: View? = null
    /**
     * These presenter fields are cached by fillView. The subscribe-action observer and the login
     * handler act on the last presenter shown. An id of 0 means no presenter has been bound yet.
     */
    private var mPresenterId = 0L
    /**
     * Set once presenter data has been filled. Until then setVisibility ignores requests.
     */
    private var mHasSettingInfo = false
    private var mGameName = ""
    private var mNickname = ""
    private var mAvatar = ""
    /**
     * Obtained through ViewModelProviders for the activity, so every holder in the same activity
     * gets the same SubscribeViewModel instance.
     */
    private val mSubscribeViewModel = if (context is BaseActivity) ViewModelProviders.of(context,
        ViewModelFactory()
    ).get(SubscribeViewModel::class.java) else null

    /**
     * Null messages are ignored, and each non-null message is shown as a toast.
     */
    private val mSubscribeErrorMgsObserver: Observer<String?> = Observer {
        if (it != null) {
            TvToast.text(it)
        }
    }

    private val mSubscribeStateObserver: Observer<Boolean?> = Observer {
        if (it == null) return@Observer
        setSubscribeState(it)
    }

    /**
     * Keeps MenuRepository's subscribe list in step with a finished action. True adds the cached
     * presenter with its nickname, avatar and game name; false removes it by id.
     */
    private val mSubscribeActionObserver: Observer<Boolean?> = Observer {
        if (it == null) return@Observer
        if (it) {
            MenuRepository.getInstance()
                .addSubscribeItem(mPresenterId, mNickname, mAvatar, mGameName)
        } else {
            MenuRepository.getInstance().removeSubscribeItem(mPresenterId)
        }
    }

    private fun setSubscribeState(result: Boolean?) {
        if (result == null) {
            return
        }
        // The container's selected state mirrors the subscribed state. The click handler reads it
        // back to choose between subscribe and unsubscribe.
        if (result == true) {
            mTvSubscribe?.setText(R.string.subscribed)
            mIvSubscribe?.visibility = View.GONE
        } else {
            mTvSubscribe?.setText(R.string.subscribe)
            mIvSubscribe?.visibility = View.VISIBLE
        }
        mContainer?.isSelected = result
    }

    fun onCreate(rootView: View) {
        // With the feature bit off, no views are looked up and nothing is registered, bound or
        // observed. The later calls then find null views or an unset flag and do nothing visible.
        if (!DLNAFeatureConfigHelper.anchorInfoFeatureEnable()) {
            return
        }
        mContainer = rootView.findViewById(R.id.author_info_above_menu)
        mIvAvatar = rootView.findViewById(R.id.iv_author_avatar)
        mTvNick = rootView.findViewById(R.id.tv_author_name)
        mTvSubscribeCount = rootView.findViewById(R.id.tv_subscribe_count)
        mTvSubscribe = rootView.findViewById(R.id.tv_subscribe_action)
        mIvSubscribe = rootView.findViewById(R.id.iv_subscribe)
        // Registration is what delivers onLoginSuccess. release undoes it under the same feature
        // check.
        ArkUtils.register(this)
        if (isLiveRoom) {
            ServiceCenter.getService(ILiveInfoModule::class.java)
                .bindPresenterLivingInfo(
                    this,
                    object :
                        ViewBinder<MenuAnchorInfoView, LiveChannelEvent.PresenterInfo>() {
                        override fun bindView(
                            view: MenuAnchorInfoView?,
                            presenterInfo: LiveChannelEvent.PresenterInfo?
                        ): Boolean {
                            // If the profile, presenter base or user base is missing, the update
                            // is skipped and the previously shown data stays in place.
                            val userProfile = presenterInfo?.userProfile ?: return false
                            val presenterBase = userProfile.tPresenterBase ?: return false
                            val userBase = userProfile.tUserBase ?: return false
                            fillView(
                                userBase.lUid,
                                userBase.sAvatarUrl,
                                presenterBase.sPresenterName,
                                userBase.iSubscribedCount.toLong(),
                                userProfile.tRecentLive?.sGameName ?: ""
                            )
                            return false
                        }

                    })
        } else {
            ServiceCenter.getService(IDLNAVideoModule::class.java)
                .bindingAuthorInfo(this, object : ViewBinder<MenuAnchorInfoView, PresenterActivityEx?>() {
                    override fun bindView(
                        view: MenuAnchorInfoView?,
                        item: PresenterActivityEx?
                    ): Boolean {
                        if (item == null) {
                            return false
                        }
                        // Only the video path records the presenter id in MenuRepository here.
                        MenuRepository.getInstance().setCurrentPresenterId(item.lUid)
                        fillView(
                            item.lUid,
                            item.sAvatar,
                            item.sNick,
                            item.lSubscribeCount,
                            item.tLive?.sGameName ?: ""
                        )
                        return false
                    }

                })
        }
        // Runs after binding is requested, so the observers and click listener are attached even
        // before the first presenter data arrives.
        checkSubscribe()
    }

    fun setAnchorInfoViewFocusDownId(toFocusId: Int) {
        mContainer?.let {
            FocusUtils.setNextFocus(it, toFocusId, View.FOCUS_DOWN)
        }
    }

    private fun fillView(
        presenterId: Long,
        avatarUrl: String?,
        name: String?,
        subscribeCount: Long,
        gameName: String
    ) {
        mGameName = gameName
        mAvatar = avatarUrl ?: ""
        mNickname = name ?: ""
        mPresenterId = presenterId
        // The avatar view gets the raw URL, which may be null. The cached mAvatar stores an empty
        // string instead.
        mIvAvatar?.display(avatarUrl)
        setAnchorName(name)
        // The count is formatted by NumberUtil and a fixed suffix is appended.
        mTvSubscribeCount?.text = NumberUtil.getNum(subscribeCount) + "订阅"
        mHasSettingInfo = true
        // Subscription state is queried only when logged in. For a logged-out user the toggle
        // keeps its current look until onLoginSuccess triggers the query.
        if (ServiceCenter.getService(ILoginModule::class.java).isLogin) {
            mSubscribeViewModel?.changeSubscribedUser(presenterId, true)
        }
    }

    private fun checkSubscribe() {
        mSubscribeViewModel?.let {
            it.mSubscribeState.observe(context as LifecycleOwner, mSubscribeStateObserver)
            it.mSubscribeAction.observe(context, mSubscribeActionObserver)
            it.mSubscribeErrorMsg.observe(context, mSubscribeErrorMgsObserver)
            val subscribeViewModel = it
            // A logged-out click sends the user-center event and changes nothing. A logged-in
            // click acts only when ClickUtil.canClick allows it.
            mContainer?.setOnClickListener { view ->
                if (!ServiceCenter.getService(ILoginModule::class.java).isLogin) {
                    ArkUtils.send(Event.ToUserCenterEvent())
                    return@setOnClickListener
                }
                if (ClickUtil.canClick()) {
                    if (view.isSelected) {
                        subscribeViewModel.unSubscribe()
                    } else {
                        subscribeViewModel.subscribe()
                    }
                    // Reports the intended new state, which is the inverse of the current
                    // selection. It uses the view model's mUid rather than mPresenterId.
                    subscribe(view.isSelected.not(), subscribeViewModel.mUid)
                }
            }
        }
    }

    private fun subscribe(subscribed: Boolean, uid: Long) {
        // A uid of 0 sends no report.
        if (uid == 0L) return
        val data = JsonObject()
        data.addProperty("uid", uid.toString())
        // The room type picks the curpage label and the event prefix (live or videoroom). The
        // direction picks subscription or unsubscription, giving four event names.
        if (isLiveRoom) {
            data.addProperty("curpage", "投屏直播间")
            if (subscribed) {
                Report.event("usr/click/live/subscription", data)
            } else {
                Report.event("usr/click/live/unsubscription", data)
            }
        } else {
            data.addProperty("curpage", "投屏点播间")
            if (subscribed) {
                Report.event("usr/click/videoroom/subscription", data)
            } else {
                Report.event("usr/click/videoroom/unsubscription", data)
            }
        }
    }

    private fun setAnchorName(name: String?) {
        // Names longer than 8 characters get maxEms 7, others get 8. For example, a 10-character
        // name is limited to 7 ems. A null name clears the text and leaves maxEms as it was.
        mTvNick ?: return
        if (name != null) {
            if (name.length > 8) {
                mTvNick?.maxEms = 7
            } else {
                mTvNick?.maxEms = 8
            }
        }
        mTvNick?.text = name
    }

    fun changeLive() {
    }

    /**
     * Delivered on a background thread. It refreshes the subscription state only for a presenter
     * already shown (id above 0) and only while the feature is enabled.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    fun onLoginSuccess(event: EventLogin.LoginSuccess?) {
        if (mPresenterId > 0 && DLNAFeatureConfigHelper.anchorInfoFeatureEnable()) {
            mSubscribeViewModel?.changeSubscribedUser(mPresenterId, true)
        }
    }

    fun setVisibility(visibility: Int) {
        // Requests made before any presenter data is filled are dropped, not remembered, so a
        // later fill does not apply them.
        if (mHasSettingInfo.not()) {
            return
        }
        mContainer?.visibility = visibility
    }

    fun release() {
        // Guarded by the same feature check as onCreate, so unregistering, unbinding and observer
        // removal happen only when onCreate set them up. This assumes the config has not changed
        // in between.
        if (DLNAFeatureConfigHelper.anchorInfoFeatureEnable()) {
            ArkUtils.unregister(this)
            if (isLiveRoom) {
                ServiceCenter.getService(ILiveInfoModule::class.java)
                        .unbindingPresenterLivingInfo(this)
            } else {
                ServiceCenter.getService(IDLNAVideoModule::class.java)
                        .unbindingAuthorInfo(this)
            }
            mSubscribeViewModel?.let {
                it.mSubscribeState.removeObserver(mSubscribeStateObserver)
                it.mSubscribeAction.removeObserver(mSubscribeActionObserver)
                it.mSubscribeErrorMsg.removeObserver(mSubscribeErrorMgsObserver)
            }
        }
    }
}
