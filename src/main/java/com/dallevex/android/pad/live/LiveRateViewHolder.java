/*
 * Shows one stream rate as a text item, using the same selection scheme as LiveLineViewHolder but
 * keyed on bit rate. A click posts LiveStreamChanged carrying this holder's MultiStreamInfo and
 * disables the text at once. Holders attached to a window are registered on the EventBus, and they
 * then enable or disable themselves by comparing their iBitRate with the event's.
 */
package com.dallevex.android.pad.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.HUYA.MultiStreamInfo;
import com.dallevex.android.common.BusEvent;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRateViewHolder extends RecyclerView.ViewHolder {
	/**
	 * setData must set this before any click or event arrives, since both read it.
	 */
	private MultiStreamInfo mData;
	private TextView mTextView;

	public LiveRateViewHolder(View itemView) {
		super(itemView);
		AutoUtils.auto(itemView);
		mTextView = (TextView) itemView;
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new BusEvent.LiveStreamChanged(mData));
				mTextView.setEnabled(false);
			}
		});

		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				EventBus.getDefault().register(LiveRateViewHolder.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(LiveRateViewHolder.this);
			}
		});
	}

	public void setData(MultiStreamInfo data) {
		mData = data;
		mTextView.setText(data.sDisplayName);
	}

	public void setChecked(boolean checked) {
		mTextView.setEnabled(!checked);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLiveStreamChanged(BusEvent.LiveStreamChanged event) {
		// Only iBitRate is compared, so two entries with equal bit rates would both show as
		// checked.
		setChecked(event.mMultiStreamInfo.iBitRate == mData.iBitRate);
	}
}
