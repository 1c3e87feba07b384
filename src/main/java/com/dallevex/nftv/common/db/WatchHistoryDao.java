package com.dallevex.nftv.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallevex.nftv.protocol.UserHistoryData;
import com.dallevex.nftv.util.lang.db.AbstractDao;
import com.dallevex.nftv.util.lang.db.ContentValuesWrapper;

import java.util.List;
import java.util.Map;

/**
 * The watch history table: one row per presenter, keyed by the presenter uid.
 */
public class WatchHistoryDao extends AbstractDao<UserHistoryData> {
    public static final String TABLE_NAME = "watchHistory";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_NICK = "nick";
    public static final String COLUMN_SCREENSHOT = "screenshot";
    public static final String COLUMN_INTRO = "intro";
    public static final String COLUMN_GAME_ID = "gameId";
    public static final String COLUMN_GAME_NAME = "gameName";
    public static final String COLUMN_TID = "tid";
    public static final String COLUMN_SID = "sid";
    public static final String COLUMN_TIME = "time";

    private static final String[] ALL_COLUMN_NAMES = {COLUMN_PID, COLUMN_NICK, COLUMN_SCREENSHOT, COLUMN_INTRO,
            COLUMN_GAME_ID, COLUMN_GAME_NAME, COLUMN_TID, COLUMN_SID, COLUMN_TIME};
    private static final String[] PRIMARY_KEYS = {COLUMN_PID};

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS [watchHistory] ( [pid] INTEGER NOT NULL PRIMARY KEY, [nick] TEXT, "
                + "[screenshot] TEXT, [intro] TEXT, [gameId] INTEGER DEFAULT 0, [gameName] TEXT, [tid] INTEGER DEFAULT 0, "
                + "[sid] INTEGER DEFAULT 0, [time] INTEGER DEFAULT 0)");
    }

    /**
     * At most limit rows (all when limit <= 0), the most recently watched first.
     */
    public List<UserHistoryData> queryNewestFirst(int limit) {
        return query(null, null, "[" + COLUMN_TIME + "] DESC", limit > 0 ? String.valueOf(limit) : null);
    }

    /**
     * Drops all but the keep most recent rows.
     */
    public int trim(int keep) {
        return delete("[" + COLUMN_PID + "] NOT IN (SELECT [" + COLUMN_PID + "] FROM [" + TABLE_NAME + "] ORDER BY ["
                + COLUMN_TIME + "] DESC LIMIT ?)", new String[]{String.valueOf(keep)});
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String[] getColumnNames() {
        return ALL_COLUMN_NAMES;
    }

    @Override
    protected String[] getPrimaryKeys() {
        return PRIMARY_KEYS;
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return TvDbHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected UserHistoryData readEntity(Cursor cursor, Map<String, Integer> columns) {
        UserHistoryData data = new UserHistoryData();
        data.lPid = cursor.getLong(columns.get(COLUMN_PID));
        data.sPnick = nonNull(cursor.getString(columns.get(COLUMN_NICK)));
        data.sScreenshot = nonNull(cursor.getString(columns.get(COLUMN_SCREENSHOT)));
        data.sLiveIntro = nonNull(cursor.getString(columns.get(COLUMN_INTRO)));
        data.iGameId = cursor.getInt(columns.get(COLUMN_GAME_ID));
        data.sGameName = nonNull(cursor.getString(columns.get(COLUMN_GAME_NAME)));
        data.lTid = cursor.getLong(columns.get(COLUMN_TID));
        data.lSid = cursor.getLong(columns.get(COLUMN_SID));
        data.lTime = cursor.getLong(columns.get(COLUMN_TIME));
        return data;
    }

    @Override
    protected ContentValuesWrapper toContentValues(UserHistoryData data) {
        if (data == null) {
            return null;
        }
        ContentValuesWrapper values = new ContentValuesWrapper();
        values.put(COLUMN_PID, data.lPid);
        values.put(COLUMN_NICK, data.sPnick);
        values.put(COLUMN_SCREENSHOT, data.sScreenshot);
        values.put(COLUMN_INTRO, data.sLiveIntro);
        values.put(COLUMN_GAME_ID, data.iGameId);
        values.put(COLUMN_GAME_NAME, data.sGameName);
        values.put(COLUMN_TID, data.lTid);
        values.put(COLUMN_SID, data.lSid);
        values.put(COLUMN_TIME, data.lTime);
        return values;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
