/*
 * Shared setup for the room's horizontal menu rows: spacing, focus, touch reporting, edge insets,
 * and marking the row entry of the video now playing. showLoading and setSelectPosition first
 * check whether the given row owns playback: a RecommendVideoMenuItem owns it when the current
 * play is not from the presenter list, and any other object owns it when it is. Both then find the
 * playing video in the adapter data and call showLoading on that entry's view holder, which exists
 * only for items on screen.
 */
package com.dallevex.nftv.room.menu.items;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.adapter.PresenterAndRecommendVideoAdapter;
import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.room.menu.BaseMenuItem;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.nftv.ui.widget.v17.GridLayoutManager;
import com.dallevex.nftv.ui.widget.v17.HorizontalGridView;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.List;

public class RecyclerViewHelper {

    public static void defaultConfig(HorizontalGridView listView, int itemSpace, BaseMenuItem.OnTouchActionListener touchActionListener) {
        // A spacing of zero means the default dpw50 gap, so zero cannot be used to ask for no gap.
        if(itemSpace == 0) {
            listView.setHorizontalSpacing(BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dpw50));
        } else {
            listView.setHorizontalSpacing(itemSpace);
        }
        GridLayoutManager layoutManager = (GridLayoutManager) listView.getLayoutManager();
        // Without a layout manager the method stops here, so neither the focus-out setting nor the
        // touch listener is installed.
        if (layoutManager == null) return;
        layoutManager.setFocusOutAllowed(true, false, true, false);
        if (touchActionListener != null) {
            // Only ACTION_DOWN (true) and ACTION_UP (false) are reported; other actions, including
            // ACTION_CANCEL, reach no callback.
            listView.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchActionListener.onTouchAction(true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            touchActionListener.onTouchAction(false);
                        }
                        // Returning false leaves the event unconsumed, so the grid still scrolls
                        // and handles clicks as usual.
                        return false;
            });
        }
    }

    public static void setLoadAllData(HorizontalGridView listView, boolean loadAll) {
        GridLayoutManager layoutManager;
        layoutManager = (GridLayoutManager) listView.getLayoutManager();
        if (layoutManager == null) return;
        layoutManager.setLoadAllData(loadAll);
    }

    public static void addItemDecoration(RecyclerView listView, RecyclerView.Adapter adapter, boolean isProgram) {
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childPosition = parent.getChildLayoutPosition(view);
                // The first item gets a dpw60 left inset and the last a dpw60 right inset; with a
                // single item only the left one applies because of the else-if. The item count is
                // read from the adapter on each layout pass, so the last-item check follows data
                // changes.
                if (childPosition == 0) {
                    outRect.left = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw60);
                } else if (childPosition == adapter.getItemCount() - 1) {
                    outRect.right = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw60);
                }
                // Program rows get no top inset; every row gets a dpw20 bottom inset.
                if (!isProgram) {
                    outRect.top = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw20);
                }
                outRect.bottom = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw20);
            }
        });
    }

    public static void addItemBottomDecoration(RecyclerView listView, final int spacing) {
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                 outRect.bottom = spacing;
            }
        });
    }

    public static void showLoading(HorizontalGridView listView, PresenterAndRecommendVideoAdapter adapter, Object object, List<VideoInfo> data) {
        ServiceCenter.getService(IVideoModule.class).bindingCurrentVideoInfo(object, new ViewBinder<Object, VideoInfo>() {
            @Override
            public boolean bindView(Object o, VideoInfo videoInfo) {
                // Ownership is checked inside the callback rather than once when binding, so each
                // call uses the playing list of that moment.
                if (object instanceof RecommendVideoMenuItem) {
                    if (ServiceCenter.getService(IVideoModule.class).currentPlayIsPresenterList()) {
                        adapter.hideLoading();
                        return false;
                    }
                } else {
                    if (!ServiceCenter.getService(IVideoModule.class).currentPlayIsPresenterList()) {
                        adapter.hideLoading();
                        return false;
                    }
                }
                // An entry that is off screen has no view holder, so nothing is marked in that
                // case.
                int position = RecyclerViewHelper.findCurrentPosition(videoInfo, data);
                if (position >= 0) {
                    RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(position);
                    if (holder != null && holder instanceof TvRecyclerAdapter.ViewHolder) {
                        adapter.showLoading((TvRecyclerAdapter.ViewHolder) holder);
                    }
                }
                return false;
            }
        });
    }

    public static void setSelectPosition(Object object, HorizontalGridView listView, PresenterAndRecommendVideoAdapter adapter) {
        List<VideoInfo> data = adapter.getItems();
        if (object instanceof RecommendVideoMenuItem) {
            if (ServiceCenter.getService(IVideoModule.class).currentPlayIsPresenterList()) {
                return;
            }
        } else {
            if (!ServiceCenter.getService(IVideoModule.class).currentPlayIsPresenterList()) {
                return;
            }
        }
        if (FP.empty(data)) {
            return;
        }
        VideoInfo playVideo = ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo();
        // Selection happens only while the top activity is a video room; otherwise the method does
        // nothing.
        if (BaseApp.gStack.getTopActivity() instanceof IVideoRoomActivity) {
            int position = findCurrentPosition(playVideo, data);
            if (position >= 0) {
                listView.setSelectedPosition(position);
                // setSelectedPosition may scroll, and the holder for that position may not exist
                // yet, so the lookup is posted to run later on the UI thread after the grid can
                // lay the item out.
                listView.post(() -> {
                    RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(position);
                    if (holder != null && holder instanceof TvRecyclerAdapter.ViewHolder) {
                        adapter.showLoading((TvRecyclerAdapter.ViewHolder) holder);
                    }
                });
            }
        }
    }

    /**
     * Linear search by lVid returning the first match, or -1 when the video is null, the list is
     * empty or no id matches; for lVids [5, 9, 9] and a playing lVid of 9 the result is 1.
     */
    private static int findCurrentPosition(VideoInfo playVideo, List<VideoInfo> data) {
        int index = -1;

        if (playVideo != null && !FP.empty(data)) {
            int position = 0;
            for (VideoInfo video : data) {
                if (video.lVid == playVideo.lVid) {
                    return position;
                }
                position++;
            }
            if (position < data.size()) {
                index = position;
            }
        }
        return index;
    }
}
