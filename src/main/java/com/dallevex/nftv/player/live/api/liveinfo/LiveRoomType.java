/*
 * Classifies a room as game, mobile, FM or star-show from an int source type, a ticket, a
 * begin-live notice or game live info, and falls back to GAME_ROOM when nothing matches. The int
 * lookup compares against each constant's value, while the notice and game-info checks test raw
 * source types 2 or 6, 10 and 11.
 */
package com.dallevex.nftv.player.live.api.liveinfo;

import com.duowan.HUYA.BeginLiveNotice;
import com.dallevex.nftv.protocol.GameLiveInfo;

/**
 * 直播间简单分类
 */

public enum LiveRoomType {

    /**
     * value is the source type matched by getType(int); flag is only exposed here through getFlag.
     */
    GAME_ROOM(1, 1),
    SJ_ROOM(0, 3),
    FM_ROOM(0x2, 0),
    STAR_SHOW_ROOM(0x3, 3);

    private final int value,flag;

    LiveRoomType(int value, int flag) {
        this.value = value;
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Tests the constants in declaration order and returns the first value match: 1 gives
     * GAME_ROOM, 0 SJ_ROOM, 2 FM_ROOM and 3 STAR_SHOW_ROOM, and any other number, such as 7, falls
     * back to GAME_ROOM.
     */
    public static LiveRoomType getType(int sourceType) {
        if (GAME_ROOM.value == sourceType) {
            return GAME_ROOM;
        } else if (SJ_ROOM.value == sourceType) {
            return SJ_ROOM;
        } else if (FM_ROOM.value == sourceType) {
            return FM_ROOM;
        } else if (STAR_SHOW_ROOM.value == sourceType) {
            return STAR_SHOW_ROOM;
        } else {
            return GAME_ROOM;
        }
    }

    public static LiveRoomType getType(ILiveTicket liveTicket) {
        // A ticket that is not living is always GAME_ROOM, whatever its room flags; if several
        // flags are true, mobile wins, then FM, then star show.
        if (liveTicket.isLiving()) {
            if (liveTicket.isMobileLiveRoom()) {
                return SJ_ROOM;
            }
            if (liveTicket.isFMLiveRoom()) {
                return FM_ROOM;
            }
            if (liveTicket.isStarShowRoom()) {
                return STAR_SHOW_ROOM;
            }
        }
        return GAME_ROOM;
    }

    public static LiveRoomType getType(BeginLiveNotice beginLiveNotice) {
        // A null notice fails every check and yields GAME_ROOM.
        if (isMobileLivingRoom(beginLiveNotice)) {
            return SJ_ROOM;
        } else if (isFMRoom(beginLiveNotice)) {
            return FM_ROOM;
        } else if (isStarShowRoom(beginLiveNotice)) {
            return STAR_SHOW_ROOM;
        }
        return GAME_ROOM;
    }

    private static boolean isStarShowRoom(BeginLiveNotice beginLiveNotice) {
        //明星见面: sourceType为11
        return beginLiveNotice != null && beginLiveNotice.getISourceType() == 11;
    }

    /**
     * sourceType为2或6，且屏幕方向为0时，为手机直播间
     */
    private static boolean isMobileLivingRoom(BeginLiveNotice beginLiveNotice) {
        // Source type 6 with screen type 1 is not mobile, and because it is neither 10 nor 11 it
        // ends as GAME_ROOM.
        return beginLiveNotice != null &&
                (beginLiveNotice.getISourceType() == 2 || beginLiveNotice.getISourceType() == 6) &&
                beginLiveNotice.getIScreenType() == 0;
    }

    /**
     * sourceType为10时，为fm直播间
     */
    private static boolean isFMRoom(BeginLiveNotice beginLiveNotice) {
        return beginLiveNotice != null && beginLiveNotice.getISourceType() == 10;
    }

    public static LiveRoomType getType(GameLiveInfo gameLiveInfo) {
        if (gameLiveInfo != null) {
            if (isMobileLivingRoom(gameLiveInfo)) {
                return SJ_ROOM;
            } else if (isFMRoom(gameLiveInfo)) {
                return FM_ROOM;
            } else if (isStarShowRoom(gameLiveInfo)) {
                return STAR_SHOW_ROOM;
            }
        }
        return GAME_ROOM;
    }

    private static boolean isStarShowRoom(GameLiveInfo gameLiveInfo) {
        //明星见面: sourceType为11
        return gameLiveInfo != null && gameLiveInfo.getISourceType() == 11;
    }

    private static boolean isMobileLivingRoom(GameLiveInfo gameLiveInfo) {
        // Unlike the notice version, this skips the screen type, so any game info with source type
        // 2 or 6 counts as a mobile room.
        return gameLiveInfo != null &&
                (gameLiveInfo.getISourceType() == 2 || gameLiveInfo.getISourceType() == 6);
    }

    private static boolean isFMRoom(GameLiveInfo gameLiveInfo) {
        return gameLiveInfo != null && gameLiveInfo.getISourceType() == 10;
    }
}
