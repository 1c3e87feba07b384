/*
 * Callback that receives each Action arriving at a device.
 */
package com.dallevex.cast.device;

import com.dallevex.cast.action.Action;

public interface ActionReceiveListener {
    void onActionReceive(Action action);
}
