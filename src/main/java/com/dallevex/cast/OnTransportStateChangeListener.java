/*
 * Single-method callback that receives a new TransportState from whoever reports a change.
 */
package com.dallevex.cast;

public interface OnTransportStateChangeListener {
    void onTransportStateChange(TransportState transportState);
}
