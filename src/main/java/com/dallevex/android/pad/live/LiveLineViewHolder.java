/*
 * Shows one playback line as a text item and keeps a single line marked as current across all
 * attached holders. A click posts LiveLineChanged with this holder's StreamInfo and disables its
 * own text. Every holder registered on the EventBus then enables or disables itself by comparing
 * line indexes. Holders subscribe only while attached to a window, so detached ones receive no
 * events.
 */
package com.dallevex.android.pad.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.HUYA.StreamInfo;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveLineViewHolder extends RecyclerView.ViewHolder {
	/**
	 * setData must run before any click or event reaches this holder, since both read this field.
	 */
	private StreamInfo mData;
	private TextView mTextView;

	public LiveLineViewHolder(View itemView) {
		super(itemView);
		AutoUtils.auto(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new BusEvent.LiveLineChanged(mData));
				setChecked(true);
			}
		});
		mTextView = (TextView) itemView;

		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				EventBus.getDefault().register(LiveLineViewHolder.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(LiveLineViewHolder.this);
			}
		});
	}

	public void setData(StreamInfo data) {
		mData = data;
		mTextView.setText(String.format(mTextView.getResources().getString(R.string.live_line), data.iLineIndex));
	}

	public void setChecked(boolean checked) {
		// Checked means disabled, so the selected line shows as not clickable.
		mTextView.setEnabled(!checked);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLiveLineChanged(BusEvent.LiveLineChanged event) {
		setChecked(mData.iLineIndex == event.mStreamInfo.iLineIndex);
	}
}
