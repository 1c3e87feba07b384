package com.dallevex.nftv.dlna.module;

import com.hyex.number.NumberEx;

/**
 * The game (category) id that a sender casts with, as the menus' lists take it.
 */
public class GameIDConverter {

    /**
     * The sender's GameId as a number; 0 (no game) when it is empty or not a number. Live rooms and
     * videos share the game ids.
     */
    public static int getGameId(String gameId, boolean isLive) {
        return NumberEx.parseInt(gameId == null ? null : gameId.trim(), 0);
    }
}
