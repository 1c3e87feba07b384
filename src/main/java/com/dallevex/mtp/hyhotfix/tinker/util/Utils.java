package com.dallevex.mtp.hyhotfix.tinker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dallevex.mtp.hyhotfix.basic.HotFixSdk;

/**
 * What the patch result service asks before it restarts the process: is the app in the
 * background, and when does the screen turn off.
 */
public class Utils {

    /** The host's answer through the SDK callback; without a callback the app counts as in front. */
    public static boolean isBackground() {
        HotFixSdk sdk = HotFixSdk.getInstance();
        return sdk != null && sdk.getCallback() != null && sdk.getCallback().isAppBackground();
    }

    /** Calls its listener once, the next time the screen turns off. */
    public static class ScreenState {

        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
