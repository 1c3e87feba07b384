/*
 * Calls the subclass's init with the created view right after BaseFragment's onViewCreated has
 * run.
 */
package com.duowan.ark.ui;

import android.os.Bundle;
import android.view.View;

public abstract class BaseDebugFragment extends BaseFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    protected abstract void init(View view);

}
