/*
 * Base for launch steps: a Runnable with an optional context, whose done method wraps run between
 * two hooks that do nothing by default.
 */
package com.dallevex.nftv.launch.action;

import android.content.Context;

public abstract class IAction implements Runnable {

    /**
     * Set only by the one-argument constructor; stays null when the no-argument constructor is
     * used.
     */
    protected Context mContext;

    public IAction() {

    }

    public IAction(Context context) {
        this.mContext = context;
    }

    /**
     * Final, so subclasses change behaviour only through run and the two protected hooks; calling
     * run directly skips both hooks.
     */
    public final void done() {
        beforeAction();
        run();
        afterAction();
    }

    protected void beforeAction(){

    }

    protected void afterAction()  {

    }

}
