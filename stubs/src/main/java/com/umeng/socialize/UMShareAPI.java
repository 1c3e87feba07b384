// Plain stand-in for the Umeng social SDK (com.umeng.socialize). Social sign-in needs the platforms' apps and
// servers, which a host does not have: every authorization starts and then fails with an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        refuse(media, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        refuse(media, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void refuse(SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(media, 0, new UnsupportedOperationException(media + " sign-in is not available"));
    }
}
