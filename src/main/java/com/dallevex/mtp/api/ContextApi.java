package com.dallevex.mtp.api;

import android.app.Application;
import android.content.Context;

/** Gives the platform libraries the app's context. */
public interface ContextApi {

    Application getApplication();

    Context getApplicationContext();
}
