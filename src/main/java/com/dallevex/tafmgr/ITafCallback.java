package com.dallevex.tafmgr;

/**
 * Receives the events of the native TAF session.
 */
public interface ITafCallback {
    void onTafEvent(int reqNum, int evtType, byte[] evtData);
}
