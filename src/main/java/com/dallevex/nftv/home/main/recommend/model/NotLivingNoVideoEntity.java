package com.dallevex.nftv.home.main.recommend.model;

/**
 * The game last played by an anchor who is not living and has no video; show says whether its link
 * is shown.
 */
public class NotLivingNoVideoEntity {
    public int gameId;
    public String gameName;
    public boolean show;

    public NotLivingNoVideoEntity(int gameId, String gameName, boolean show) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.show = show;
    }
}
