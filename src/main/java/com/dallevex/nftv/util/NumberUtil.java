/*
 * Formats numbers for display: counts with 万/亿 units, dotted version comparison, and a capped
 * count for search categories.
 */
package com.dallevex.nftv.util;

import com.hyex.collections.ArrayEx;
import com.hyex.number.NumberEx;

public class NumberUtil {
    private static final double RATIO = 0.94;
    /**
     * 获取xx万/xx亿的显示（小数部分小于0.1或超过0.94时不显示小数，否则显示一位小数）
     */
    public static String getNum(long num) {
        String result;
        if (num < 10000) {
            result = String.valueOf(num);
        }else if(num<100000000){
            float wan = num / 10000f;
            // xs is the fractional part. 12,345 gives 1.2345, so xs is 0.2345 and the text is
            // "1.2万". 10,500 gives xs 0.05, so "1万". 19,600 gives xs 0.96, which is above RATIO,
            // so it rounds to "2万".
            double xs = wan - (int) wan;
            if (xs < 0.1 || xs > RATIO) {
                result = String.format("%.0f万", wan);
            } else {
                result = String.format("%.1f万", wan);
            }
        } else {
            float yi = num / 100000000f;
            double xs2 = yi - (int) yi;
            if (xs2 < 0.1 || xs2 > RATIO) {
                result = String.format("%.0f亿", yi);
            } else {
                result = String.format("%.1f亿", yi);
            }
        }
        return result;
    }

    public static int compareStr(String o1, String o2) {
        String[] version1 = o1.split("\\.");
        String[] version2 = o2.split("\\.");
        // Fields are compared as numbers, so "1.10" beats "1.9". Fields that are not numeric parse
        // as 0. When the shared fields are all equal, the string with more fields is larger, so
        // "1.2.0" beats "1.2".
        for (int i = 0; i < version1.length && i < version2.length; i++) {
            int d1 = NumberEx.parseInt(ArrayEx.get(version1, i, ""), 0);
            int d2 = NumberEx.parseInt(ArrayEx.get(version2, i, ""), 0);
            if (d1 > d2) {
                return 1;
            } else if (d1 < d2) {
                return -1;
            }
        }
        if (version1.length > version2.length)
            return 1;
        else if (version1.length < version2.length)
            return -1;
        else
            return 0;
    }
    /**
     * 获取搜索不同类型展示数量
     */
    public static String getSearchCategoryNum(int num) {
        String result = "";
        // Exactly 1000 prints "1000"; only 1001 and above show "1000+".
        if (num > 1000) {
            result = "1000+";
        } else {
            result = String.valueOf(num);
        }
        return result;

    }
}
