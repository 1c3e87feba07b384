/*
 * Keeps up to 100 watch-history entries grouped by day and stores them as JSON in wh.txt in the
 * data directory. init must run first: it creates the empty map and Gson, starts the background
 * load and registers for bus events. Days are keyed by formatted date strings, and each day's list
 * holds newest entries first. mPresenterSet mirrors all entries for the live-status request, whose
 * reply updates isLiving. Each change posts a sticky WatchHistoryChanged, so late subscribers
 * still see the latest state.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;

import com.duowan.HUYA.GameLiveInfo;
import com.duowan.HUYA.LiveInfoByUidRsp;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.HuyaExecutor;
import com.dallevex.android.common.filesystem.FileUtils;
import com.dallevex.android.common.wup.WupService;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.util.AsyncExecutor;

public class WatchHistoryService {
    private static WatchHistoryService ourInstance = new WatchHistoryService();
    /**
     * The year.month.day pattern with zero-padded fields makes string order equal date order,
     * which removeLast relies on to find the oldest day.
     */
    private static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private TreeMap<String, LinkedList<WatchHistoryEntry>> mHistoryMap;
    /**
     * Uses WatchHistoryEntry equality by pid, so each presenter appears once even if watched on
     * several days.
     */
    private HashSet<WatchHistoryEntry> mPresenterSet = new HashSet<>();
    private Context mContext;
    private Gson mGson;
    /**
     * Set true only at the end of the background load, whether or not a file existed or parsing
     * succeeded.
     */
    private boolean mLoadFinish = false;

    private WatchHistoryService() {
    }

    public static WatchHistoryService getInstance() {
        return ourInstance;
    }

    public void init(Context ctx) {
        mContext = ctx;
        mHistoryMap = new TreeMap<String, LinkedList<WatchHistoryEntry>>();
        mGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        loadWatchHistory();
        EventBus.getDefault().register(this);
    }


    public void loadWatchHistory() {
        HuyaExecutor.getInstance().execute(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws Exception {
                try {
                    String fn = FileUtils.getDataDir(mContext, null) + "/wh.txt";
                    // No file means an empty history: the map from init stays and no live-info
                    // request is sent.
                    if (!FileUtils.fileExists(fn)) {
                        mLoadFinish = true;
                        EventBus.getDefault().postSticky(new BusEvent.WatchHistoryChanged());
                        return;
                    }
                    Type type = new TypeToken<TreeMap<String, LinkedList<WatchHistoryEntry>>>() {
                    }.getType();
                    JsonReader reader = new JsonReader(new FileReader(fn));
                    try {
                        // If parsing throws, the map from init is kept; an empty file yields null,
                        // which the check below replaces with an empty map.
                        mHistoryMap = mGson.fromJson(reader, type);
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    XLog.e("loadWatchHistory error : " + e.getMessage());
                    e.printStackTrace();
                }
                if (null == mHistoryMap) {
                    mHistoryMap = new TreeMap<String, LinkedList<WatchHistoryEntry>>();
                }
                for (LinkedList<WatchHistoryEntry> data : mHistoryMap.values()) {
                    mPresenterSet.addAll(data);
                }
                getPresentersLiveInfo();
                mLoadFinish = true;
                EventBus.getDefault().postSticky(new BusEvent.WatchHistoryChanged());
            }
        });
    }

    public boolean isLoadFinish() {
        return mLoadFinish;
    }

    public void saveWatchHistory() {
        try {
            // The whole map is rewritten on every save, with only @Expose fields, so isLiving is
            // not stored.
            String json = mGson.toJson(mHistoryMap, mHistoryMap.getClass());
            String fn = FileUtils.getDataDir(mContext, null) + "/wh.txt";
            FileOutputStream fos = new FileOutputStream(fn);
            try {
                fos.write(json.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            XLog.e("saveWatchHistory error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends one request carrying every remembered pid; nothing is sent when the history is empty.
     */
    public void getPresentersLiveInfo() {
        if (!mPresenterSet.isEmpty()) {
            ArrayList<Long> pids = new ArrayList<Long>();
            for (WatchHistoryEntry e : mPresenterSet) {
                pids.add(e.pid);
            }
            WupService.getInstance().getLiveInfoByUids(pids);
        }
    }

    public void addHistory(Calendar cal, WatchHistoryEntry data) {
        addHistory(cal, data, true);
    }

    /**
     * bUpdate decides whether the change is written to disk; the public overload always saves.
     */
    private void addHistory(Calendar cal, WatchHistoryEntry data, boolean bUpdate) {
        String key = CalendarToString(cal);
        LinkedList<WatchHistoryEntry> ls = null;
        if (!mHistoryMap.containsKey(key)) {
            ls = new LinkedList<>();
            mHistoryMap.put(key, ls);
        } else {
            ls = mHistoryMap.get(key);
            // Because equality is by pid, watching a presenter again on the same day moves the
            // entry to the front instead of duplicating it.
            if (ls.contains(data)) {
                ls.remove(data);
            }
        }
        ls.add(0, data);

        // One removal per add is enough because each add grows the total by at most one, e.g. 101
        // entries become 100.
        if (calcAllSize() > 100) {
            removeLast();
        }

        // Rebuilt from scratch because removeLast may have dropped a presenter's last entry.
        mPresenterSet.clear();
        for (LinkedList<WatchHistoryEntry> sub : mHistoryMap.values()) {
            mPresenterSet.addAll(sub);
        }
        if (bUpdate) {
            saveWatchHistory();
        }

        EventBus.getDefault().postSticky(new BusEvent.WatchHistoryChanged());
    }

    private void removeLast() {
        if (null == mHistoryMap || mHistoryMap.isEmpty()) {
            return;
        }
        // The TreeMap's first value is the oldest day, and pollLast drops that day's oldest entry
        // because lists are filled at the front; a day left empty is removed.
        LinkedList<WatchHistoryEntry> ls = (LinkedList<WatchHistoryEntry>) mHistoryMap.values().toArray()[0];
        ls.pollLast();
        if (ls.isEmpty()) {
            mHistoryMap.remove(mHistoryMap.firstKey());
        }
    }

    private int calcAllSize() {
        int size = 0;
        for (LinkedList<WatchHistoryEntry> sub : mHistoryMap.values()) {
            size += sub.size();
        }
        return size;
    }

    /**
     * Counts days, not entries; getKey and getDate take indexes 0 to size() - 1 in date order.
     */
    public int size() {
        return mHistoryMap.size();
    }

    public LinkedList<WatchHistoryEntry> getData(Calendar cal) {
        String key = CalendarToString(cal);
        if (!mHistoryMap.containsKey(key)) {
            return null;
        }
        return mHistoryMap.get(key);
    }

    public Calendar getDate(int index) {
        String key = getKey(index);

        return StringToCalendar(key);
    }

    public String getKey(int index) {
        Object[] objs = mHistoryMap.keySet().toArray();
        return (String) objs[index];
    }

    public static String CalendarToString(Calendar cal) {
        return sSimpleDateFormat.format(cal.getTime());
    }

    public static Calendar StringToCalendar(String str) {
        Calendar result = null;
        try {
            Date date = sSimpleDateFormat.parse(str);
            result = Calendar.getInstance();
            result.setTime(date);
        } catch (Exception e) {
            // unparsable date: result stays null
        }
        return result;
    }


    @Subscribe
    public void onGetLiveInfoByUids(LiveInfoByUidRsp rsp) {
        // Entries whose pid appears in the response are marked live and all others not live, e.g.
        // a response listing only pid 42 leaves only pid 42's entries live.
        for (LinkedList<WatchHistoryEntry> sub : mHistoryMap.values()) {
            for (WatchHistoryEntry e : sub) {
                boolean isLiving = false;
                for (GameLiveInfo info : rsp.vGameLiveInfos) {
                    if (e.pid == info.lUid) {
                        isLiving = true;
                        break;
                    }
                }
                e.isLiving = isLiving;
            }
        }
        EventBus.getDefault().postSticky(new BusEvent.WatchHistoryChanged());
    }
}
