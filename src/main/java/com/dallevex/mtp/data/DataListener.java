package com.dallevex.mtp.data;

/**
 * Told of the steps a request goes through (numbered producer events: 101 handed to the transport,
 * 102 transport finished, 106 decoding starts, 107 packet decoded, 108 answer accepted).
 */
public interface DataListener {

    void onProducerEvent(int eventId);
}
