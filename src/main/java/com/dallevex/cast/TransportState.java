package com.dallevex.cast;

/**
 * The AVTransport TransportState values of the UPnP AV architecture. The name is the value that
 * GetTransportInfo reports as CurrentTransportState.
 */
public enum TransportState {
    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    NO_MEDIA_PRESENT
}
