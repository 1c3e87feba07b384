/*
 * Holds one network probe configuration: an id, connect and read timeouts, a cap on received
 * bytes, the list of probe entries as string-keyed maps, whether and how often to repeat, and an
 * expiry time string. The getters and setters only read and write the fields. isExpire is the only
 * logic, parsing the expiry string and comparing it with the current clock.
 */
package com.dallevex.nftv.transmit.impl.base;

import com.duowan.ark.NoProguard;
import com.duowan.ark.util.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * 网络拨测配置
 */
public class NetworkTest implements NoProguard {

    /**
     * The fields are package-private, and until set they hold Java defaults: zero, false or null.
     */
    String id;

    // 连接超时
    int connectTimeout;
    // 读取超时
    int readTimeout;
    // 最大可接收数据量
    int maxReceivedBytesLength;

    // 拨测列表
    ArrayList<Map<String, Object>> tests;

    // 是否重复拨测
    boolean isRepeat;
    // 重复拨测的间隔时间
    int repeatInterval;

    // 到期时间
    String expire;

    /**
     * 获取拨测id
     *
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 设置拨测id
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取连接超时
     *
     * @return
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 设置连接超时
     *
     * @param connectTimeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 获取数据传输读取超时
     *
     * @return
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 设置数据传输读取超时
     *
     * @param readTimeout
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 获取最大可接收数据量
     *
     * @return
     */
    public int getMaxReceivedBytesLength() {
        return maxReceivedBytesLength;
    }

    /**
     * 设置最大接收数据量
     *
     * @param maxReceivedBytesLength
     */
    public void setMaxReceivedBytesLength(int maxReceivedBytesLength) {
        this.maxReceivedBytesLength = maxReceivedBytesLength;
    }

    /**
     * 获取拨测列表
     *
     * @return
     */
    public ArrayList<Map<String, Object>> getTests() {
        return tests;
    }

    /**
     * 设置需要拨测的列表
     *
     * @param tests
     */
    public void setTests(ArrayList<Map<String, Object>> tests) {
        this.tests = tests;
    }

    /**
     * 是否需要重复拨测
     *
     * @return
     */
    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * 是否重复拨测
     *
     * @param repeat
     */
    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    /**
     * 获取重复拨测的间隔时间
     *
     * @return
     */
    public int getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * 设置重复拨测的间隔时间
     *
     * @param repeatInterval
     */
    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    /**
     * 判断是否已过期
     *
     * @return
     */
    public boolean isExpire() {
        // A new formatter is built on each call, reading expire as Asia/Shanghai wall-clock time
        // in the pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Date date = null;
        try {
            // A null expire, or one that fails to parse, leaves date null, and the method then
            // reports not expired.
            date = expire == null ? null : dateFormat.parse(expire);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Logs the current time formatted in the same zone, so it reads in the same form as the
        // raw expire string.
        KLog.debug("NetworkTestModule", "currentDate = %s ,expire = %s", dateFormat.format(new Date()), expire);
        // Expired when the parsed instant is at or before now, so an expire naming the current
        // second already counts; the comparison uses epoch milliseconds, so the device time zone
        // does not change the result.
        return (date != null && date.getTime() <= System.currentTimeMillis());
    }
}
