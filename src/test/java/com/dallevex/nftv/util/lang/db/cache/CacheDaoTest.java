package com.dallevex.nftv.util.lang.db.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.duowan.ark.ArkValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DAO base through the cache table: rows keyed by primary key, replaced, queried, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDaoTest {

    private static CacheEntity entity(String key, String category, String value) {
        CacheEntity e = new CacheEntity();
        e.key = key;
        e.category = category;
        e.value = value.getBytes();
        e.expireTime = 42;
        return e;
    }

    @Test
    public void rowsAreKeyedReplacedQueriedAndDeleted() {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        CacheDao dao = CacheDao.getInstance();

        dao.insertOrReplace(entity("a", "live", "1"));
        dao.insertOrReplace(entity("b", "video", "2"));
        dao.insertOrReplace(entity("a", "live", "3"));
        assertEquals(-1, dao.insertOrReplace(entity("c", null, "4")));

        assertEquals(2, dao.queryAll().size());
        CacheEntity a = dao.queryByPrimaryKey("a");
        assertArrayEquals("3".getBytes(), a.value);
        assertEquals(42, a.expireTime);
        assertEquals(1, dao.count("[category]=?", new String[]{"video"}));

        assertEquals(1, dao.deleteByPrimaryKey("a"));
        assertNull(dao.queryByPrimaryKey("a"));
    }
}
