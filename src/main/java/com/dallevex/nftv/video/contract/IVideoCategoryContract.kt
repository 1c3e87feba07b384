/*
 * Groups the view, presenter and bridge interfaces for the video category screen. The presenter
 * loads the tab menu and paged theme lists, then pushes results to the activity view. The fragment
 * view shows content, loading and error states, and asks the bridge for more pages, retries and
 * the selected tab.
 */
package com.dallevex.nftv.video.contract

import com.dallevex.nftv.protocol.NFTVListThemeV2
import com.dallevex.nftv.protocol.NFTVVideoTabItem
import java.util.ArrayList

interface IVideoCategoryContract {
    interface IVideoCategoryActivityView{

        /**
         * 显示分类菜单列表
         *
         * @param list 分类菜单列表
         * @param selectIndex 默认选择位置
         */
        fun setCategoryMenuListView(list: ArrayList<NFTVVideoTabItem>, selectIndex:Int)


        /**
         * 显示二级分类视频列表
         *
         * @param list 二级分类视频列表
         * @param isReplace 如果为true，不累加。否则为累加
         */
        fun setCategoryContentView(list: ArrayList<NFTVListThemeV2>, isReplace:Boolean)


        /**
         * 显示二级分类视频列表页面错误列表
         *
         * @param isContent 是否为内容错误提示信息
         */
        fun showCategoryErrorView(isContent:Boolean)
    }

    interface IVideoCategoryFragmentView{

        /**
         * 显示二级分类视频列表
         *
         * @param list 二级分类视频列表
         * @param isReplace 如果为true，不累加。否则为累加
         */
        fun setCategoryContentView(list: ArrayList<NFTVListThemeV2>, isReplace:Boolean)


        /**
         * 显示二级分类视频列表页面错误列表
         */
        fun showCategoryErrorView()


        /**
         * 加载显示中
         */
        fun showLoading()


        /**
         * 当前界面是否为错误状态
         */
        fun currentIsErrorState():Boolean
    }

    /**
     * Lets a fragment reach its host for paging, retry and the selected tab; currentTabItem pairs
     * the tab name with its id.
     */
    interface IVideoActivityFragmentBridge{

        fun loadCategoryContentMore()


        fun onErrorButtonClick()

        /**
         * 当前选中的tabItem
         */
        fun currentTabItem(): Pair<String, String>
    }

    interface IVideoCategoryPresenter{

        fun loadCategoryMenuList()

        /**
         * selectIndex is a position in the menu list last delivered through
         * setCategoryMenuListView.
         */
        fun loadCategoryContentStart(selectIndex:Int)

        fun loadCategoryContentMore()

        /**
         * 当前选中的tabItem
         */
        fun currentTabItem():Pair<String,String>

    }
}
