/*
 * Binds one live-room card and opens that live room when it is tapped. setData must run before any
 * click, because the click handler reads mData for the game name and room ids, and mLiveFrom picks
 * an extra stats event. setData fills the text views and loads the snapshot and avatar through
 * Fresco, asking the pipeline to resize them to sizes scaled by AutoUtils.
 */
package com.dallevex.android.pad.mainpage;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveActivity;
import com.dallevex.android.pad.live.LiveRoomEntry;
import com.zhy.autolayout.utils.AutoUtils;

public class LiveCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * These sizes are scaled by AutoUtils once, when the class loads, and are used only as the
     * resize targets for the image requests.
     */
    private static final int AVATAR_SIZE = 35;
    private static final int AVATAR_HEIGHT = AutoUtils.getPercentWidthSizeBigger(AVATAR_SIZE);
    private static final int AVATAR_WIDTH = AutoUtils.getPercentWidthSizeBigger(AVATAR_SIZE);
    private static final int SNAP_HEIGHT = AutoUtils.getPercentWidthSizeBigger(124);
    private static final int SNAP_WIDTH = AutoUtils.getPercentWidthSizeBigger(220);

    @BindView(R.id.snap_image)
    SimpleDraweeView mSnapImage;
    @BindView(R.id.room_name)
    TextView mRoomName;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.audience)
    TextView mAudience;
    @BindView(R.id.game)
    TextView mGame;

    private LiveFrom mLiveFrom;
    private LiveRoomEntry mData;

    public LiveCardViewHolder(final View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The origin-specific event is reported first. The common all-live event is then
            	// sent on every click, including when no origin was set.
            	if(mLiveFrom == LiveFrom.MainPage){
            		StatsService.getInstance().reportTimesEvent("Click/LiveShowPage/Hotcategeory", mData.mGameName);
            	}else if(mLiveFrom == LiveFrom.Search){
            		StatsService.getInstance().reportTimesEvent("Click/Search/Live");
            	}
                StatsService.getInstance().reportTimesEvent("Click/AllLive/Live", mData.mGameName);
                LiveActivity.startActivity(itemView.getContext(), mData.mPresenterUid, mData.mChannelId, mData.mSubChannelId);
            }
        });
        ButterKnife.bind(this, itemView);
        mSnapImage.setAspectRatio(1.7741935f);
    }
    
    public void setLiveFrom(LiveFrom liveFrom){
    	mLiveFrom = liveFrom;
    }

    public void setData(LiveRoomEntry data) {
        this.mData = data;
        // Both branches set visibility so that a recycled card does not keep the previous room's
        // tag state. INVISIBLE keeps the tag's space in the layout.
        if(data.mShowGameTag){
            mGame.setVisibility(View.VISIBLE);
            mGame.setText(data.mGameName);
        }else{
            mGame.setVisibility(View.INVISIBLE);
        }

        mNick.setText(data.mPresenterNick);
        // The audience count is shown as a plain decimal number with no formatting.
        mAudience.setText(String.valueOf(data.mAudienceCount));
        mRoomName.setText(data.mRoomName);
        

    	ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.mSnapImageUrl))
                .setResizeOptions(new ResizeOptions(SNAP_WIDTH, SNAP_HEIGHT))
                .build();
    	// Passing the view's current controller lets Fresco reuse it when the recycled view is
    	// rebound, instead of always building a new one.
    	PipelineDraweeControllerBuilder mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(mSnapImage.getController());
    	// The listener is the empty base class, so the load callbacks do nothing.
    	DraweeController snapController = mDraweeControllerBuilder
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
    	mSnapImage.setController(snapController);
    	
    	// The avatar goes through the same request and controller steps as the snapshot, with the
    	// square avatar resize target.
    	request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.mAvatarUrl))
                .setResizeOptions(new ResizeOptions(AVATAR_WIDTH, AVATAR_HEIGHT))
                .build();
    	mDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(mAvatar.getController());
    	DraweeController avatarController = mDraweeControllerBuilder
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
    	mAvatar.setController(avatarController);
    }
}
