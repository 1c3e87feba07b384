/*
 * Service that declines binding: onBind returns null, so binding clients get no interface.
 */
package com.dallevex.nftv.embedded.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EmbeddedService5 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
