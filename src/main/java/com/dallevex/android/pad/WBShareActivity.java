/*
 * An activity that takes all of its share-callback behavior from the library base class and adds
 * nothing in onCreate.
 */
package com.dallevex.android.pad;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
