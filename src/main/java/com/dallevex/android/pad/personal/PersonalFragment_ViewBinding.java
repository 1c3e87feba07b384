/*
 * Connects a PersonalFragment to its inflated layout: the constructor finds every bound view by
 * id, casts it into the target's field and installs click listeners that forward to onLoginClick,
 * onSubscribeClick and onHistoryClick. unbind reverses this by nulling the target's fields,
 * detaching the three listeners and dropping the target, so it may run only once per construction.
 */
package com.dallevex.android.pad.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.pad.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View loginView;
    private View subscribeButtonView;
    private View historyButtonView;

    @UiThread
    public PersonalFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another type; the quoted text names the
        // field in that error message.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mNickLayout = Utils.findRequiredViewAsType(source, R.id.nick_layout, "field 'mNickLayout'", LinearLayout.class);
        target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);

        View lgv;
        // Each clickable view is both stored in a field and given a listener, so lgv is reused for
        // the three of them.
        lgv = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLoginClick'");
        target.mLogin = Utils.castView(lgv, R.id.login, "field 'mLogin'", Button.class);
        loginView = lgv;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap calls onLoginClick once.
        lgv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });

        target.mGoldPea = Utils.findRequiredViewAsType(source, R.id.goldpea, "field 'mGoldPea'", TextView.class);
        target.mSilverPea = Utils.findRequiredViewAsType(source, R.id.silverpea, "field 'mSilverPea'", TextView.class);
        target.mYb = Utils.findRequiredViewAsType(source, R.id.yb, "field 'mYb'", TextView.class);

        lgv = Utils.findRequiredView(source, R.id.subscribe, "field 'mSubsccribe' and method 'onSubscribeClick'");
        target.mSubsccribe = Utils.castView(lgv, R.id.subscribe, "field 'mSubsccribe'", FrameLayout.class);
        subscribeButtonView = lgv;
        lgv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubscribeClick();
            }
        });

        lgv = Utils.findRequiredView(source, R.id.history, "field 'mHistory' and method 'onHistoryClick'");
        target.mHistory = Utils.castView(lgv, R.id.history, "field 'mHistory'", FrameLayout.class);
        historyButtonView = lgv;
        lgv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClick();
            }
        });

        target.mSubscribeView = Utils.findRequiredViewAsType(source, R.id.subscribe_layout, "field 'mSubscribeView'", MySubscribeView.class);
        target.mWatchHistoryView = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'mWatchHistoryView'", MyWatchHistoryView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly instead of touching the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatar = null;
        target.mNickLayout = null;
        target.mNick = null;
        target.mLogin = null;
        target.mGoldPea = null;
        target.mSilverPea = null;
        target.mYb = null;
        target.mSubsccribe = null;
        target.mHistory = null;
        target.mSubscribeView = null;
        target.mWatchHistoryView = null;

        // Removing the listeners cuts the link from the views back to the target, so views that
        // are kept around do not keep the fragment reachable.
        loginView.setOnClickListener(null);
        loginView = null;
        subscribeButtonView.setOnClickListener(null);
        subscribeButtonView = null;
        historyButtonView.setOnClickListener(null);
        historyButtonView = null;

        this.target = null;
    }
}
