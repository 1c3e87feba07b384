/*
 * Keeps, for each line, the tail distance and speed of the barrage whose tail is nearest the right
 * edge. The renderer resets it each frame and refills it from the running barrages.
 */
package com.dallevex.live.barrage;

/**
 * - @description: 每一行最后一条弹幕的记录，以便判断是否有必要插入下一条弹幕
 */
class LastBarrage {
    private int mLineCount;
    private float[] mMarginRights;//每一行最后一条弹幕尾部距离控件右边缘的距离
    private float[] mSpeeds;//每一行最后一条弹幕的速度

    public LastBarrage(int lineCounts) {
        mMarginRights = new float[lineCounts];
        mSpeeds = new float[lineCounts];
        mLineCount = lineCounts;
    }

    public void reset() {
        for (int i = 0; i < mLineCount; i++) {
            mMarginRights[i] = 10;
            mSpeeds[i] = 0;
        }
    }

    public void setBarrageInfo(int lineIndex, float marginRight, float speed) {
        float currMinMarginRight = mMarginRights[lineIndex];
        //只记录该行中尾部距离右边缘最近的弹幕
        if (marginRight < currMinMarginRight) {
            mMarginRights[lineIndex] = marginRight;
            mSpeeds[lineIndex] = speed;
        }
    }

    public float getMarginRight(int lineIndex) {
        return mMarginRights[lineIndex];
    }

    public float getSpeed(int lineIndex) {
        return mSpeeds[lineIndex];
    }

    public int getLineCount() {
        return mLineCount;
    }
}
