/*
 * Shows a titled list of match rounds that start passes in through the Intent. onCreate inflates
 * the layout, binds the views in initView, then setView reads the title and the parcelable list
 * and attaches an adapter whose convert calls fillRoundItem for each row. Each row shows both
 * teams' logos and names, a score or a start time, and a status badge chosen by iStatus. Only
 * rounds with a status of 1 or lower are clickable, and a click runs their action through
 * SpringBoard.
 */
package com.dallevex.nftv.match.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.base.BaseScreensaverActivity
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.home.R
import com.dallevex.nftv.protocol.NFTVMatchRound
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.ui.widget.TvRecyclerLayout
import com.dallevex.nftv.util.UniversalClickUtil
import com.dallevex.nftv.utils.SpringBoard

import java.text.SimpleDateFormat
import java.util.ArrayList

class MatchRoundActivity : BaseScreensaverActivity() {

    private lateinit var mTvTitle:TextView
    private lateinit var mRecyclerLayout : TvRecyclerLayout
    /**
     * Formats month-day hour:minute in the default locale and time zone; it is used only for
     * rounds that have not started.
     */
    private val mFormatTime = SimpleDateFormat("MM-dd HH:mm")

    companion object {
        private const val TITLE = "key_param_title"
        private const val DATA = "key_param_data"

        @JvmStatic
        fun start(context: Context, title: String?, list: ArrayList<NFTVMatchRound>) {
            val intent = Intent(context, MatchRoundActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putParcelableArrayListExtra(DATA, list)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_with_title)
        initView()
        setView()
    }

    private fun initView() {
        mTvTitle = findView(R.id.tv_title)
        mRecyclerLayout = findView(R.id.tv_list)
    }

    private fun setView() {
        val intent = intent ?: return
        val title = intent.getStringExtra(TITLE)
        val list = intent.getParcelableArrayListExtra<NFTVMatchRound>(DATA)
        // A missing title or list leaves the screen empty with no adapter; the activity is not
        // finished.
        if (title == null || list == null) {
            return
        }

        mTvTitle.text = title
        val adapter = object : BaseRecyclerViewAdapter<NFTVMatchRound>(this, list, R.layout.item_match_round_list) {
            override fun convert(viewHolder: RecyclerViewHolder?, entity: NFTVMatchRound, position: Int) {
                viewHolder ?: return
                fillRoundItem(viewHolder, entity)
            }
        }
        // The item-click callback does nothing; clicks are handled by the listener that
        // fillRoundItem sets on each row view.
        mRecyclerLayout.setAdapter<NFTVMatchRound>(adapter) { _, _, _, _, _ -> }
    }

    internal fun fillRoundItem(viewHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, item: NFTVMatchRound?) {
        // A row whose item or either team is null is returned from before any view is touched.
        if (null == item || null == item.tLeft || null == item.tRight) {
            return
        }
        // Status 0 (ended) and 1 (live) get a click action; higher values clear the listener so a
        // reused row view does not keep an earlier round's action.
        if (item.iStatus <= 1) {
            UniversalClickUtil.setOnClickListener(viewHolder.convertView) {
                ReportSource.setRef("赛程", "")
                SpringBoard.doAction(item.sAction)

            }
        } else {
            UniversalClickUtil.setOnClickListener(viewHolder.convertView, null)
        }

        val ivLeft = viewHolder.getView<SimpleDraweeView>(R.id.iv_left)
        val tvLeftName = viewHolder.getView<TextView>(R.id.tv_left_name)
        val ivRight = viewHolder.getView<SimpleDraweeView>(R.id.iv_right)
        val tvRightName = viewHolder.getView<TextView>(R.id.tv_right_name)
        val tvRoundName = viewHolder.getView<TextView>(R.id.tv_round_name)
        val tvScore = viewHolder.getView<TextView>(R.id.tv_score)
        val tvStatus = viewHolder.getView<TextView>(R.id.tv_status)
        ivLeft.setImageURI(item.tLeft.sTeamLogo)
        tvLeftName.text = item.tLeft.sTeamName
        ivRight.setImageURI(item.tRight.sTeamLogo)
        tvRightName.text = item.tRight.sTeamName
        tvRoundName.text = item.sRoundName
        when (item.iStatus) {
            0 -> {
                tvScore.text  = item.sVsScore
                // An ended round shows the replay label when it has an action, and the ended label
                // otherwise.
                tvStatus.text = if (FP.empty(item.sAction)) "已结束" else "回放"
                tvStatus.setBackgroundResource(R.drawable.shape_75a8ff_corner31)
            }

            1 -> {
                tvScore.text = item.sVsScore
                tvStatus.text = "直播中"
                tvStatus.setBackgroundResource(R.drawable.shape_ffa900_r31dp)
            }

            else -> {
                // lStartTime is in seconds and the formatter wants milliseconds, so for example 60
                // becomes 60000.
                tvScore.text  = mFormatTime.format(item.lStartTime * 1000)
                tvStatus.text = "未开始"
                tvStatus.setBackgroundResource(R.drawable.shape_75a8ff_corner31)
            }
        }
    }
}
