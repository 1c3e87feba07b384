/*
 * Lays out its image children as a horizontal carousel: one full-size view in the centre, with
 * neighbours scaled down by mscale and overlapping it by mOverlayWidth on each side, wrapping
 * around the child list. setSrc builds the children from banner items. Touches then drag the whole
 * row by updating mMoveDistance and requesting layout. On release a ValueAnimator eases the centre
 * view back to the base position, after which onAnimationEnd commits the new current index. A tap
 * without a drag opens the tapped item's link through EventBus events, and the drawing-order map
 * shared by drawing and hit testing is rebuilt on each layout that has children.
 */
package com.dallevex.android.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.duowan.HUYA.BannerItem;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.R;
import com.dallevex.android.common.stats.StatsService;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * banner 循环滚动
 */
public class RecyclerBanner extends AutoFrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Called from onAnimationEnd with the previous and new current child index, only when a drag
     * ends on a different child.
     */
    public interface CurrentChangedListener {
        void onCurrentChanged(int oldChild, int currentChild);
    }

    /**
     * Pixels by which each side view overlaps the view next to it toward the centre.
     */
    private int mOverlayWidth = 100;

    private int mTopBaseWidth;
    private int mTopBaseHeight;

    private int mTopBaseLeft;


    private int mSideBaseHeight;
    private int mSideBaseWidth;
    private int mSideBaseTop;

    /**
     * X of the ACTION_DOWN, the reference point for mMoveDistance.
     */
    private float mTouchX;

    /**
     * Horizontal drag offset from the touch-down point; negative means dragged left, which brings
     * the next child (index + 1) toward the centre. Reset to 0 when the release animation ends.
     */
    private int mMoveDistance;

    /**
     * Child hit at ACTION_DOWN; cleared once the finger moves more than 5 px, so a tap is
     * recognised only if down and up land on the same child without a drag.
     */
    private View mTouchView;


    /**
     * Left edge of the centre view as last laid out, used as the start value of the release
     * animation.
     */
    private int mTopViewLeft;

    private ValueAnimator mAnimator;

    private float mscale = 0.92f;

    private int mCurrentIndex = 0;

    /**
     * Width lost when the centre view shrinks to side size; a drag must exceed this before the
     * centre switches to a neighbour.
     */
    private int mZoomWidth;

    /**
     * Index that becomes current when the drag and its release animation finish.
     */
    private int mCurrentIndexAfterMove;

    /**
     * Maps drawing position to child index; the highest position is drawn last, on top.
     */
    private HashMap<Integer, Integer> mChildrenDrawingOrder;

    private ArrayList<BannerItem> mBannerItems;
    private CurrentChangedListener mCurrentChangedListener;

    public RecyclerBanner(Context context) {
        super(context);
    }

    public RecyclerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mTopBaseWidth = getResources().getDimensionPixelSize(R.dimen.mainpage_banner_width);
        mTopBaseHeight = getResources().getDimensionPixelSize(R.dimen.mainpage_banner_height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The banner's own height is forced to the centre view's height, so side views are centred
        // vertically inside it.
        layoutParams.height = mTopBaseHeight;
        setLayoutParams(layoutParams);

        // Example: a 1000 px wide centre view gives a side width of 920 and an mZoomWidth of 80.
        mSideBaseWidth = (int) (mTopBaseWidth * mscale);
        mSideBaseHeight = (int) (mTopBaseHeight * mscale);
        mSideBaseTop = (mTopBaseHeight - mSideBaseHeight) / 2;

        mZoomWidth = mTopBaseWidth - mSideBaseWidth;

        // Needed so getChildDrawingOrder is consulted and the centre view draws over its
        // overlapping neighbours.
        setChildrenDrawingOrderEnabled(true);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the release animation runs, events go to normal dispatch, so the drag logic below
        // does not run mid-animation.
        if (null != mAnimator && mAnimator.isRunning()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            int curTouchX = (int) ev.getX();
            mMoveDistance = (int) (curTouchX - mTouchX);
            if (Math.abs(mMoveDistance) > 5) {
                mTouchView = null;
            }
            requestLayout();
        } else if (action == MotionEvent.ACTION_DOWN) {
            //禁止列表左右滑动
            EventBus.getDefault().post(new BusEvent.EnableSwipe(false));
            // The hit test uses the drawing-order map, so the front-most of two overlapping
            // children is picked.
            mTouchView = getChildByPoint(ev.getX(), ev.getY());
            mTouchX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Both up and cancel animate the centre view from where it is now back to the centred
            // base left; onAnimationEnd then re-enables the outer list's swipe.
            mAnimator = ValueAnimator.ofInt(mTopViewLeft, mTopBaseLeft);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(this);
            mAnimator.addListener(this);
            mAnimator.start();
            View child = getChildByPoint(ev.getX(), ev.getY());
            // Cancel never counts as a tap, and a drag over 5 px has already cleared mTouchView.
            if (action == MotionEvent.ACTION_UP && null != mTouchView && child == mTouchView) {
                BannerItem tag = ((BannerItem) child.getTag());
                if (null != tag) {
                    String lowTarget = tag.sUrl.toLowerCase();
                    // Anything starting with http, https included, opens as a web page. The
                    // original link is what gets passed on.
                    if (lowTarget.startsWith("http")) {
                        StatsService.getInstance().reportTimesEvent("Click/LiveShowPage/Banner", tag.sSubject);
                        EventBus.getDefault().post(new BusEvent.ShowWeb(tag.sUrl, tag.sSubject));
                    } else {
                        // Each id is taken from the lowercased link by a lookbehind for its key
                        // and stays 0 if absent. Example: "live?channelid=12&subid=34&uid=56"
                        // gives 12, 34 and 56; the word boundary means "presenteruid=7" does not
                        // match uid.
                        long channelId = 0;

                        String channelId_pattern = "(?<=\\bchannelid=)\\d+";

                        Matcher matcher = Pattern.compile(channelId_pattern).matcher(lowTarget);
                        if (matcher.find()) {
                            channelId = Long.parseLong(matcher.group());
                        }

                        long subId = 0;

                        String subid_pattern = "(?<=\\bsubid=)\\d+";

                        matcher = Pattern.compile(subid_pattern).matcher(lowTarget);
                        if (matcher.find()) {
                            subId = Long.parseLong(matcher.group());
                        }

                        long presenteraId = 0;

                        String presenterId_pattern = "(?<=\\buid=)\\d+";
                        matcher = Pattern.compile(presenterId_pattern).matcher(lowTarget);
                        if (matcher.find()) {
                            presenteraId = Long.parseLong(matcher.group());
                        }
                        StatsService.getInstance().reportTimesEvent("Click/LiveShowPage/Banner", tag.sSubject);
                        EventBus.getDefault().post(new BusEvent.GoLive(channelId, subId, presenteraId));
                    }
                }
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
        // Down, move, up and cancel are all consumed here, so they are not passed on to the
        // children.
        return true;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No items have been set yet, so there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }

        boolean forword = mMoveDistance < 0;
        int absMoveD = Math.abs(mMoveDistance);

        // current width and height
        int currentH;
        int currentW;

        //layout top child
        int width = r - l;
        int height = b - t;

        int topBaseLeft = (width - mTopBaseWidth) / 2;

        mTopBaseLeft = topBaseLeft;

        int topRight = topBaseLeft + mTopBaseWidth;

        int rightLeft = topRight - mOverlayWidth + mMoveDistance;
        int rightRight = rightLeft + mSideBaseWidth;

        int leftRight = topBaseLeft - mSideBaseWidth + mOverlayWidth + mMoveDistance;
        int leftLeft = leftRight - mSideBaseWidth;

        ArrayList<View> needLayoutViews = new ArrayList<View>();

        View topView = getChildAt(mCurrentIndex);
        needLayoutViews.add(topView);

        // The centre view follows the finger one to one.
        int topViewLeft = topBaseLeft + mMoveDistance;
        mTopViewLeft = topViewLeft;

        currentW = mTopBaseWidth;
        currentH = mTopBaseHeight;
        // Past mZoomWidth the centre view shrinks by the excess, down to side width and keeping
        // its aspect, and the neighbour being dragged in becomes the index after move. Example:
        // top width 1000, side 920, drag -130 gives width 950 and index current + 1.
        if (absMoveD > mZoomWidth) {
            mCurrentIndexAfterMove = getCurrentIndexAfterMoved(forword);

            currentW = mTopBaseWidth - (absMoveD - mZoomWidth);

            currentW = Math.max(currentW, mSideBaseWidth);

            currentH = currentW * mTopBaseHeight / mTopBaseWidth;
        } else {

            mCurrentIndexAfterMove = mCurrentIndex;
        }

        int top = (mTopBaseHeight - currentH) / 2;
        topView.layout(topViewLeft, top, topViewLeft + currentW, top + currentH);
        topView.setVisibility(View.VISIBLE);

        //layout right
        //set view visibility
        int count = getChildCount();
        int offset = 1;
        // Right neighbours chain from the centre view's right edge, each overlapping the previous
        // by mOverlayWidth, until the right bound is passed or every other child is placed;
        // indices wrap modulo count.
        rightLeft = topViewLeft + currentW - mOverlayWidth;
        int topViewLeftAfterMove = rightLeft;
        while (offset < count && rightLeft <= r) {
            int position = (mCurrentIndex + offset) % count;
            View rightChild = getChildAt(position);
            needLayoutViews.add(rightChild);

            currentW = mSideBaseWidth;
            currentH = mSideBaseHeight;

            // The incoming right neighbour grows by the drag distance, capped at top size, so it
            // reaches full size as the drag continues.
            if (forword && offset == 1) {
                currentW += absMoveD;
                currentW = Math.min(currentW, mTopBaseWidth);
                currentH = currentW * mSideBaseHeight / mSideBaseWidth;
            }

            int rightChildTop = (mTopBaseHeight - currentH) / 2;

            rightRight = rightLeft + currentW;

            rightChild.layout(rightLeft, rightChildTop, rightRight, rightChildTop + currentH);
            rightChild.setVisibility(View.VISIBLE);
            rightLeft += currentW - mOverlayWidth;
            offset++;

        }

        //layout left
        offset = 1;
        // Left neighbours mirror the right ones, walking backwards from the centre with
        // wrap-around. With few children the same child can be reached from both sides; this loop
        // runs second, so its placement is the one kept.
        leftRight = topViewLeft + mOverlayWidth;
        while (offset < count && leftRight >= l) {
            int position = (mCurrentIndex - offset + count) % count;
            View leftChild = getChildAt(position);
            needLayoutViews.add(leftChild);

            currentW = mSideBaseWidth;
            currentH = mSideBaseHeight;

            if (!forword && offset == 1) {
                currentW += absMoveD;
                currentW = Math.min(currentW, mTopBaseWidth);
                currentH = currentW * mSideBaseHeight / mSideBaseWidth;
            }

            leftLeft = leftRight - currentW;
            // When dragging right, the first left neighbour is the incoming view, so its left edge
            // replaces the default taken from the first right neighbour.
            if (!forword && offset == 1) {
                topViewLeftAfterMove = leftLeft;
            }
            int leftChildTop = (mTopBaseHeight - currentH) / 2;

            leftChild.layout(leftLeft, leftChildTop, leftRight, leftChildTop + currentH);
            leftChild.setVisibility(View.VISIBLE);

            leftRight -= currentW - mOverlayWidth;
            offset++;
        }

        // Children not placed in this pass are hidden rather than left at stale positions.
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (!needLayoutViews.contains(child)) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        // The order follows the index after move, so the incoming view comes to the front as soon
        // as the drag passes mZoomWidth.
        changeDrawingOrder(mCurrentIndexAfterMove);

        // Once the centre is switching, mTopViewLeft tracks the incoming view's left edge, so
        // animation offsets are measured from it.
        if (mCurrentIndexAfterMove != mCurrentIndex) {
            mTopViewLeft = topViewLeftAfterMove;
        }

    }

    /**
     * src must be non-null. Each item becomes a rounded, stretched drawee tagged with its item,
     * which the tap handling reads; any previous children are dropped and the current index
     * returns to 0.
     */
    public void setSrc(ArrayList<BannerItem> src) {
        this.mBannerItems = src;
        removeAllViews();

        int count = src.size();

        float radius = getResources().getDimension(R.dimen.banner_radius);

        for (int i = 0; i < count; i++) {
            SimpleDraweeView iv = new SimpleDraweeView(getContext());
            iv.setClickable(true);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(RoundingParams.fromCornersRadius(radius))
                    .setPlaceholderImage(R.drawable.default_banner)
                    .build();
            iv.setHierarchy(hierarchy);
            BannerItem bannerItem = src.get(i);
            iv.setImageURI(bannerItem.sImage);

            iv.setTag(bannerItem);
            addView(iv);
        }

        mCurrentIndex = 0;
        changeDrawingOrder(mCurrentIndex);

    }

    // The top view is drawn last; the others alternate right/left by distance from it.
    private void changeDrawingOrder(int top) {
        // Example with 5 children and top 0: drawing positions 4, 3, 2, 1, 0 map to children 0, 1,
        // 4, 2, 3, so nearer neighbours draw above farther ones.
        int count = getChildCount();

        int last = count - 1;

        boolean left = true;

        mChildrenDrawingOrder = new HashMap<Integer, Integer>();

        mChildrenDrawingOrder.put(last, top);

        int order = last - 1;
        int right = order;

        while (order >= 0) {
            if (left) {
                left = false;
                mChildrenDrawingOrder.put(order, (last - right + top) % count);
            } else {
                left = true;
                mChildrenDrawingOrder.put(order, (top - (last - right) + count) % count);
                right--;
            }
            order--;
        }

    }

    /**
     * Walks drawing positions from front to back and returns the first child whose bounds hold the
     * point, or null, so overlapping areas resolve to the child drawn on top.
     */
    private View getChildByPoint(float x, float y) {
        int count = getChildCount();

        int index = count - 1;

        while (index >= 0) {
            int targetIndex = mChildrenDrawingOrder.get(index);
            View child = getChildAt(targetIndex);
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.contains((int) x, (int) y)) {
                return child;
            }
            index--;
        }

        return null;
    }

    /**
     * Steps one child forward or back with wrap-around. Example: with 4 children and current 0,
     * backward gives 3.
     */
    private int getCurrentIndexAfterMoved(boolean forword) {

        int currentIndex = mCurrentIndex;
        int count = getChildCount();
        if (forword) {
            currentIndex = (currentIndex + 1) % count;
        } else {
            currentIndex = (currentIndex - 1 + count) % count;
        }

        return currentIndex;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reads the map built by changeDrawingOrder, which must have run for the current child
        // count.
        return mChildrenDrawingOrder.get(i);
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Pairs with the EnableSwipe(false) posted on touch-down.
        EventBus.getDefault().post(new BusEvent.EnableSwipe(true));


        mMoveDistance = 0;

        // The new index is committed only here, after the animation, and the listener is told only
        // when it changed.
        if (mCurrentIndex != mCurrentIndexAfterMove) {
            final int oldIndex = mCurrentIndex;
            mCurrentIndex = mCurrentIndexAfterMove;
            if (null != mCurrentChangedListener) {
                mCurrentChangedListener.onCurrentChanged(oldIndex, mCurrentIndex);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();

        // Applies only the per-frame change, moving both the recorded left edge and the drag
        // distance, so onLayout places the centre view at the animated value; unchanged frames
        // skip the relayout.
        int offset = value - mTopViewLeft;
        if (offset != 0) {
            mTopViewLeft += offset;
            mMoveDistance += offset;
            requestLayout();
        }
    }


    public void setCurrentChangedListener(CurrentChangedListener currentChangedListener) {
        this.mCurrentChangedListener = currentChangedListener;
    }
}
