/*
 * Connects one AbsAnchorInfoItem to the activity's SubscribeViewModel. configSubscribeBtn reads a
 * dynamic config flag and may hide the button. create() then observes the model's state, error and
 * count LiveData and routes button clicks to subscribe or unSubscribe. release() removes those
 * observers. The flag must be set before create() and left unchanged until release(), because both
 * methods check it, and a change in between would leave observers attached.
 */
package com.dallevex.nftv.room.anchor

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.view.View

import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.room.model.SubscribeViewModel
import com.dallevex.nftv.room.model.ViewModelFactory
import com.dallevex.nftv.ui.app.BaseActivity
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.util.ClickUtil
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.oak.componentkit.service.ServiceCenter

open class BaseAnchorInfoProvider(
        private val context: Context,
        private val infoItem: AbsAnchorInfoItem) {

    /**
     * The model is scoped to the activity, so providers in the same BaseActivity share one
     * instance. Any other context yields null, and create() and release() then do nothing.
     */
    protected val mSubscribeViewModel: SubscribeViewModel? = if (context is BaseActivity) {
        ViewModelProviders.of(context, ViewModelFactory()).get(SubscribeViewModel::class.java)
    } else null
    /**
     * Defaults to true, so create() wires everything even if configSubscribeBtn is never called.
     */
    private var mShowSubscribeBtn = true

    fun configSubscribeBtn(dynamicConfigKey: String) {
        // The flag comes from IDynamicConfigModule.getBoolean with true passed as the second
        // argument.
        mShowSubscribeBtn = ServiceCenter.getService(IDynamicConfigModule::class.java).getBoolean(dynamicConfigKey, true)
        if (!mShowSubscribeBtn) {
            infoItem.hideSubscribeBtn()
            val subscribeButton: View? = infoItem.getSubscribeButton()
            if (subscribeButton != null) {
                // Making the button unfocusable keeps D-pad focus from landing on a button the
                // item has hidden.
                subscribeButton.isFocusable = false
            }
        }
    }

    open fun showSubscribeBtn(): Boolean {
        return mShowSubscribeBtn
    }

    /**
     * Shows or hides the anchor info block (the item's own views).
     */
    open fun setVisibility(visibility: Int) {
        infoItem.setVisibility(visibility)
    }

    /**
     * The subscribe button may be null here, because getSubscribeButton defaults to null.
     */
    open fun setAnchorFocusDownId(id: Int) {
        FocusUtils.setNextFocus(infoItem.getSubscribeButton(), id, View.FOCUS_DOWN)
        FocusUtils.setNextFocus(infoItem.getToLiveRoomView(), id, View.FOCUS_DOWN)
    }

    open fun create() {
        if (mSubscribeViewModel != null && mShowSubscribeBtn) {

            // Observers are tied to the activity's lifecycle, which requires the context to be a
            // LifecycleOwner.
            mSubscribeViewModel.mSubscribeState.observe(context as LifecycleOwner, mSubscribeStateObserver)
            mSubscribeViewModel.mSubscribeErrorMsg.observe(context, mSubscribeErrorMgsObserver)
            mSubscribeViewModel.mSubscribeCount.observe(context, mSubscribeCountObserver)
            val subscribeButton = infoItem.getSubscribeButton()
            if (subscribeButton != null) {
                // A selected button is treated as already subscribed, so a click on it
                // unsubscribes.
                subscribeButton.setOnClickListener(View.OnClickListener { view: View ->
                    if (ClickUtil.canClick()) {
                        if (view.isSelected()) {
                            mSubscribeViewModel.unSubscribe()
                        } else {
                            mSubscribeViewModel.subscribe()
                        }
                        // Passes the opposite of the button's selection, meaning the requested new
                        // state, together with the model's mUid.
                        subscribe(!view.isSelected(), mSubscribeViewModel.mUid);
                    }
                })
            }
        }
    }

    /**
     * Hook for subclasses, called only with a nonzero uid; the default does nothing.
     */
    open fun subscribeAction(subscribe:Boolean,uid:Long) {
    }

    private fun subscribe(subscribe:Boolean,uid:Long) {
        // A uid of 0 skips the hook entirely.
        if (uid==0L) return
        subscribeAction(subscribe,uid)

    }

    /**
     * Must mirror create(): the same null and flag checks decide whether there is anything to
     * remove.
     */
    open fun release() {
        if (mSubscribeViewModel != null && mShowSubscribeBtn) {
            mSubscribeViewModel.mSubscribeState.removeObserver(mSubscribeStateObserver)
            mSubscribeViewModel.mSubscribeErrorMsg.removeObserver(mSubscribeErrorMgsObserver)
            mSubscribeViewModel.mSubscribeCount.removeObserver(mSubscribeCountObserver)
        }
    }

    /**
     * Each non-null error message is shown as a toast.
     */
    private var mSubscribeErrorMgsObserver = Observer<String> {  s ->
            if (s==null)return@Observer
            TvToast.text(s)
    }

    /**
     * A null value is dropped, so the item keeps its last shown state.
     */
    private var mSubscribeStateObserver = Observer<Boolean> { b ->
        if (b==null)return@Observer
        infoItem.setSubscribeState(b)
    }

    /**
     * A null count is ignored, leaving the displayed count as it was.
     */
    private var mSubscribeCountObserver = Observer<Long> {l ->
        if (l!=null){
            infoItem.setSubscribeCount(l)
        }

    }
}
