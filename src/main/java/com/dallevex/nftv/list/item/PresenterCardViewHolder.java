/*
 * Shows a presenter card with an avatar, a name, a description and a Lottie indicator that plays
 * while the presenter is marked as live. Showing the holder starts the indicator if the presenter
 * is live, registers the holder on the ArkUtils event bus and adds a lifecycle observer. Hiding
 * the holder stops the indicator, unregisters it and removes the observer. While the holder is
 * registered, a tab-unselected event hides it, and a live-room event either turns the indicator
 * off or restores it. The lifecycle observer repeats hide on pause and show on resume, so the bus
 * registration follows the host's lifecycle.
 */
package com.dallevex.nftv.list.item;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

public class PresenterCardViewHolder extends NFTVDynamicViewModelViewHolder {

    private static final String TAG = "PresenterCardViewHolder";
    private final TvAvatarImageView mTaivAvatar;
    private final AppCompatTextView mName;
    private final AppCompatTextView mDesc;
    private final int mItemHeight;
    private final RecyclerStateImageWrapper mAvatar;
    /**
     * Set by setLifeCycleComponent; while it is null, show and hide skip adding or removing the
     * lifecycle observer.
     */
    private LifecycleOwner mLifecycle;
    private final LottieAnimationStateView mStateView;
    private final LifecycleObserver mObserver;
    /**
     * This stored live flag is kept apart from the indicator's visibility, so that show and a room
     * exit can restore the indicator after it was hidden.
     */
    private boolean mIsLiving = false;

    public PresenterCardViewHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(
                R.layout.layout_presenter_item, view));
        mTaivAvatar = itemView.findViewById(R.id.taiv_presenter_item_avatar);
        mAvatar = new RecyclerStateImageWrapper(mTaivAvatar);
        mName = itemView.findViewById(R.id.aptv_presenter_item_name);
        mDesc = itemView.findViewById(R.id.aptv_presenter_item_desc);
        mStateView = itemView.findViewById(R.id.loading_iv);
        mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph298);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }

        // The observer holds the holder only weakly, so registering the observer with a lifecycle
        // does not by itself keep this holder reachable.
        mObserver = new LifecycleObserver(this);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public void reset() {
        // Only the texts are cleared here; the avatar, the live flag and the indicator keep their
        // state until they are set again.
        mName.setText(null);
        mDesc.setText(null);
    }

    public void displayAvatar(String avarUrl) {
        mAvatar.display(avarUrl);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    @Override
    protected void setLifeCycleComponent(ViewModelProvider viewModelProvider, LifecycleOwner lifecycle) {
        super.setLifeCycleComponent(viewModelProvider, lifecycle);
        mLifecycle = lifecycle;
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mAvatar.attach2RecyclerView(recyclerView);
        onHolderViewShow();
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mAvatar.detachFromRecyclerView(recyclerView);
        onHolderViewHide();
    }

    private void onHolderViewShow() {
        show();
        if (mLifecycle != null) {
            mLifecycle.getLifecycle().addObserver(mObserver);
        }
    }

    private void onHolderViewHide() {
        hide();
        if (mLifecycle != null) {
            mLifecycle.getLifecycle().removeObserver(mObserver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTabChanged(Events.RecommendTabUnSelectedEvent event) {
        KLog.info(TAG, "===onTabChanged->=====");
        // Runs the full hide path, so after this event the holder stops receiving bus events until
        // it is shown or resumed again.
        onHolderViewHide();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLivePlayEvent(LiveEvent.LiveRoomEvent eve) {
        KLog.info(TAG, "===onLivePlayEvent:" + eve.exitRoom);
        // When exitRoom is true, the indicator is restored from mIsLiving; any other room event
        // turns it off, even for a live presenter. The stored flag is not changed in either case.
        if(eve.exitRoom) {
            setLivingStateView(mIsLiving);
        } else {
            setLivingStateView(false);
        }
    }

    private void show() {
        setLivingStateView(mIsLiving);
        ArkUtils.register(this);
    }

    private void hide() {
        setLivingStateView(false);
        ArkUtils.unregister(this);
    }

    /**
     * Updates both the stored flag and the indicator at once; the flag is what show and a room
     * exit read later.
     */
    public void setLivingState(boolean isLiving) {
        mIsLiving = isLiving;
        setLivingStateView(isLiving);
    }

    private void setLivingStateView(boolean isLiving) {
        if (!isLiving) {
            mStateView.cancelAnimation();
            mStateView.setVisibility(View.GONE);
        } else {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.playAnimation();
        }
    }

    public boolean isLiving() {
        // Reports the indicator's current visibility, not the stored flag. It is therefore false
        // while the holder is hidden or after a non-exit room event, even when
        // setLivingState(true) was called.
        return mStateView.getVisibility() == View.VISIBLE;
    }

    private static class LifecycleObserver implements DefaultLifecycleObserver {

        private final WeakReference<PresenterCardViewHolder> holderWeakReference;

        private LifecycleObserver(PresenterCardViewHolder holder) {
            holderWeakReference = new WeakReference<>(holder);
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            KLog.info(TAG, "===onStop->=====");
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            KLog.info(TAG, "===onDestroy->=====");
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            PresenterCardViewHolder holder = holderWeakReference.get();
            // The holder may already have been garbage-collected, in which case the event is
            // ignored.
            if (holder == null) {
                return;
            }
            KLog.info(TAG, "===onPause->=====");
            holder.hide();
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            PresenterCardViewHolder holder = holderWeakReference.get();
            if (holder == null) {
                return;
            }
            KLog.info(TAG, "===onResume->play=====");
            holder.show();
        }
    }
}
