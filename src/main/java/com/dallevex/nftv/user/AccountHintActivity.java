/*
 * Shows a screen about the current account, whose account button opens the user center through
 * ActivityNavigation.
 */
package com.dallevex.nftv.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.utils.ActivityNavigation;

public class AccountHintActivity extends BaseScreensaverActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_current);
        findView(R.id.btn_account).setOnClickListener(v-> ActivityNavigation.toUserCenterActivity(this));
    }

    /**
     * Starts the screen with a bare intent and no extras, since onCreate reads none.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountHintActivity.class));
    }
}
