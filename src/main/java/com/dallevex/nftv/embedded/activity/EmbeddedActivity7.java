/*
 * Screensaver-based activity whose only own behavior is inflating activity_embedded_7_layout after
 * the base class's onCreate has run.
 */
package com.dallevex.nftv.embedded.activity;

import android.os.Bundle;

import com.dallevex.android.pad.R;
import com.dallevex.nftv.base.BaseScreensaverActivity;

public class EmbeddedActivity7 extends BaseScreensaverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embedded_7_layout);
    }
}
