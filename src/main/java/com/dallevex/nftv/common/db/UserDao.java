package com.dallevex.nftv.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallevex.nftv.protocol.UserBase;
import com.dallevex.nftv.util.lang.db.AbstractDao;
import com.dallevex.nftv.util.lang.db.ContentValuesWrapper;

import java.util.Map;

/**
 * The user table: the profiles of accounts that logged in on this device, keyed by uid, so the
 * account is shown before its profile is fetched again.
 */
public class UserDao extends AbstractDao<UserBase> {
    public static final String TABLE_NAME = "user";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_YYID = "yyid";
    public static final String COLUMN_NICK = "nick";
    public static final String COLUMN_AVATAR = "avatar";

    private static final String[] ALL_COLUMN_NAMES = {COLUMN_UID, COLUMN_YYID, COLUMN_NICK, COLUMN_AVATAR};
    private static final String[] PRIMARY_KEYS = {COLUMN_UID};

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS [user] ( [uid] INTEGER NOT NULL PRIMARY KEY, [yyid] INTEGER DEFAULT 0, "
                + "[nick] TEXT, [avatar] TEXT)");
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
    protected UserBase readEntity(Cursor cursor, Map<String, Integer> columns) {
        UserBase user = new UserBase();
        user.lUid = cursor.getLong(columns.get(COLUMN_UID));
        user.lYYId = cursor.getLong(columns.get(COLUMN_YYID));
        String nick = cursor.getString(columns.get(COLUMN_NICK));
        user.sNickName = nick == null ? "" : nick;
        String avatar = cursor.getString(columns.get(COLUMN_AVATAR));
        user.sAvatarUrl = avatar == null ? "" : avatar;
        return user;
    }

    @Override
    protected ContentValuesWrapper toContentValues(UserBase user) {
        if (user == null) {
            return null;
        }
        ContentValuesWrapper values = new ContentValuesWrapper();
        values.put(COLUMN_UID, user.lUid);
        values.put(COLUMN_YYID, user.lYYId);
        values.put(COLUMN_NICK, user.sNickName);
        values.put(COLUMN_AVATAR, user.sAvatarUrl);
        return values;
    }
}
