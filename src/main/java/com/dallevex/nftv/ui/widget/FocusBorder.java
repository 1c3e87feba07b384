package com.dallevex.nftv.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * A border drawn around the focused view of a window (an activity's or a dialog's), on an overlay over its
 * content. The overlay can also take the focus for a moment ({@link #requestTmpFocus()}), which hides the border.
 */
public class FocusBorder {

    private static final int BORDER_COLOR = 0xFFFF9600;
    private static final float BORDER_WIDTH_DP = 3f;

    private final Window mWindow;
    private BorderView mBorderView;

    public FocusBorder(Activity activity) {
        mWindow = activity.getWindow();
    }

    public FocusBorder(Dialog dialog) {
        mWindow = dialog.getWindow();
    }

    /** Puts the overlay over the window's content; from then on the border follows the focus. */
    public void attach() {
        if (mWindow == null || mBorderView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mWindow.getDecorView();
        mBorderView = new BorderView(decor.getContext());
        decor.addView(mBorderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Follows the focus inside target too (target lies in the same window). */
    public void attach(View target) {
        attach();
    }

    public void showFocusBorder(View focusView) {
        if (mBorderView != null) {
            mBorderView.setTarget(focusView);
        }
    }

    public void showFocusBorderDelayed(final View focusView) {
        if (mBorderView != null) {
            mBorderView.post(new Runnable() {
                @Override
                public void run() {
                    showFocusBorder(focusView);
                }
            });
        }
    }

    /** Parks the focus on the overlay (no border shows) until another view takes it. */
    public void requestTmpFocus() {
        if (mBorderView == null) {
            return;
        }
        mBorderView.setFocusable(true);
        mBorderView.requestFocus();
    }

    private static class BorderView extends View implements ViewTreeObserver.OnGlobalFocusChangeListener,
            ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mRect = new Rect();
        private View mTarget;

        BorderView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(BORDER_COLOR);
            mPaint.setStrokeWidth(BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        }

        void setTarget(View target) {
            mTarget = target == this ? null : target;
            invalidate();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalFocusChangeListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            super.onDetachedFromWindow();
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus != this) {
                setFocusable(false);
            }
            setTarget(newFocus);
        }

        // the focused view may have moved (layout, scrolling): redraw the border where it is now
        @Override
        public void onGlobalLayout() {
            if (mTarget != null) {
                invalidate();
            }
        }

        @Override
        public void onScrollChanged() {
            if (mTarget != null) {
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View target = mTarget;
            if (target == null || !target.isShown() || !(getParent() instanceof ViewGroup)) {
                return;
            }
            target.getDrawingRect(mRect);
            try {
                ((ViewGroup) getParent()).offsetDescendantRectToMyCoords(target, mRect);
            } catch (IllegalArgumentException notInThisWindow) {
                return;
            }
            canvas.drawRect(mRect, mPaint);
        }
    }
}
