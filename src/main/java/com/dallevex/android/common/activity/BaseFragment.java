/*
 * Base fragment that inflates a layout and binds its views with ButterKnife, and releases that
 * binding when the view is destroyed. It offers helpers that remove or hide other fragments
 * through the host activity's support fragment manager. By default it does not consume back
 * presses.
 */
package com.dallevex.android.common.activity;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseFragment extends Fragment implements FragmentBackable {

    /**
     * Set only by the layout-id onCreateView overload, so it stays null for subclasses that
     * inflate their views another way.
     */
    private Unbinder mUnbinder;

    /**
     * An overload rather than an override: a subclass's own onCreateView calls it. Inflating with
     * attachToRoot false leaves adding the view to the container to the framework.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                           @LayoutRes int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers fragments whose views were never bound through the helper above.
        if(mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected FragmentManager getSupportFragmentManager() {
        // Reaches the activity through getActivity(), so it works only while the fragment is
        // attached.
        return getActivity().getSupportFragmentManager();
    }

    /**
     * Removes the fragment and commits at once; a null fragment still commits an empty
     * transaction.
     */
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeFragment(transaction, fragment);
        transaction.commit();
    }

    /**
     * Only queues the removal, and the caller must commit the transaction it passed in.
     */
    protected void removeFragment(FragmentTransaction transaction, Fragment fragment) {
        if(fragment != null) {
            transaction.remove(fragment);
        }
    }

    protected void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if(fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Returning false tells the caller the press was not handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

}
