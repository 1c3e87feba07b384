package com.dallevex.live.barrage;

import android.graphics.Color;

/**
 * - @description: 弹幕控件配置信息
 */
class BarrageConfig {
    public float textSize = 40;//弹幕文字大小
    /**
     * Milliseconds. Each barrage's speed is set so that it travels its own width plus the view
     * width in exactly this time.
     */
    public int duration = 12 * 1000;//弹幕运行时长（每条弹幕完全移出屏幕的时间）
    /**
     * Clamped into the range 1 to the row count that fits whenever the surface size changes.
     */
    public int lineCount = 5;//弹幕显示的行数（不超过控件高度所能容纳的最大行数，至少为1）
    public float verticalSpace = 10;//行与行之间的垂直空白间距
    public float horizontalSpace = 100;//弹幕与弹幕之间的最小间距
    public float strokeWidth = 1;//描边宽度
    public int strokeColor = Color.BLACK;//描边颜色
    public float shadowRadius = 0;//文字阴影
    public float shadowX = 0;//阴影X轴偏移
    public float shadowY = 0;//阴影Y轴偏移
    public int shadowColor = 0xFF000000;//阴影颜色
    public int bitmapCacheSize = 2 * 1024 * 1024;//缓存大小
    public int maxWaitCount = 50;//最大等待数量
    public float alpha = 1;//整个画布的透明度设置
    public float marginTop = 0;//相对于顶部的间距
    public float borderWidth = 3;//边框宽度
    public int borderColor = 0xFFFFA200;//边框颜色
}
