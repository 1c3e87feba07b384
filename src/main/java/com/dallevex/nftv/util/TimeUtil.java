/*
 * Turns a server timestamp in seconds into a relative time label built from string resources, and
 * builds a simple date key for today.
 */
package com.dallevex.nftv.util;

import android.content.res.Resources;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * 获取最近的发布评论事件
     * @param msTime 服务器返回的时间，单位为秒
     * @return 不大于0时返回null
     */
    public static String getRecentTime(int msTime) {
        if (msTime <= 0) {
            return null;
        }
        String result;
        try {
            long oneDay = TimeUnit.DAYS.toSeconds(1);//86400s/天
            long oneHour = TimeUnit.HOURS.toSeconds(1);//3600s/小时
            long oneMin = TimeUnit.MINUTES.toSeconds(1);//60s/分钟
            long s_ms = TimeUnit.SECONDS.toMillis(1);//1000ms/s
            long curSec = System.currentTimeMillis() / s_ms;//转为秒为单位
            long sendSec = msTime;
            // Elapsed seconds since the timestamp. A timestamp in the future makes this negative,
            // so it falls to the minute branch and shows 1 minute because of the max.
            long disTime = curSec - sendSec;
            // Strictly more than 30 days uses the absolute date. Exactly 30 days still shows "30
            // days ago".
            if (disTime > oneDay * 30) {
                //超过一个月，按照固定格式显示具体时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(BaseApp.gContext.getString(R.string.date_format), Locale.getDefault());
                Date date = new Date(sendSec * s_ms);
                result = simpleDateFormat.format(date);
            } else if (disTime >= oneDay * 3) {
                //超过3天，不足一月,按照格式 format[X天前]
                long days = disTime / oneDay;
                result = String.format(BaseApp.gContext.getString(R.string.day_format), days);
            } else if (disTime >= oneDay * 2) {
                //前天
                result = BaseApp.gContext.getString(R.string.the_day_before_yesterday);
            } else if (disTime >= oneDay) {
                //昨天
                result = BaseApp.gContext.getString(R.string.yesterday);
            } else if (disTime > oneHour) {
                //不足一天，超一小时 format [X小时前]
                long hours = disTime / (oneHour);
                result = String.format(BaseApp.gContext.getString(R.string.hour_format), hours);
            } else {
                //不足一小时,format [X分钟前]
                long min = Math.max(1, disTime / oneMin);
                result = String.format(BaseApp.gContext.getString(R.string.minute_format), min);
            }
        } catch (Resources.NotFoundException e) {
            ArkUtils.crashIfDebug("exception happen %s", e);
            result = "";
        }
        return result;
    }

    public static String todayDateString() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 0. The parts are not zero-padded.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new StringBuilder().append(year).append("_").append(month).append("_").append(day).toString();
    }
}
