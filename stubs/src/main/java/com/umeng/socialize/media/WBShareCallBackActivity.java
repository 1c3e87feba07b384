// Plain stand-in for the Umeng social SDK (com.umeng.socialize): the screen that receives Weibo's share result.
// With no Weibo app there is no result, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
