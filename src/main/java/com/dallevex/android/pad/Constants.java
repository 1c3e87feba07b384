/*
 * Holds shared limits, IDs, history file names and CDN type strings. As interface fields they are
 * implicitly public static final, so callers read them without an instance.
 */
package com.dallevex.android.pad;

public interface Constants {

    int HOT_LIVE_CATEGORY_ID = 10000000;

    int MAX_BARRAGE_TEXT_LENGTH = 20;

    int MAX_HISTORY_SEARCH_KEYWORD = 10;

    int MAX_TOP_HOT_SEARCH_KEYWORD = 10;

    int MAX_WATCH_HISTORY_COUNT = 100;

    float LIVE_SNAP_IMAGE_WIDTH_HEIGHT_RATIO = 1.7741935f;

    String WATCH_HISTORY_FILE_NAME = "/wh.txt";

    String ACCOUNT_HISTORY_FILE_NAME = "/ah.txt";

    String SEARCH_HISTORY_FILE_NAME = "/sh.txt";

    String LIVE_CDN_TYPE_WS = "WS";

    String LIVE_CDN_TYPE_YY = "OLD_YY";

    int GOLD_PEA_ITEM_ID = 9;

    int SILVER_PEA_ITEM_ID = 8;
}
