/*
 * A FrameLayout that builds the startup ad overlay on demand: a timer row with time text, a split
 * mark and a skip label, plus a bottom-right hint text. The timer row is inflated on the first
 * showTimerText call. Until then showSkipView and hideTimer do nothing, and showClickHintView adds
 * one more hint view on each call.
 */
package com.dallevex.nftv.ad.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;

public class AdStartupViewContainer extends FrameLayout {

    private TextView mTvTime;
    private View mTvSplit;
    private TextView mTvSkip;
    private View mTimerView;

    public AdStartupViewContainer(Context context) {
        super(context);
    }

    public AdStartupViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdStartupViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addTimerView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this parent with attachToRoot false yields FrameLayout params for the
        // row without attaching it; addView attaches it below.
        View timerView = inflater.inflate(R.layout.view_ad_startup_timer, this, false);

        mTvTime = timerView.findViewById(R.id.tv_ad_timer);
        mTvSplit = timerView.findViewById(R.id.v_ad_split);
        mTvSkip = timerView.findViewById(R.id.tv_ad_skip);
        mTimerView = timerView;

        addView(timerView);
    }

    private void addClickHintView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView hintView = (TextView) inflater.inflate(R.layout.view_ad_text, this, false);
        // The cast holds because the view was inflated with this FrameLayout as parent; the
        // gravity pins the hint to the bottom-right corner.
        LayoutParams lp = (LayoutParams) hintView.getLayoutParams();
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The string resource is parsed as HTML, so any markup in it renders as styled text.
        hintView.setText(Html.fromHtml(BaseApp.gContext.getString(R.string.ad_startup_text_see_detail)));
        addView(hintView);
    }

    public final void showTimerText(String timerText) {
        // A null time view means the row has not been inflated yet, so the first call creates it.
        if (mTvTime == null) {
            addTimerView();
        }

        mTvTime.setText(timerText);
    }

    public final void showSkipView() {
        // Both null checks make this a no-op until showTimerText has created the row.
        if (mTvSplit != null) {
            mTvSplit.setVisibility(View.VISIBLE);
        }
        if (mTvSkip != null) {
            mTvSkip.setText(Html.fromHtml(BaseApp.gContext.getString(R.string.ad_startup_text_skip)));
            mTvSkip.setVisibility(View.VISIBLE);
        }
    }

    public void showClickHintView() {
        // There is no guard here, so repeated calls stack several hint views.
        addClickHintView();
    }

    public void hideTimer() {
        if (mTimerView != null) {
            // GONE also removes the row from layout, not just from sight.
            mTimerView.setVisibility(View.GONE);
        }
    }
}
