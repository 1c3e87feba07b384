/*
 * Frame layout that switches between three states of a search: a loading animation, a no-result
 * message and a vertical list of result sections. Child views are bound in onFinishInflate, so the
 * show methods may only be called after inflation. Each show method sets all three inner areas
 * itself, but none of them reverses hide, which makes the whole frame invisible and stops the
 * animation; making the frame visible again is up to the caller.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duowan.HUYA.GetResultByKeyWordRsp;
import com.dallevex.android.common.view.LoadingImageView;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.AutoFrameLayout;

public class SearchResultView extends AutoFrameLayout
{
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.loading)
    LoadingImageView mLoading;
    @BindView(R.id.no_result)
    LinearLayout mNoResult;
    @BindView(R.id.no_result_tip)
    TextView mNoResultTip;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public SearchResultView(Context context)
    {
        super(context);
    }

    public SearchResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding must come before the list setup below, because mRecyclerView is null until then.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            private int mOffset = getResources().getDimensionPixelSize(R.dimen.h7_5);
            private Drawable mDrawable = getResources().getDrawable(R.color.color_e5f5f5f5);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Every section after the first gets a gap above it the height of the h7_5
                // dimension; the first section sits flush.
                if(parent.getChildAdapterPosition(view) >= 1)
                {
                    // This sets the top offset rather than adding to it, so the gap is exactly
                    // mOffset.
                    outRect.top = mOffset;
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                super.onDraw(c, parent, state);
                // onDraw paints before the children, filling each gap above a section from
                // position 1 on with the colour drawable.
                for(int i = 0; i < parent.getChildCount(); ++i)
                {
                    View view = parent.getChildAt(i);
                    if(parent.getChildAdapterPosition(view) >= 1)
                    {
                        // The band runs from mOffset above the child's top down to its top,
                        // matching the gap made in getItemOffsets: a child at top 300 with a 15px
                        // offset gets a band from 285 to 300.
                        int top = view.getTop() - mOffset;
                        mDrawable.setBounds(parent.getLeft(), top, parent.getRight(), top + mOffset);
                        mDrawable.draw(c);
                    }
                }
            }
        });
    }

    public void hide()
    {
        setVisibility(View.INVISIBLE);
        mLoading.stopAnimation();
    }

    public void showLoading()
    {
        // This does not change the frame's own visibility, so after hide the loading state stays
        // unseen until the caller shows the frame.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mNoResult.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoading.startAnimation();
    }

    public void showNoResult(String keyword)
    {
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mLoading.stopAnimation();
        mNoResult.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);

        String tip = getResources().getString(R.string.no_search_result);
        // The no_search_result string is used as a format, and the keyword fills its placeholder.
        tip = String.format(tip, keyword);
        mNoResultTip.setText(tip);
    }

    public void showResult(GetResultByKeyWordRsp data, String keyword)
    {
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mLoading.stopAnimation();
        mNoResult.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // A new adapter per call replaces the previous one together with its response.
        SearchResultAdapter adapter = new SearchResultAdapter(getContext());
        adapter.setData(data, keyword);
        mRecyclerView.setAdapter(adapter);
    }
}
