/*
 * A FrameLayout that stacks three children (a player container, a loading cover and an inflated
 * indicator) and hands playback work to a TvStationPlayerWrapper built around this view. The
 * wrapper reaches back through the container and indicator getters, and through playNext and
 * hasNextPlayItem, which forward to the station view set by attach. A click on the view is
 * throttled by ClickUtil.canClick and then asks the wrapper to jump to the room.
 */
package com.dallevex.nftv.tvstation.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.tvstation.ITvStationContract;
import com.dallevex.nftv.util.ClickUtil;

public class TvStationPlayerView extends FrameLayout implements ITvStationContract.ITvStationPlayerView {

    /**
     * This field initializer runs before any constructor calls initView, so the wrapper exists
     * before the containers and indicator that its getters return.
     */
    private ITvStationContract.IPlayerWrapper mPlayerWrapper = new TvStationPlayerWrapper(this);
    private ITvStationContract.ITvStationView mTvStationView = null;
    private FrameLayout mPlayerContainer;
    private FrameLayout mLoadingContainer;
    private View mIndicatorView;
    private TextView mHintText1;
    private TextView mHintText2;

    public TvStationPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public TvStationPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TvStationPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are drawn in the order they are added, so the loading cover sits above the player
     * and the indicator sits above both.
     */
    private void initView(Context context) {
        FrameLayout playerContainer = new FrameLayout(context);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout loadingContainer = new FrameLayout(context);
        loadingContainer.setBackgroundResource(R.color.color_001128);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, layoutParams1);
        addView(loadingContainer, layoutParams2);
        mPlayerContainer = playerContainer;
        mLoadingContainer = loadingContainer;

        // Inflated with attachToRoot false so that the layout params from the XML root are
        // resolved against this parent; the view is then added explicitly below.
        View indicatorView = LayoutInflater.from(context).inflate(R.layout.view_player_indicator, this, false);
        TextView hintText1 = indicatorView.findViewById(R.id.tv_play_indicator_hint1);
        TextView hintText2 = indicatorView.findViewById(R.id.tv_play_indicator_hint2);
        mIndicatorView = indicatorView;
        mHintText1 = hintText1;
        mHintText2 = hintText2;
        addView(indicatorView);

        setOnClickListener(v -> {
            if (ClickUtil.canClick()) {
                mPlayerWrapper.jumpRoom(v);
            }
        });
    }

    public boolean startPlay(NFTVListItem item, String currentTag, boolean shouldFetch) {
        return mPlayerWrapper.startPlay(item, currentTag, shouldFetch);
    }

    public void onInVisibleToUser() {
        mPlayerWrapper.onInVisibleToUser();
    }

    public void onVisibleToUser() {
        mPlayerWrapper.onVisibleToUser();
    }

    public void attach(ITvStationContract.ITvStationView view) {
        mTvStationView = view;
    }

    @Override
    public boolean playNext() {
        // Returns false while no station view has been attached.
        return mTvStationView != null && mTvStationView.playNext();
    }

    @Override
    public NFTVListItem hasNextPlayItem() {
        // Requires attach to have been called first, because mTvStationView is dereferenced
        // without a null check here.
        return mTvStationView.hasNextPlayItem();
    }

    @Override
    public FrameLayout getLoadingContainer() {
        return mLoadingContainer;
    }

    @Override
    public FrameLayout getPlayerContainer() {
        return mPlayerContainer;
    }

    @Override
    public View getIndicatorView() {
        return mIndicatorView;
    }

    @Override
    public void setHintText(String text1, String text2) {
        // Every call makes the indicator visible. The second line is hidden whenever FP.empty
        // reports text2 as empty, so a single-line hint leaves no blank row.
        mIndicatorView.setVisibility(View.VISIBLE);
        mHintText1.setText(text1);
        if (FP.empty(text2)) {
            mHintText2.setVisibility(View.GONE);
        } else {
            mHintText2.setText(text2);
            mHintText2.setVisibility(View.VISIBLE);
        }
    }
}
