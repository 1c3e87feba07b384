package com.dallevex.live.barrage;

/**
 * - @description: 显示类型
 */
public enum ShowType {
    /**
     * 不显示
     */
    NONE,
    /**
     * 指定行数显示
     */
    TOP,
    /**
     * 满屏显示
     */
    FULL
}
