/*
 * Shows the live list for one game category. start() packs the category id, name and entry page
 * into the intent, and onCreate reads them back and places a HomePageDynamicListFragment for that
 * category in the list container. A LivePlayerActivityHelper bound to this activity follows
 * onResume and onStop, and key presses go to LiveSecondHelper before the default handling. Each
 * resume also sends a page-show report with the entry page and game id and checks for upgrades.
 */
package com.dallevex.nftv.home.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.google.gson.JsonObject
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.base.BaseScreensaverActivity
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.list.HomePageDynamicListFragment
import com.dallevex.nftv.livingroom.LivePlayerActivityHelper
import com.dallevex.nftv.opensecond.LiveSecondHelper
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.protocol.NFTVCategoryInfo
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity
import com.dallevex.nftv.upgrade.api.UpgradeProperties
import com.dallevex.oak.componentkit.service.ServiceCenter

class CategoryLiveListActivity : BaseScreensaverActivity(), ILivePlayOnCurrentActivity {

    /**
     * Filled from the intent extras in initData; mGameId must be non-empty or the activity
     * finishes.
     */
    private var mGameId: String? = ""
    private var mGameName: String? = ""
    private var mEntryPage: String? = ""
    private val mPlayerHelper = LivePlayerActivityHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PUtil.setHardwareAcceleratedIfNeed(this, true)
        setContentView(R.layout.activity_category_live_list)
        initData()
        setView()
    }

    override fun getPlayerContainerId(): Int {
        return R.id.fl_player_container
    }

    /**
     * Ends the activity when there is no intent or when FP.empty reports the game id as empty; a
     * call from start() always carries a prefixed id such as "game-1".
     */
    private fun initData() {
        if (intent == null) {
            finish()
            return
        }
        mGameId = intent.getStringExtra(GAME_ID)
        mGameName = intent.getStringExtra(GAME_NAME)
        mEntryPage = intent.getStringExtra(ENTRY_PAGE)
        if (FP.empty(mGameId)) {
            finish()
            return
        }
    }

    override fun onResume() {
        super.onResume()
        report()
        UpgradeProperties.checkUpdate(this)
        mPlayerHelper.onResume()
    }

    override fun onStop() {
        super.onStop()
        mPlayerHelper.onStop()
    }

    private fun report() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("entry-page", mEntryPage)
        jsonObject.addProperty("gameId", mGameId)
        Report.event("sys/pageshow/c-livelist", jsonObject)
    }

    private fun setView() {
        if (supportFragmentManager == null) {
            finish()
            return
        }
        val categoryName = findViewById<TextView>(R.id.tv_category_name)
        val sp = ServiceCenter.getService(IDynamicConfigModule::class.java)
        // The dynamic config flag key_hide_category_list_title, false by default, hides the title
        // and gives the list container a dph75 top padding; otherwise the title shows mGameName.
        if (sp.getBoolean("key_hide_category_list_title", false)) {
            categoryName.visibility = View.GONE
            findView<View>(R.id.fl_category_list_container).setPadding(0,
                resources.getDimensionPixelOffset(R.dimen.dph75),0,0)
        } else {
            categoryName.text = mGameName
        }
        val fragment = HomePageDynamicListFragment.getFragment(
            mGameId,
            mGameName,
            "分类/" + mGameName
        )
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost that the transaction can be lost on restore.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_category_list_container, fragment)
            .commitAllowingStateLoss()


    }

    /**
     * LiveSecondHelper gets the key first; when it returns true the key is consumed and
     * super.onKeyDown is skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (LiveSecondHelper.doKeyDown(this, keyCode)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val GAME_ID = "key_param_game_id"
        private const val GAME_NAME = "key_param_game_name"
        private const val ENTRY_PAGE = "key_param_entry_page"
        @JvmStatic
        fun start(context: Context, category: NFTVCategoryInfo, entryPage: String?) {
            val intent = Intent(context, CategoryLiveListActivity::class.java)
            // The game id is prefixed, so iGameId 12 is sent as "game-12".
            intent.putExtra(GAME_ID, "game-" + category.iGameId)
            intent.putExtra(GAME_NAME, category.sName)
            intent.putExtra(ENTRY_PAGE, entryPage)
            context.startActivity(intent)
        }
    }
}
