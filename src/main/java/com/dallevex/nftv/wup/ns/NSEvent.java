package com.dallevex.nftv.wup.ns;

/**
 * Events of the name service, sent on the event bus.
 */
public interface NSEvent {

    /**
     * The device's guid is known.
     */
    class OnGetGuidResult {
        public final String guid;

        public OnGetGuidResult(String guid) {
            this.guid = guid;
        }
    }
}
