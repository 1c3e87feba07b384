/*
 * Connection states passed to StatusWatcher; UnInit marks a link not yet initiated.
 */
package com.dallevex.nftv.transmit.impl.api;

public enum Status {
    UnInit, // not initiate
    Connected,
    DisConnected
}
