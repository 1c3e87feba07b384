/*
 * Adds the player fragment to a container through a FragmentManager, starting at a default
 * bitrate, and removes it again.
 */
package com.dallevex.nftv.player.live.api.player;

import android.support.v4.app.FragmentManager;

public interface ILivePlayerUI {
    void addPlayerFragment(FragmentManager fragmentManager, int container, int defaultBitrate);

    void removePlayerFragment(FragmentManager childFragmentManager, int container);
}
