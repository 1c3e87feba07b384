/*
 * Holds the views of a live-stream card: cover, description, audience and nickname corners, and
 * three corner marks. Two of the marks start as ViewStubs and are inflated only when their getters
 * are first called. A bind is expected to call resetCorners, set the Filled flags for the marks it
 * fills, then call updateCorners, which shows the filled marks and hides the rest.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.CornerMarkView;

public class LiveViewHolder extends RecyclerView.ViewHolder {
    public TvCoverImageView mCover;
    public FrameLayout mDeleteCover;
    public TextView mLiveDesc;
    public TextView mAudience;
    public TextView mNick;
    public View mAttendeeLayout;

    private ViewStub mLeftTop2Stub;
    private ViewStub mRightTopStub;
    private CornerMarkView mLeftTop2;
    private CornerMarkView mRightTop;
    private CornerMarkView mLeftTop1;

    /**
     * These flags record what the current bind filled. Only the three corner-mark flags feed
     * updateCorners; in this class the nickname and audience flags are only cleared by
     * resetCorners.
     */
    public boolean mLeftTop1Filled;
    public boolean mLeftTop2Filled;
    public boolean mRightTopFilled;
    public boolean mNickFilled;
    public boolean mAudienceFilled;

    /**
     * 观众图标的tag key
     */
    private static final int AUDIENCE_DRAWABLE_TAG = -5;

    public LiveViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }


    private void init(View itemView) {
        mCover = itemView.findViewById(R.id.live_cover_iv);
        mDeleteCover = itemView.findViewById(R.id.live_cover_fl);

        mAudience = itemView.findViewById(R.id.audience_corner);
        mLiveDesc = itemView.findViewById(R.id.live_desc_tv);

        mNick = itemView.findViewById(R.id.nickname_corner);

        mLeftTop1 = itemView.findViewById(R.id.left_top_corner1);
        mLeftTop2Stub = itemView.findViewById(R.id.left_top_corner2);
        mRightTopStub = itemView.findViewById(R.id.right_top_corner);

        mAttendeeLayout = itemView.findViewById(R.id.attendee_layout);
    }

    public void resetCorners() {
        mLeftTop1Filled = false;
        mLeftTop2Filled = false;
        mRightTopFilled = false;
        mAudienceFilled = false;
        mNickFilled = false;
    }

    public void updateCorners() {
        // Going through the lazy getters means the first updateCorners call inflates both stubs,
        // even when their marks end up hidden.
        getMLeftTop1().setVisibility(mLeftTop1Filled ? View.VISIBLE : View.GONE);
        getMLeftTop2().setVisibility(mLeftTop2Filled ? View.VISIBLE : View.GONE);
        getMRightTop().setVisibility(mRightTopFilled ? View.VISIBLE : View.GONE);
    }

    public CornerMarkView getMLeftTop1() {
        return mLeftTop1;
    }

    public CornerMarkView getMLeftTop2() {
        // A ViewStub can be inflated only once, so the inflated view is cached and returned on
        // every later call.
        if (mLeftTop2 == null) {
            mLeftTop2 = (CornerMarkView) mLeftTop2Stub.inflate();
        }
        return mLeftTop2;
    }

    public CornerMarkView getMRightTop() {
        if (mRightTop == null) {
            mRightTop = (CornerMarkView) mRightTopStub.inflate();
        }
        return mRightTop;
    }

    /**
     * 设置观众数量的drawable
     */
    public void setAudienceDrawable(int drawableResId) {
        Object drawableResTag = mAudience.getTag(AUDIENCE_DRAWABLE_TAG);
        if(drawableResTag instanceof Integer && drawableResTag.equals(drawableResId)) {
            return; //防止view复用时不停的更新
        }
        Resources res = mAudience.getResources();
        Drawable drawable = res.getDrawable(drawableResId);
        // setCompoundDrawables draws with the bounds already on the drawable, so explicit square
        // bounds of dpw19 pixels are set first.
        int dpw19 = res.getDimensionPixelOffset(R.dimen.dpw19);
        drawable.setBounds(0, 0, dpw19, dpw19);
        mAudience.setCompoundDrawables(drawable, null, null, null);
        // Storing the applied id lets the next call with the same id, for example on rebinding the
        // same card, return early.
        mAudience.setTag(AUDIENCE_DRAWABLE_TAG, drawableResId);
    }
}
