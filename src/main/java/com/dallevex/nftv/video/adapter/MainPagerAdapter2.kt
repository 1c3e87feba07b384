/*
 * Supplies the main tab pager with one fragment per tab, taking the tab count and tab items from
 * MainTabAdapter. getItem picks the fragment class from the tab id and records the result in a
 * cache keyed by tab item, which getFragment and getFragmentByIndex read to reach the fragment
 * shown for a tab. destroyItem removes the tab's cache entry, and because entries hold weak
 * references a collected fragment reads as absent and is rebuilt by the next getItem.
 */
package com.dallevex.nftv.video.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.util.ArrayMap
import android.view.ViewGroup
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.home.category.HomeCategoryListFragment
import com.dallevex.nftv.home.main.list.HomePageDynamicListFragment
import com.dallevex.nftv.match.main.HomeMatchListFragment
import com.dallevex.nftv.protocol.NFTVMainTabItem
import com.dallevex.nftv.tvstation.TvStationFragment
import com.dallevex.nftv.user.UserHistoryFragment
import com.dallevex.nftv.user.UserSubscribeFragment
import java.lang.ref.WeakReference

class MainPagerAdapter2(fm: FragmentManager, private val mTabAdapter: MainTabAdapter)
    : FragmentStatePagerAdapter(fm) {

    /**
     * Weak references leave fragments free to be collected; lookups rely on the equality of
     * NFTVMainTabItem keys.
     */
    private val mFragCache = ArrayMap<NFTVMainTabItem, WeakReference<Fragment>>()

    override fun getCount(): Int = mTabAdapter.getItemCount()

    override fun getItem(position: Int): Fragment? {
        val item = mTabAdapter.getItem(position) ?: return null
        // A cached fragment that is still alive is returned instead of building a new one.
        val cacheFrag = mFragCache[item]?.get()
        if (cacheFrag != null) {
            return cacheFrag
        }
        // Four fixed ids map to their own fragments; otherwise an id starting with conf_match, for
        // example conf_match_a, gets a match list, and any other id, null included, gets a dynamic
        // list.
        val frag = when (item.sTabId) {
            "fix-category" -> {
                HomeCategoryListFragment()
            }
            "game-tvstation" -> {
                TvStationFragment()
            }
            "fix-subscribe" -> {
                UserSubscribeFragment()
            }
            "fix-history" -> {
                UserHistoryFragment()
            }
            else -> {
                if (item.sTabId?.startsWith("conf_match") == true) {
                    HomeMatchListFragment.getFragment(item.sTabId, item.sTabName)
                } else {
                    HomePageDynamicListFragment.getFragment(item.sTabId, item.sTabName, "")
                }
            }
        }

        mFragCache[item] = WeakReference(frag)
        KLog.debug("HOME_PAGE", "create fragment $frag")
        return frag
    }

    @Suppress("DEPRECATION")
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        val item = mTabAdapter.getItem(position)
        if (item != null) {
            KLog.info("HOME_PAGE", "destroyItem fragment, tabName:${item.sTabName}, tabId:${item.sTabId}")
            // After removal, getFragment returns null for this tab until getItem runs for it
            // again.
            mFragCache.remove(item)
        } else {
            KLog.info("HOME_PAGE", "destroyItem fragment: $position")
        }
    }

    /**
     * 根据Tab匹配的视图Fragment
     */
    fun getFragment(item: NFTVMainTabItem): Fragment? {
        return mFragCache[item]?.get()
    }

    fun getFragmentByIndex(index: Int): Fragment? {
        // A position with no tab item yields null.
        val item = mTabAdapter.getItem(index) ?: return null
        return getFragment(item)
    }

}
