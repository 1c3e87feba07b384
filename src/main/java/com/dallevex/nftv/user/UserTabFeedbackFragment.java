/*
 * Builds the feedback page by inflating its layout and attaching a new FeedbackViewComponent to
 * the content container, and reports a page-view event when the page is shown.
 */
package com.dallevex.nftv.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseFragment;

public class UserTabFeedbackFragment extends BaseFragment {

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.huya_new_feedback_fragment, container, false);
        ViewGroup containerViewCompo = (ViewGroup) view.findViewById(R.id.fl_feedback_content_container);
        FeedbackViewComponent feedbackViewCompo = new FeedbackViewComponent();
        feedbackViewCompo.attachToContainer(containerViewCompo, null);
        return view;
    }

    @Override public void onVisibleToUser() {
        // Runs on each showing of the page, so every visit is reported once.
        super.onVisibleToUser();
        Report.event("pageview/feedback");
    }
}
