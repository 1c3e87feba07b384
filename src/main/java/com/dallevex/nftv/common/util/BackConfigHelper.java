/*
 * Wires the view with id view_back so a click leaves the current screen. For a fragment the click
 * hands the fragment to ActivityHelper.finishFragmentActivity; for an activity it calls
 * onBackPressed. Both overloads do nothing when no such view is found.
 */
package com.dallevex.nftv.common.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallevex.nftv.common.R;
import com.dallevex.nftv.ui.util.ActivityHelper;

public class BackConfigHelper {

    public static void backIconConfig(Fragment fragment) {
        View view = fragment.getView();
        // getView is null before the fragment's view is created or after it is destroyed, so this
        // must be called once the layout exists.
        if (view == null) {
            return;
        }
        View back = view.findViewById(R.id.view_back);
        if (back != null) {
            back.setOnClickListener(v -> ActivityHelper.finishFragmentActivity(fragment));
        }
    }
    
    public static void backIconConfig(Activity activity) {
        View back = activity.findViewById(R.id.view_back);
        if (back != null) {
            back.setOnClickListener(v -> activity.onBackPressed());
        }
    }
    
}
