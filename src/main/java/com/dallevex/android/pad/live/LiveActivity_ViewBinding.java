/*
 * Connects a LiveActivity to the views of its layout. The constructor looks up each view by id and
 * assigns it to a field of the target. For clickable views it also installs a debouncing listener
 * that forwards the click to a method on the target. Views that carry a click handler are kept in
 * this object's own fields so that unbind can detach their listeners later. unbind clears the
 * target's view fields, removes those listeners and drops the target. It may run only once, since
 * a second call throws IllegalStateException.
 */
package com.dallevex.android.pad.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.pad.R;
import com.dallevex.live.barrage.GLBarrageView;

public class LiveActivity_ViewBinding<T extends LiveActivity> implements Unbinder {
	protected T target;

	/**
	 * These fields exist so that unbind can reach every view that has a click listener. Five of
	 * them also back target fields, and three (back, settings, send) are bound to a method only.
	 */
	private View rateOuterLayoutView;
	private View rateView;
	private View subscribeView;
	private View barrageSwitchView;
	private View sendBarrageView;
	private View backView;
	private View settingsView;
	private View sendView;

	@UiThread
	public LiveActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from source or the view is not of the
		// given class. The quoted text names the field in that error.
		target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
		target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
		target.mBarrage = Utils.findRequiredViewAsType(source, R.id.barrage, "field 'mBarrage'", GLBarrageView.class);
		target.mNotLive = Utils.findRequiredViewAsType(source, R.id.not_live, "field 'mNotLive'", TextView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
		// A view with both a field and a click method is fetched once without a type and then cast
		// for the field, so the same instance gets the listener and is remembered in
		// rateOuterLayoutView.
		View view = Utils.findRequiredView(source, R.id.rate_outer_layout, "field 'mRateOuterLayout' and method 'onRateLayoutClick'");
		target.mRateOuterLayout = Utils.castView(view, R.id.rate_outer_layout, "field 'mRateOuterLayout'", FrameLayout.class);
		rateOuterLayoutView = view;
		// DebouncingOnClickListener ignores further clicks until the main thread has handled the
		// previous one, so a burst of taps calls onRateLayoutClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRateLayoutClick();
			}
		});
		target.mLineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'mLineLayout'", RecyclerView.class);
		target.mRateLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'mRateLayout'", RecyclerView.class);
		target.mSettingsLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'mSettingsLayout'", FrameLayout.class);
		target.mBarrageAlphaBar = Utils.findRequiredViewAsType(source, R.id.barrage_alpha, "field 'mBarrageAlphaBar'", SeekBar.class);
		target.mBarrageAlphaValue = Utils.findRequiredViewAsType(source, R.id.barrage_alpha_value, "field 'mBarrageAlphaValue'", TextView.class);
		target.mVolumeBar = Utils.findRequiredViewAsType(source, R.id.volume_bar, "field 'mVolumeBar'", SeekBar.class);
		target.mVolumeValue = Utils.findRequiredViewAsType(source, R.id.volume_value, "field 'mVolumeValue'", TextView.class);
		target.mLightnessBar = Utils.findRequiredViewAsType(source, R.id.lightness_bar, "field 'mLightnessBar'", SeekBar.class);
		target.mLightnessValue = Utils.findRequiredViewAsType(source, R.id.lightness_value, "field 'mLightnessValue'", TextView.class);
		target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", LinearLayout.class);
		target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
		target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
		target.mAudience = Utils.findRequiredViewAsType(source, R.id.audience, "field 'mAudience'", TextView.class);
		// The local view variable is reused for each clickable view. Each one must be stored in
		// its own field before the variable is reassigned, or unbind could not remove its
		// listener.
		view = Utils.findRequiredView(source, R.id.rate, "field 'mRate' and method 'onRateClick'");
		target.mRate = Utils.castView(view, R.id.rate, "field 'mRate'", TextView.class);
		rateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRateClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.subscribe, "field 'mSubscribe' and method 'onSubscribeClick'");
		target.mSubscribe = Utils.castView(view, R.id.subscribe, "field 'mSubscribe'", TextView.class);
		subscribeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSubscribeClick();
			}
		});
		target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.barrage_switch, "field 'mBarrageSwitch' and method 'onBarrageSwitchClick'");
		target.mBarrageSwitch = Utils.castView(view, R.id.barrage_switch, "field 'mBarrageSwitch'", ImageView.class);
		barrageSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBarrageSwitchClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.send_barrage, "field 'mSendBarrage' and method 'onSendBarrageClick'");
		target.mSendBarrage = Utils.castView(view, R.id.send_barrage, "field 'mSendBarrage'", ImageView.class);
		sendBarrageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendBarrageClick();
			}
		});
		target.mOverlayLayout = Utils.findRequiredViewAsType(source, R.id.fullscreen_content_controls, "field 'mOverlayLayout'", FrameLayout.class);
		target.mTopBottomLayout = Utils.findRequiredViewAsType(source, R.id.top_bottom_layout, "field 'mTopBottomLayout'", FrameLayout.class);
		target.mSendBarrageLayout = Utils.findRequiredViewAsType(source, R.id.send_barrage_layout, "field 'mSendBarrageLayout'", LinearLayout.class);
		target.mSendEdit = Utils.findRequiredViewAsType(source, R.id.send_edit, "field 'mSendEdit'", EditText.class);
		target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.power_switch, "field 'mPowerSwitch'", Switch.class);
		target.mWaterMark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'mWaterMark'", TextView.class);
		// Back, settings and send have no field on the target, so no cast is done. Only the
		// listener and the saved reference matter for these views.
		view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.settings, "method 'onSettingsClick'");
		settingsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSettingsClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.send, "method 'onSendClick'");
		sendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Reading target into a local first lets the null check catch a repeated unbind.
		// this.target is cleared only at the very end, after every field has been nulled.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the activity's view fields releases its references to these views. Any later use
		// of these fields by the activity will throw NullPointerException.
		target.mContentLayout = null;
		target.mSurfaceView = null;
		target.mBarrage = null;
		target.mNotLive = null;
		target.mProgressBar = null;
		target.mRateOuterLayout = null;
		target.mLineLayout = null;
		target.mRateLayout = null;
		target.mSettingsLayout = null;
		target.mBarrageAlphaBar = null;
		target.mBarrageAlphaValue = null;
		target.mVolumeBar = null;
		target.mVolumeValue = null;
		target.mLightnessBar = null;
		target.mLightnessValue = null;
		target.mTopLayout = null;
		target.mAvatar = null;
		target.mNick = null;
		target.mAudience = null;
		target.mRate = null;
		target.mSubscribe = null;
		target.mBottomLayout = null;
		target.mBarrageSwitch = null;
		target.mSendBarrage = null;
		target.mOverlayLayout = null;
		target.mTopBottomLayout = null;
		target.mSendBarrageLayout = null;
		target.mSendEdit = null;
		target.mPowerSwitch = null;
		target.mWaterMark = null;

		// Each anonymous listener holds the target, so any view that outlives the binding would
		// keep the activity reachable until its listener is removed.
		rateOuterLayoutView.setOnClickListener(null);
		rateOuterLayoutView = null;
		rateView.setOnClickListener(null);
		rateView = null;
		subscribeView.setOnClickListener(null);
		subscribeView = null;
		barrageSwitchView.setOnClickListener(null);
		barrageSwitchView = null;
		sendBarrageView.setOnClickListener(null);
		sendBarrageView = null;
		backView.setOnClickListener(null);
		backView = null;
		settingsView.setOnClickListener(null);
		settingsView = null;
		sendView.setOnClickListener(null);
		sendView = null;

		this.target = null;
	}
}
