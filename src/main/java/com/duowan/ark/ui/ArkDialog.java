/*
 * Serves as a DialogFragment base that calls super and then logs each lifecycle callback through
 * UILog. It also adjusts the activity's display density on create and builds its view from an
 * IAFragment annotation. onCreateView inflates the annotated layout id without attaching it, then
 * passes the fragment, the view and this class's name to IAHelper.init. Without the annotation it
 * returns null, so such a subclass gets no view from this class.
 */
package com.duowan.ark.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ui.annotation.IAFragment;
import com.duowan.ark.ui.annotation.IAHelper;
import com.duowan.ark.ui.utils.UILog;
import com.dallevex.mtp.utils.ResolutionCompatUtils;

public class ArkDialog extends DialogFragment {

    /**
     * This fully qualified name of the base class is passed to IAHelper.init with the fragment and
     * its inflated view.
     */
    private static final String BASE_CLASS_NAME = ArkDialog.class.getName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UILog.lifecycle("onAttach", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, by which point onAttach has run and getActivity returns
        // the host.
        ResolutionCompatUtils.updateActivityDensity(getActivity());
        UILog.lifecycle("onCreate", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UILog.lifecycle("onCreateView", this);
        View view = null;
        IAFragment annotation = this.getClass().getAnnotation(IAFragment.class);
        if(annotation != null) {
            // Passing false returns the inflated view itself rather than the container, and the
            // fragment framework places it.
            view = inflater.inflate(annotation.value(), container, false);
            IAHelper.init(this, view, BASE_CLASS_NAME);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UILog.lifecycle("onActivityCreated", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        UILog.lifecycle("onStart", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UILog.lifecycle("onResume", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UILog.lifecycle("onPause", this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UILog.lifecycle("onDestroyView", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UILog.lifecycle("onDestroy", this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UILog.lifecycle("onDetach", this);
    }
}
