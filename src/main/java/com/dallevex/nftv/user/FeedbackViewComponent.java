/*
 * Shows a feedback QR code image inside whatever container it is attached to, with loading and
 * error placeholders drawn over the code's frame by an AbsStateViewHelper. attachToContainer
 * inflates the view once, adds it and calls loadAgain. loadAgain builds a request URL from the
 * user id, the image view's size and the app version, then loads a bitmap of _dp420 by _dp420. A
 * bitmap that comes back too narrow triggers another loadAgain. A failed load, or a URL that could
 * not be built, switches to the error state, whose refresh button calls loadAgain again.
 */
package com.dallevex.nftv.user;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.utils.DensityUtil;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ui.tv.AbsStateViewHelper;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.view.IViewComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class FeedbackViewComponent implements IViewComponent {

    private static final String FEED_BACK_URL = "http://feedback-tv.example/genFBQRCode?";

    /**
     * Returns a base URL that ends in '?' so loadAgain can append parameters directly; the HD
     * endpoint is chosen when PUtil.isNotVehicle() is false.
     */
    public static String getFeedBackUrl() {
        if (PUtil.isNotVehicle()) {
            return FEED_BACK_URL;
        } else {
            return "https://feedback.example/genFBQRCodeHD?";
        }
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = -1;

    /**
     * Maps state codes to placeholder views; any code other than the two constants gets a blank
     * View, so createStateView never returns null.
     */
    private AbsStateViewHelper mStateViewHelper = new AbsStateViewHelper() {
        @Override
        protected View createStateView(FrameLayout container, int state) {
            View view;
            switch (state) {
                case STATE_LOADING:
                    view = createLoadingUI(container);
                    break;
                case STATE_ERROR:
                    view = createErrorUI(container);
                    break;
                default:
                    view = null;
                    break;
            }
            if (view == null) {
                return new View(container.getContext());
            }
            return view;
        }
    };

    /**
     * The refresh control in the error layout reruns the whole load, including rebuilding the URL.
     */
    private View createErrorUI(FrameLayout parent) {
        View errorLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_qrcode_feedback_error, parent, false);
        errorLayout.findViewById(R.id.feedback_refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgain();
            }
        });
        return errorLayout;
    }

    private View createLoadingUI(FrameLayout parent) {
        View loadingLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_qrcode_feedback_loading, parent, false);
        // The Lottie animation plays only while the loading layout is attached to a window and is
        // cancelled when it leaves one.
        loadingLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (v != loadingLayout) {
                    return;
                }
                LottieAnimationStateView stateView = v.findViewById(R.id.feedback_iv);
                if (stateView != null) {
                    stateView.playAnimation();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v != loadingLayout) {
                    return;
                }
                LottieAnimationStateView stateView = v.findViewById(R.id.feedback_iv);
                if (stateView != null) {
                    stateView.cancelAnimation();
                }
            }
        });
        return loadingLayout;
    }

    private View mFeedbackView;
    private ImageView mSimpleDraweeView;
    private FrameLayout mQRCodeContainer;
    private  int _dp420;//二维码高宽420

    @Override
    public void attachToContainer(ViewGroup container, ICommitChecker commitChecker) {
        // A view already inside this container is left alone and not reloaded; a view inside a
        // different parent makes the call throw, so callers must use detachFromContainer first.
        if (mFeedbackView != null) {
            ViewParent viewParent = mFeedbackView.getParent();
            //相同的，不做处理
            if (viewParent == container) {
                return;
            } else if (viewParent != null) {
                throw new IllegalStateException("feedback view has been attach to other parent " + viewParent.toString());
            }
        }
        // The container is cleared on every new attach, and the feedback view is inflated only the
        // first time and reused afterwards.
        container.removeAllViews();
        if (mFeedbackView == null) {
            initFeedbackView(container);
        }
        container.addView(mFeedbackView);
        loadAgain();
    }

    /**
     * Both show and hide do nothing until attachToContainer has inflated the view.
     */
    @Override
    public void show() {
        if (mFeedbackView != null) {
            mFeedbackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (mFeedbackView != null) {
            mFeedbackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {

    }

    private void initFeedbackView(ViewGroup container) {
        // Computed once from this container's context; loadAgain uses it as both the requested
        // width and height and as the bar for the narrow-bitmap check.
        _dp420 = DensityUtil.dip2px(container.getContext(), 420.0f);
        mFeedbackView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_feedback_qrcode_feedback, container, false);
        mQRCodeContainer = mFeedbackView.findViewById(R.id.fl_qrcode_container);
        mSimpleDraweeView = mFeedbackView.findViewById(R.id.feedback_sdv);
        // The state placeholders cover only the QR code frame, not the whole feedback view.
        mStateViewHelper.attach2View(mQRCodeContainer);
    }

    @Override
    public void detachFromContainer() {
        if (mFeedbackView != null) {
            ViewUtils.removeParent(mFeedbackView);
        }
    }

    @Override
    public boolean isAttached() {
        // True when the view exists and has any parent, which need not be the container last
        // passed in.
        return mFeedbackView != null && mFeedbackView.getParent() != null;
    }

    @Override
    public View contentView() {
        return mFeedbackView;
    }

    public void loadAgain() {
        // Does nothing before initFeedbackView has run.
        if (mSimpleDraweeView == null) {
            return;
        }
        mStateViewHelper.updateState(STATE_LOADING);

        String feedBackUrl = null;
        // The uid parameter is the logged-in uid, or the anonymous uid when no user is logged in.
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        // Any throwable while the URL is built leaves feedBackUrl null, which leads to the error
        // state below.
        try {
            // Width and height are the image view's current size, which Android reports as 0
            // before layout.
            feedBackUrl = getFeedBackUrl() + "uid=" + (loginModule.isLogin() ? loginModule.getUid() : loginModule.getAnonymousUid()) +
                    "&width=" + mSimpleDraweeView.getWidth() +
                    "&height=" + mSimpleDraweeView.getHeight() +
                    "&appVersion=" + ArkValue.versionName();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(feedBackUrl)) {
            mStateViewHelper.updateState(STATE_ERROR);
            return;
        }

        // The URL goes through NS.routeUrl before loading, and the decode size is _dp420 square
        // whatever the view's own size.
        ImageUtils.loadImage(BaseApp.gContext, NS.routeUrl(feedBackUrl), _dp420, _dp420, new ImageUtils.BitmapLoadListener() {
            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                KLog.debug("FEEDBACK", "feedback image size %dx%d ", bitmap.getWidth(), bitmap.getHeight());
                // A bitmap narrower than half of _dp420 is not shown, and the load is posted to
                // run again; with _dp420 = 840, a 400-pixel-wide bitmap gives 800 < 840 and
                // reloads, while a 420-pixel one gives 840 and is displayed.
                if (bitmap.getWidth() * 2 < _dp420) {
                    mSimpleDraweeView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAgain();
                        }
                    });
                } else {
                    // Within this class, this is the only path that removes the placeholder.
                    mStateViewHelper.hideState();
                    mSimpleDraweeView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingFail(String message) {
                mStateViewHelper.updateState(STATE_ERROR);
            }
        });
    }
}
