/*
 * Overlays drawables on top of a FrameLayout's children and positions them around one child chosen
 * by resource id. The constructor builds a three-layer LayerDrawable: a content layer, a
 * state-driven description drawable filled from the subclass's buildInfo list, and a description
 * label layer drawn last. Layout and size changes set the wrapper's own bounds and raise a dirty
 * flag. The next draw then reads the content child's rect, lets updateInfoBounds size the info
 * drawables, and places the content layer on that rect. View state changes flow to the layers, and
 * the description drawable takes the bounds of whichever info entry matches the new state.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.drawable.LayerDrawableCompact;

import java.util.List;

public abstract class AbsCardWrapper extends FrameLayout {

    private static final String TAG = "AbsCardWrapper";

    /**
     * Root drawable painted in draw(). Its own bounds cover the whole view, but its layers keep
     * separately set bounds because its onBoundsChange does nothing.
     */
    private LayerDrawable mWrapper;

    private LayerDrawableCompact mContentDrawable;

    private LayerDrawableCompact mDescLabelDrawable;

    private StateListDrawable mDescDrawable;

    /**
     * Resource id of the child the overlays follow. It is -1 when neither the XML attribute nor
     * setMainContentId supplies one.
     */
    private int mContentId;

    /**
     * Looked up again on every measure, so a changed id or a swapped child takes effect at the
     * next measure pass. While it is null, no overlay is drawn.
     */
    private View mContent;

    /**
     * Set by layout and size changes and cleared by draw, so the content rect is recomputed once
     * per change rather than on every frame.
     */
    private boolean mBoundChanged;

    /**
     * Subclass-built state/drawable pairs. They are also the children of mDescDrawable, so the
     * bounds updateInfoBounds sets on them are what the description drawable copies.
     */
    private List<StateDrawable> mInfoStateDrawables;

    public AbsCardWrapper(@NonNull Context context) {
        this(context, null);
    }

    public AbsCardWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The content id comes only from XML attributes. With null attrs, it is left for
        // setMainContentId.
        mContentDrawable = new LayerDrawableCompact();
        mDescLabelDrawable = new LayerDrawableCompact();
        mDescDrawable = new StateListDrawable() {

            // Calls Drawable.setBounds directly, which records the rect. The empty onBoundsChange
            // below keeps the rect from being pushed into the child drawables.
            private void setBoundsInternal(Rect bounds) {
                super.setBounds(bounds);
            }

            // Left empty so that setting this drawable's bounds never resizes its children, whose
            // rects belong to updateInfoBounds.
            @Override
            protected void onBoundsChange(Rect bounds) {
            }

            @Override
            protected boolean onStateChange(int[] stateSet) {
                // Null during the constructor's first setState, because the wrapper pushes state
                // here before buildInfo has been called.
                if (mInfoStateDrawables == null) {
                    return true;
                }
                // take the bounds of the info drawable matching the new state
                for (StateDrawable stateDrawable : mInfoStateDrawables) {
                    // The first match wins, as in StateListDrawable's own lookup, so list order
                    // matters. An entry with an empty state array matches every state and belongs
                    // last.
                    if (StateSet.stateSetMatches(stateDrawable.mState, stateSet)) {
                        setBoundsInternal(stateDrawable.mDrawable.getBounds());
                        break;
                    }
                }
                return super.onStateChange(stateSet);
            }
        };

        mWrapper = new LayerDrawable(new Drawable[]{mContentDrawable, mDescDrawable, mDescLabelDrawable}) {

            // Empty so the wrapper's whole-view bounds are not forced onto the layers. Each layer
            // keeps the rect set in refreshBounds or draw.
            @Override
            protected void onBoundsChange(Rect bounds) {
            }

            @Override
            public ConstantState getConstantState() {
                KLog.debug(TAG, "mWrapper getConstantState call ");
                return super.getConstantState();
            }

            // Pushes the state to every stateful layer and reports whether any of them changed,
            // which tells the caller to redraw. Null and stateless layers are skipped.
            @Override
            protected boolean onStateChange(int[] stateSet) {
                boolean changed  = false;
                final int N = getNumberOfLayers();
                for (int i = 0; i < N; i++) {
                    Drawable dr = getDrawable(i);
                    if (dr == null || !dr.isStateful()) continue;
                    if (dr.setState(stateSet)) {
                        changed = true;
                    }
                }
                return changed;
            }


        };

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AbsCardWrapper);
            mContentId = array.getResourceId(R.styleable.AbsCardWrapper_contentViewId, -1);
            array.recycle();
        }
        // Without this, the framework skips draw() for this ViewGroup and calls only dispatchDraw,
        // so the overlays would never paint.
        setWillNotDraw(false);
        // With this callback, invalidations from the layers reach this view and trigger a redraw.
        mWrapper.setCallback(this);
        mWrapper.setState(getDrawableState());
        // buildInfo runs inside the base constructor, before the subclass's field initializers and
        // constructor body. Implementations can therefore rely only on their arguments and static
        // data.
        mInfoStateDrawables = buildInfo();
        //call subclass
        for (StateDrawable stateDrawable : mInfoStateDrawables) {
            // Each info drawable reports invalidations to mDescDrawable, which forwards them
            // through the wrapper to this view.
            stateDrawable.mDrawable.setCallback(mDescDrawable);
            mDescDrawable.addState(stateDrawable.mState, stateDrawable.mDrawable);
        }
        // 10000 is the top of the Drawable level range. StateListDrawable hands the level to its
        // current child, so level-aware children show in full.
        mDescDrawable.setLevel(10000);
    }

    protected abstract List<StateDrawable> buildInfo();

    /**
     * Called from draw after a layout or size change. It receives the content child's rect in this
     * view's coordinates and is expected to set bounds on the info drawables.
     */
    protected abstract void updateInfoBounds(List<StateDrawable> infoDrawables, Rect contentBound);

    public void cleanContentLabels() {
        mContentDrawable.cleanLayer();
    }

    public void cleanDescLabels() {
        mDescLabelDrawable.cleanLayer();
    }

    public void setMainContentId(int mainContentId) {
        this.mContentId = mainContentId;
    }

    public LayerDrawableCompact getContentLayer() {
        return mContentDrawable;
    }

    public LayerDrawableCompact getDescLayer() {
        return mDescLabelDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // findViewById returns null for -1 (View.NO_ID), so a missing id leaves mContent null.
        mContent = findViewById(mContentId);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds are in this view's own coordinates. A layout at l=40, t=0, r=340, b=120 gives (0,
        // 0, 300, 120).
        refreshWrapperBounds(0, 0, r - l, b - t);
        mBoundChanged = true;
    }

    private void refreshWrapperBounds(int l, int t, int r, int b) {
        mWrapper.setBounds(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshWrapperBounds(0, 0, w, h);
        mBoundChanged = true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        mWrapper.setState(getDrawableState());
    }

    @Override
    public void draw(Canvas canvas) {
        // Children and background are drawn first, so the overlays paint above them.
        super.draw(canvas);
        if (mBoundChanged) {
            mBoundChanged = false;
            // Done here rather than in onLayout so that mContent's position, including any
            // translation, is read as of this frame.
            refreshBounds();
        }
        if (mContent != null) {
            // Re-copies the current info drawable's rect on every frame, since a subclass may move
            // it between state changes. The label layer then shares that rect.
            Drawable current = mDescDrawable.getCurrent();
            if (current != null) {
                mDescDrawable.setBounds(current.getBounds());
            }
            mDescLabelDrawable.setBounds(mDescDrawable.getBounds());
            mWrapper.draw(canvas);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    private void refreshBounds() {
        if (mContent == null) {
            return;
        }
        // getX/getY include translation, and fractions truncate. For example, x 12.7, y 8 and size
        // 100x50 give (12, 8, 112, 58).
        float x = mContent.getX();
        float y = mContent.getY();
        Rect contentBound = new Rect((int) x, (int) y,(int) x + mContent.getWidth(), (int) y + mContent.getHeight());
        KLog.debug(TAG, "refreshBounds  content bound l-%d t-%d r-%d b-%d", contentBound.left, contentBound.top, contentBound.right, contentBound.bottom);
        updateInfoBounds(mInfoStateDrawables, contentBound);
        mContentDrawable.setBounds(contentBound);
    }

    /**
     * Pairs a state spec with the drawable shown for it. The private fields are read by the
     * enclosing class.
     */
    public static class StateDrawable {
        private final int[] mState;
        private final Drawable mDrawable;

        public StateDrawable(@NonNull int[] state, @NonNull Drawable drawable) {
            mState = state;
            mDrawable = drawable;
        }
    }
}
