package com.dallevex.nftv.search.util;

import android.content.Context;

import com.dallevex.nftv.home.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the search results.
 */
public final class SearchHelper {

    private SearchHelper() {
    }

    /**
     * When a match of the schedule starts: "今天 20:00", "明天 20:00", else "05-01 20:00".
     */
    public static String getBillFormatDate(Context context, long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeMillis));
        if (sameDay(day, today)) {
            return context.getString(R.string.today) + " " + time;
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (sameDay(day, today)) {
            return context.getString(R.string.tomorrow) + " " + time;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
