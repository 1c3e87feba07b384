package com.dallevex.nftv.ui.start;

/**
 * Marks the launcher screen, on which a cast (DLNA) request must not start playback.
 */
public interface IStartupActivity {
}
