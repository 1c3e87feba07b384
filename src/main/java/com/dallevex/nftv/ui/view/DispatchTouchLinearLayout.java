/*
 * LinearLayout that calls actionDown on each ACTION_DOWN in one of two places. When mDispatch is
 * true, the call happens on entry to dispatchTouchEvent, so taps that land on children are
 * reported too. When it is false, the call happens in onTouchEvent, so only touches no child
 * consumed are reported. Both overrides still return the superclass result, so reporting never
 * changes which view handles the touch.
 */
package com.dallevex.nftv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DispatchTouchLinearLayout extends LinearLayout {

    public interface DispatchTouchListener{
        void actionDown();
    }

    /**
     * Chooses which of the two overrides reports the touch; it is false until setListener changes
     * it.
     */
    private boolean mDispatch = false;
    private DispatchTouchListener mListener;

    public DispatchTouchLinearLayout( Context context) {
        super(context);
    }

    public DispatchTouchLinearLayout( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchLinearLayout( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mListener != null &&  mDispatch && ev.getAction() == MotionEvent.ACTION_DOWN){
            mListener.actionDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mListener != null &&  !mDispatch &&event.getAction() == MotionEvent.ACTION_DOWN){
            mListener.actionDown();
        }
        return super.onTouchEvent(event);
    }

    public void setListener(boolean dispatch,DispatchTouchListener listener) {
        mDispatch = dispatch;
        mListener = listener;
    }

}
