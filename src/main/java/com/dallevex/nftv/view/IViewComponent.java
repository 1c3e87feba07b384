/*
 * Contract for a view component that attaches to and detaches from a container, shows, hides,
 * exposes its content view and releases; attaching also takes a commit checker.
 */
package com.dallevex.nftv.view;

import android.view.View;
import android.view.ViewGroup;

public interface IViewComponent {
    public void release();

    public void attachToContainer(ViewGroup container, ICommitChecker checker);

    public void detachFromContainer();

    public void show();

    public void hide();

    public View contentView();

    public boolean isAttached();

    public interface ICommitChecker {
        public boolean canCommit();
    }
}
