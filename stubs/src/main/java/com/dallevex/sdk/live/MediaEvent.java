/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): events of the media engine.
 */
package com.dallevex.sdk.live;

public class MediaEvent {

    public static class OneVideoSei {
        public int type;
        public byte[] sei;
    }
}
