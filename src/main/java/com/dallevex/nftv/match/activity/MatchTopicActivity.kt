/*
 * Hosts a single match topic page. start passes the match id and name, and setView finishes the
 * activity when the id is missing or empty. Otherwise it places a HomeMatchListFragment for that
 * match in match_topic_container and shows the name. As an ILivePlayOnCurrentActivity, it supplies
 * fl_player_container as the player container and forwards onResume and onStop to a
 * LivePlayerActivityHelper. Key presses go to LiveSecondHelper first, and fall back to the default
 * handling.
 */
package com.dallevex.nftv.match.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.base.BaseScreensaverActivity
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.home.R
import com.dallevex.nftv.livingroom.LivePlayerActivityHelper
import com.dallevex.nftv.match.main.HomeMatchListFragment
import com.dallevex.nftv.opensecond.LiveSecondHelper
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity
import com.dallevex.nftv.upgrade.api.UpgradeProperties

class MatchTopicActivity : BaseScreensaverActivity(), ILivePlayOnCurrentActivity {

    /**
     * Stays empty until setView reads the name extra; while it is empty, onResume skips the
     * page-show report.
     */
    private var mMatchName: String = ""
    private val mPlayerHelper = LivePlayerActivityHelper(this)

    companion object {
        private const val MATCH_ID = "key_param_match_id"
        private const val MATCH_NAME = "key_param_match_name"

        @JvmStatic
        fun start(context: Context, matchId: String?, matchName: String?) {
            val intent = Intent(context, MatchTopicActivity::class.java)
            intent.putExtra(MATCH_ID, matchId)
            intent.putExtra(MATCH_NAME, matchName)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PUtil.setHardwareAcceleratedIfNeed(this, true)
        setContentView(R.layout.activity_match_topic)
        setView()
    }

    override fun getPlayerContainerId(): Int {
        return R.id.fl_player_container
    }

    override fun onResume() {
        super.onResume()
        if (!FP.empty(mMatchName)) {
            Report.event("sys/pageshow/single-topic", "name", mMatchName)
        }
        UpgradeProperties.checkUpdate(this)
        mPlayerHelper.onResume()
        // The referrer is set on a background thread after a 500 delay; with an empty name it
        // holds only the prefix.
        KHandlerThread.runAsync(Runnable { ReportSource.setRef("单开专题/" + mMatchName, "") }, 500)
    }

    override fun onStop() {
        super.onStop()
        mPlayerHelper.onStop()
    }

    private fun setView() {
        // For each missing value, finish() runs and then the return leaves setView.
        val intent: Intent = intent ?: finish().let { return }
        val matchId = intent.getStringExtra(MATCH_ID) ?: finish().let { return }
        if (FP.empty(matchId)) {
            finish()
            return
        }
        intent.getStringExtra(MATCH_NAME)?.let {
            mMatchName = it
        }
        val fm = supportFragmentManager ?: finish().let { return }
        val fragment = HomeMatchListFragment.getFragment(matchId, mMatchName)
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of it possibly not being restored.
        fm.beginTransaction()
            .replace(R.id.match_topic_container, fragment)
            .commitAllowingStateLoss()

        findViewById<TextView>(R.id.match_topic_name).text = mMatchName
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is consumed when LiveSecondHelper returns true; otherwise the default handling
        // runs.
        return LiveSecondHelper.doKeyDown(this, keyCode) || super.onKeyDown(keyCode, event)
    }

}
