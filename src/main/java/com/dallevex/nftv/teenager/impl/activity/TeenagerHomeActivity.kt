/*
 * Teenager-mode TV home screen that shows a four-column grid of recommended items, a running clock
 * and an exit button. start() passes the password flag as an extra, and onCreate builds the views
 * before handing that flag to the teenager component's mode-time check. onResume asks the
 * presenter to refresh. The public updateView and onLoadError methods take in the results. A
 * layout listener asks for further pages near the end of the grid. The back key first moves focus
 * to the exit button and then opens a reusable exit dialog.
 */
package com.dallevex.nftv.teenager.impl.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.ark.ArkUtils
import com.duowan.ark.util.KLog
import com.dallevex.nftv.common.event.CommonEvent
import com.dallevex.nftv.protocol.NFTVYouthRecItem
import com.dallevex.nftv.teenager.api.ITeenagerComponent
import com.dallevex.nftv.teenager.api.ITeenagerUI
import com.dallevex.nftv.teenager.impl.R
import com.dallevex.nftv.teenager.impl.presenter.TeenagerHomePresenter
import com.dallevex.nftv.ui.app.BaseActivity
import com.dallevex.nftv.ui.dialog.ExitAppDialog
import com.dallevex.nftv.ui.list.DynamicListGridView
import com.dallevex.nftv.ui.list.state.ListStateViewHelper
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration
import com.dallevex.nftv.ui.util.AnimUtils
import com.dallevex.nftv.ui.util.ClockUtil
import com.dallevex.nftv.ui.widget.TvCoverImageView
import com.dallevex.nftv.util.UniversalClickUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

class TeenagerHomeActivity : BaseActivity() {


    companion object {
        private const val TAG = "TeenagerHomeActivity"

        @JvmStatic
        fun start(activity: Activity, needInputPassword: Boolean) {
            val intent = Intent(activity, TeenagerHomeActivity::class.java)
            // The flag is stored under the TAG string as its key, and onCreate reads it back with
            // that same key.
            intent.putExtra(TAG, needInputPassword)
            activity.startActivity(intent)
        }
    }

    private var mListView: DynamicListGridView? = null

    /**
     * Built during field initialisation with this activity, so it exists before onCreate and
     * before any view has been found.
     */
    private val mPresenter = TeenagerHomePresenter(this)

    /**
     * Created with no view; configListView attaches it to the list container, and the loading and
     * error calls depend on that attachment.
     */
    private val mStateHelper = ListStateViewHelper(null)

    private var mClockUtil: ClockUtil? = null

    private var mExitButton: TextView? = null

    /**
     * Only the UP edge is handled, moving focus to the exit button; other codes are ignored.
     */
    private val mEdgeListener = DynamicListGridView.OnFocusToEdgeListener {
        when (it) {
            DynamicListGridView.OnFocusToEdgeListener.UP -> {
                mExitButton?.requestFocus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_home)
        initView()
        // A missing extra defaults to true, but a null intent gives false.
        val needInputPassword = intent?.getBooleanExtra(TAG, true) ?: false
        ServiceCenter.getService(ITeenagerComponent::class.java).module
            .checkTeenagerModeTime(this, needInputPassword)
    }

    private fun initView() {
        mExitButton = (findViewById<TextView>(R.id.view_btn_teenager_exit).apply {
            setOnClickListener {
                TeenagerPasswordActivity.start(this@TeenagerHomeActivity, TeenagerPasswordActivity.TYPE_PASSWORD_EXIT)
            }
        })
        mClockUtil = ClockUtil(findViewById<TextView>(R.id.view_teenager_clock))
        mClockUtil?.start()
        configListView()
    }

    private fun configListView() {
        val listView: DynamicListGridView = findView(R.id.teenager_home_list)
        mListView = listView
        // If the grid has no layout manager, this crashes in debug builds and otherwise returns
        // early. In that case the adapter, edge listener, paging listener and state helper are
        // never set up, so updateView later finds no BaseRecyclerViewAdapter and drops its data.
        listView.layoutManager ?: run {
            ArkUtils.crashIfDebug("wtf VerticalGridView layout manager is null ")
            return
        }
        // With a view cache size of 0, views that scroll off are not kept in the item cache and
        // must be bound again through convert.
        listView.setItemViewCacheSize(0)
        listView.setNumColumns(4)
        listView.setFocusEdgePosition(0)
        listView.registerFocusEdgeListener(mEdgeListener)
        listView.adapter =
            object : BaseRecyclerViewAdapter<NFTVYouthRecItem>(this, null, R.layout.item_teenager_home) {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
                    val viewHolder = super.onCreateViewHolder(parent, viewType)
                    // Only below Lollipop does each card get a focus listener that scales it
                    // through AnimUtils; newer versions set nothing here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        viewHolder.itemView.setOnFocusChangeListener { view, hasFocus ->
                            AnimUtils.scaleViewSmaller(view, hasFocus)
                        }
                    }
                    return viewHolder
                }

                override fun convert(viewHolder: RecyclerViewHolder?, entity: NFTVYouthRecItem, position: Int) {
                    viewHolder?.run {
                        setText(R.id.aptv_live_card_title, entity.sTitle)
                        getView<TvCoverImageView>(R.id.tciv_live_card_cover).display(entity.sCoverUrl)
                        // The click listener is set again on every bind, so a recycled view always
                        // sends a play event for the item it currently shows.
                        UniversalClickUtil.setOnClickListener(convertView) {
                            ArkUtils.send(ITeenagerUI.PlayActionEvent(entity))
                        }
                    }
                }


            }

        listView.setFocusScrollStrategy(0)
        listView.addItemDecoration(
            LinearItemDecoration(
                RecyclerView.VERTICAL,
                resources.getDimensionPixelSize(R.dimen.dph36)
            )
        )
        listView.addItemDecoration(
            LinearItemDecoration(
                RecyclerView.HORIZONTAL,
                resources.getDimensionPixelSize(R.dimen.dph44)
            )
        )

        // Load the next page once one of the last two items has been laid out
        listView.setOnChildLaidOutListener { parent, view, position, id ->
            val adapter = listView.adapter ?: return@setOnChildLaidOutListener
            val dataCount = adapter.itemCount
            // Example: with 20 items, only positions 18 and 19 reach loadMore. Because the check
            // runs on every child layout, loadMore can be called several times for the same page.
            if (position < dataCount - 2) {
                return@setOnChildLaidOutListener
            }
            KLog.debug(TAG, "out position %d | item count %d ", position, dataCount)
            mPresenter.loadMore()
        }

        val container: FrameLayout = findView(R.id.teenager_home_list_container)
        mStateHelper.attach2View(container)
    }

    private fun showLoading() {
        mStateHelper.showLoading()
    }

    private fun hideLoading() {
        mStateHelper.hideLoading()
    }

    fun onLoadError(index: Int) {
        mStateHelper.onLoadError(index, true)
    }

    /**
     * A null list only hides the loading state. isReplace swaps the whole data set and then
     * focuses the first item, while false appends to the end. An adapter that is not a
     * BaseRecyclerViewAdapter is ignored.
     */
    fun updateView(list: List<NFTVYouthRecItem>?, isReplace: Boolean) {
        hideLoading()
        list?.let {
            when (val adapter = mListView?.adapter) {
                is BaseRecyclerViewAdapter<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val dataAdapter = adapter as BaseRecyclerViewAdapter<NFTVYouthRecItem>
                    if (isReplace) {
                        dataAdapter.clearAndAddList(it)
                        // The focus and selection are posted 200 ms later rather than done at
                        // once, so they run after the replaced items have been handed to the grid.
                        mListView?.postDelayed({
                            mListView?.requestFocus()
                            mListView?.setSelectedPosition(0)
                        }, 200)
                    } else {
                        dataAdapter.addData2End(it)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A refresh happens only while the presenter reports index 0. Resuming after pages have
        // loaded keeps the current list instead of reloading it.
        if (mPresenter.getCurrentIndex() == 0) {
            showLoading()
            mPresenter.refreshData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the clock started in initView and removes the edge listener registered in
        // configListView.
        mClockUtil?.end()
        mListView?.unregisterFocusEdgeListener(mEdgeListener)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Only ACTION_DOWN of the back key is consumed; its ACTION_UP and every other key
                // reach the default dispatch. The first back press resets the selection to 0 and
                // focuses the exit button, and a second press while that button has focus opens
                // the exit dialog.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (mExitButton?.hasFocus() == true) {
                        exitApp()
                    } else {
                        mListView?.setSelectedPosition(0)
                        mExitButton?.requestFocus()
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private var mExitDialog: ExitAppDialog? = null

    private fun exitApp() {
        // The dialog is created on first use and reused afterwards. Its listener sends
        // ExitAppEvent only when the callback value is true.
        if (mExitDialog == null) {
            mExitDialog = ExitAppDialog(this).apply {
                setListener {
                    if (it) {
                        ArkUtils.send(CommonEvent.ExitAppEvent())
                    }
                }
            }
        }
        mExitDialog?.show()
    }


}
