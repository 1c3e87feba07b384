package com.sydarel.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * @Package: com.sydarel.provider
 * @ClassName: InnerAuthLoginProvider
 * @Description: 内部登陆接入提供者
 */
public class InnerAuthLoginProvider extends ContentProvider {
    private static final String PREFIX = "inner_login_";

    /**
     * URI匹配器
     */
    private static final UriMatcher loginUriMacher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int HUYA_URI_CODE = 1;

    @Override
    public boolean onCreate() {
        // The authority is only known once a Context exists, so it is built here as
        // "<package>.InnerAuthLoginProvider" with path "user" mapped to HUYA_URI_CODE. The matcher
        // is static, so each onCreate call adds the entry again.
        loginUriMacher.addURI(getContext().getPackageName() + ".InnerAuthLoginProvider", "user", HUYA_URI_CODE);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s1) {
        // Returns null for every URI; the matcher result is not consulted.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Context context = getContext();
        // Gives "inner_login_" plus the package name, or just the prefix when no Context is
        // attached.
        return PREFIX + (context != null ? context.getPackageName() : "");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
