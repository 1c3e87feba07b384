// Stand-in for the device identifier SDK's virtual device id (com.yy.secure.deviceidentifiertest.
// VirtualDevice): an id made once for the app's install and kept in its preferences.
package com.yy.secure.deviceidentifiertest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class VirtualDevice {
    public String getDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("virtual_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
