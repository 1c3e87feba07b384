package com.dallevex.live.barrage;

/**
 * - @description: 弹幕相关
 */
class Barrage {
    /**
     * Milliseconds. The render loop removes the barrage once this reaches the configured duration.
     */
    public int elapsedTime;//弹幕已运行的总时长（用于计算弹幕位置以及某一行是否有空间插入弹幕）
    public int lineIndex;//第几行
    public int color;//弹幕颜色
    public String text;//弹幕文本
    public int textLen;//弹幕长度
    public float glTextLen;//弹幕OpenglES坐标系的长度
    public float speed;//弹幕运行的速度
    public float[] baseModelMatrix;//弹幕的模型矩阵（非运行时变化的矩阵）
    public int textureId;//弹幕纹理的id
    public boolean showBorder = false;//是否显示边框
}
