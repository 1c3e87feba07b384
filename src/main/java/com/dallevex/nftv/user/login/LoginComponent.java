/*
 * Tabbed login page that swaps between two login panels inside one content frame. show inflates
 * the page on first use and adds it to the container; checking the first tab then runs the tab
 * listener, which creates that panel on demand, attaches it with a privacy-consent gate and shows
 * it. Panels are created lazily, kept after switching, and attached only when not already
 * attached; release tears down both panels but leaves the page in the container.
 */
package com.dallevex.nftv.user.login;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.duowan.ark.ui.utils.UIUtils;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.view.DispatchTouchLinearLayout;
import com.dallevex.nftv.view.IViewComponent;

/**
 * 登录界面
 */
public class LoginComponent {

    private final ViewGroup mContainer;
    private ViewGroup mRoot;
    private RadioGroup mRgTab;
    private AppCompatRadioButton mRbLoginHy;
    private AppCompatRadioButton mRbLoginPhone;
    private FrameLayout mContent;

    private HYLoginViewComponent mHyComponent;
    private IViewComponent mPhoneComponent;
    /**
     * Panel currently shown; compared by identity, so reselecting the same tab just shows it
     * again.
     */
    private IViewComponent mCurrentComponent;

    public LoginComponent(final ViewGroup container) {
        mContainer = container;
        if (mContainer == null) {
            throw new NullPointerException("LoginComponent container could not be null");
        }
    }

    public void show() {
        if (mRoot == null) {
            inflateRoot();
        }
        mRoot.setVisibility(View.VISIBLE);
        if (mCurrentComponent != null) {
            mCurrentComponent.show();
        }
    }

    private void inflateRoot() {
        // Registers a listener on the page layout that hides the soft keyboard for it.
        DispatchTouchLinearLayout container = (DispatchTouchLinearLayout) LayoutInflater.from(mContainer.getContext()).inflate(R.layout.view_login_page, mContainer, false);
        container.setListener(true, () -> {
            UIUtils.hideKeyboard(container);
        });
        mContainer.addView(container);
        // mRoot must be set before initView, and initView must run before the check below, because
        // checking fires the tab listener, which needs mContent.
        mRoot = container;
        initView();
        mRgTab.check(R.id.rb_login_selection_by_hy);
    }

    private void initView() {
        mRgTab = mRoot.findViewById(R.id.vg_login_selection_container);
        mRgTab.setOnCheckedChangeListener(mOnTabSelectedListener);

        // Focusing a tab button checks it, so moving focus across the tabs switches panels without
        // a click.
        View.OnFocusChangeListener listener = (v, focus) -> {
            if (focus) {
                mRgTab.check(v.getId());
            }
        };

        mRbLoginHy = mRoot.findViewById(R.id.rb_login_selection_by_hy);
        mRbLoginPhone = mRoot.findViewById(R.id.rb_login_selection_by_phone);
        mContent = mRoot.findViewById(R.id.fl_login_content_container);


        mRbLoginHy.setOnFocusChangeListener(listener);
        mRbLoginPhone.setOnFocusChangeListener(listener);
    }

    /**
     * Only hides the page; the current panel is not hidden, so it keeps its state and event
     * registration until another tab is chosen or release runs.
     */
    public void hide() {
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    public void release() {
        releaseComponent(mHyComponent);
        releaseComponent(mPhoneComponent);
    }

    private void releaseComponent(IViewComponent component) {
        if (component != null) {
            component.release();
        }
    }

    private RadioGroup.OnCheckedChangeListener mOnTabSelectedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Ids other than the two tabs leave component null and are ignored.
            IViewComponent component = null;
            if (id == R.id.rb_login_selection_by_hy) {
                component = getOrCreateHyComponent();
            } else if (id == R.id.rb_login_selection_by_phone) {
                component = getOrCreatePhoneComponent();
            }
            if (component == null) {
                return;
            }
            IViewComponent oldComponent = mCurrentComponent;
            if (oldComponent == component) {
                oldComponent.show();
                return;
            }
            if (oldComponent != null) {
                oldComponent.hide();
            }
            // A first attach creates a fresh consent helper; the panel's commit checker asks it
            // whether consent is ticked, and init runs after attach because contentView is built
            // during attach.
            if (!component.isAttached()) {
                LoginPrivacyHelper helper = new LoginPrivacyHelper();
                component.attachToContainer(mContent, () -> {
                    return helper.isChecked();
                });
                helper.init(component.contentView());
            }
            component.show();

            // Set last, so the next selection hides this panel.
            mCurrentComponent = component;
        }
    };

    private IViewComponent getOrCreateHyComponent() {
        if (mHyComponent == null) {
            mHyComponent = new HYLoginViewComponent();
        }
        return mHyComponent;
    }

    private IViewComponent getOrCreatePhoneComponent() {
        if (mPhoneComponent == null) {
            mPhoneComponent = new PhoneLoginViewComponent();
        }
        return mPhoneComponent;
    }
}
