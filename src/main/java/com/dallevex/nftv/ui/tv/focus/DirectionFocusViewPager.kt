/*
 * A ViewPager that routes focus search through DirectionOutFocusDecorateHelper, which can fall
 * back to the normal ViewPager search through superFocusSearch. It also turns off the pager's own
 * touch interception and its key handling.
 */
package com.dallevex.nftv.ui.tv.focus

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dallevex.nftv.ui.tv.focus.decoration.DirectionOutFocusDecorateHelper
import com.dallevex.nftv.ui.tv.focus.decoration.IDirectionFocusDecorate

class DirectionFocusViewPager  constructor(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) , IDirectionFocusDecorate{

    private  val mDirectionFocusDecorateHelper:DirectionOutFocusDecorateHelper

    init {
        mDirectionFocusDecorateHelper = DirectionOutFocusDecorateHelper(this,this)
    }



    override fun focusSearch(focused: View?, direction: Int) = mDirectionFocusDecorateHelper.focusSearch(focused,direction);

    override fun superFocusSearch(focused: View?, direction: Int): View? {
        return super.focusSearch(focused,direction)
    }

    /**
     * The pager never intercepts child touches, and executeKeyEvent returning false keeps it from
     * turning pages on arrow keys.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = false;

    override fun executeKeyEvent(event: KeyEvent) = false



}
