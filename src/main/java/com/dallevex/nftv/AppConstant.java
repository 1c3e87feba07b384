/*
 * Shared string constants: a home path, a back-type key with its value, and keys for a game id and
 * a position.
 */
package com.dallevex.nftv;

public interface AppConstant {

    String PATH_HOME = "/home";

    String BACK_TYPE_SOURCE = "1";

    String KEY_BACK_TYPE = "backtype";

    String KEY_GAME_ID = "gameId";

    String KEY_POSITION = "position";
}
