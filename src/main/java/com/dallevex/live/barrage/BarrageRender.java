/*
 * Runs on the GLSurfaceView thread and drives barrages across the screen. addBarrage measures each
 * text and queues it in a waiting list. Each frame, onDrawFrame moves and draws every running
 * barrage and drops the ones whose duration has passed. It records the tail position of the last
 * barrage on each line in LastBarrage. Then it gives each line, where moreSpaceToRun allows, the
 * head of the waiting queue. onSurfaceChanged must run before the first frame, because it creates
 * LastBarrage and the line counts.
 */
package com.dallevex.live.barrage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dallevex.live.barrage.utils.GLTools;

import java.util.Iterator;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * - @description: 弹幕渲染器
 */
class BarrageRender implements GLSurfaceView.Renderer {
    private long mLastTime = 0;//上次绘制的时间
    private float mBlue = 0;
    private ShowType mShowType = ShowType.TOP;
    private BarrageConfig mConfig;
    private BarragePaint mPaint;
    private GLBarrageView mBarrageView;
    private BarrageShader mShader;
    private BarrageBuffer mBuffer;
    private float[] mRunModelMatrix = new float[16];//弹幕运行时平移的矩阵
    private float mGlHorizontalSpace;//openglES坐标系的两条弹幕之间的最小水平间距
    private int mTextHeight;
    private LinkedList<Barrage> mRunningBarrages = new LinkedList<>();//正在运行的弹幕
    private LinkedList<Barrage> mWaitBarrages = new LinkedList<>();//等待运行的弹幕
    private LastBarrage mLastBarrage;//每一行最后一条弹幕的缓存
    private int mCurrLineCount;//当前弹幕控件使用的弹幕行数
    private int mMaxLineCount;//当前弹幕空间的最大行数

    public BarrageRender(GLBarrageView view, BarrageConfig config) {
        mBarrageView = view;
        mConfig = config;
        mPaint = new BarragePaint(mConfig);
        mBuffer = new BarrageBuffer();
        mShader = new BarrageShader();
        mTextHeight = mPaint.getTextHeight();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With mBlue at 0 the clear colour has zero alpha, so the surface is cleared to fully
        // transparent.
        GLES20.glClearColor(0, 0f, mBlue, mBlue);
        mShader.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLTools.setViewPort(width, height);


        // A line count n fits when n*textHeight + (n-1)*verticalSpace <= height. For example,
        // height 500, text height 50 and space 10 give 510/60 = 8 lines.
        mMaxLineCount = (int) ((height + mConfig.verticalSpace) / (mTextHeight + mConfig.verticalSpace));
        mConfig.lineCount = Math.max(Math.min(mConfig.lineCount, mMaxLineCount), 1);

        if (mShowType == ShowType.TOP) {
            mCurrLineCount = mConfig.lineCount;
        } else {
            mCurrLineCount = mMaxLineCount;
        }

        // The array is rebuilt only when more lines are needed. A larger array from an earlier
        // size is kept, because rows are indexed only below mCurrLineCount.
        if (mLastBarrage == null || mLastBarrage.getLineCount() < mMaxLineCount) {
            mLastBarrage = new LastBarrage(mMaxLineCount);
        }

        mGlHorizontalSpace = GLTools.toGlSize(mConfig.horizontalSpace);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        long currTime = SystemClock.elapsedRealtime();
        // The first frame moves by 0 ms. A negative gap, from a clock change, skips moving and
        // drawing for that frame.
        int intervalTime = (int) (mLastTime == 0 ? 0 : currTime - mLastTime);
        mLastTime = currTime;
        if (intervalTime >= 0) {
            draw(intervalTime);
        }
    }

    /**
     * 添加一条弹幕
     *
     * @param text       弹幕文本
     * @param color      弹幕颜色
     * @param showBorder 是否显示边框
     * @param addFirst   是否加入等待队列的头部，优先显示
     */
    public void addBarrage(String text, int color, boolean showBorder, boolean addFirst) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Barrage barrage = new Barrage();
        barrage.color = color;
        barrage.text = text;
        barrage.showBorder = showBorder;
        barrage.textLen = mPaint.getTextWidth(barrage.text);
        barrage.glTextLen = GLTools.toGlSize(barrage.textLen);
        // The speed is in GL units per millisecond: its own length plus the view width, covered in
        // duration ms. For example, a length of 0.5 and a width of 2 give 2.5/12000.
        barrage.speed = (barrage.glTextLen + GLTools.getGlWidth()) / mConfig.duration;
        barrage.elapsedTime = 0;

        //等待队列达到最大等待数量时，舍弃队列头部的弹幕
        if (mWaitBarrages.size() >= mConfig.maxWaitCount) {
            // The head is dropped before the new barrage is added. With addFirst, the barrage
            // dropped is the one that was at the front before.
            mWaitBarrages.removeFirst();
        }

        if (addFirst) {
            mWaitBarrages.addFirst(barrage);//从队列的头部加入
        } else {
            mWaitBarrages.addLast(barrage);//从队列的尾部加入
        }
    }

    /**
     * 清空当前屏幕的弹幕以及后续未发送的弹幕
     */
    public void clearBarrage() {
        mWaitBarrages.clear();
        clearRunningBarrage();
    }

    /**
     * 清除正在运行的弹幕的纹理并且不继续显示
     */
    public void clearRunningBarrage() {
        //删除之前的纹理
        int[] textures = new int[1];
        for (Barrage barrage : mRunningBarrages) {
            textures[0] = barrage.textureId;
            GLES20.glDeleteTextures(1, textures, 0);
        }
        mRunningBarrages.clear();
    }

    public void destroy() {
        clearBarrage();
        mPaint.destroy();
    }

    /**
     * 设置当前展示方式
     */
    public void setShowType(ShowType showType) {
        mShowType = showType;
        // NONE also drops the waiting queue. TOP and FULL only clear what is on screen and keep
        // the queued barrages.
        if (showType == ShowType.NONE) {
            clearBarrage();
        } else {
            clearRunningBarrage();
        }
        if (showType == ShowType.TOP) {
            mCurrLineCount = mConfig.lineCount;
        } else if (showType == ShowType.FULL) {
            mCurrLineCount = mMaxLineCount;
        }
    }

    /**
     * 设置弹幕的透明度
     *
     * @param alpha 透明度0~1
     */
    public void setAlpha(float alpha) {
        mConfig.alpha = alpha;
    }

    /**
     * 当前行能不能插入弹幕
     *
     * @param waitBarrageSpeed 等待弹幕的速度
     * @param lineIndex        当前行数
     * @return true：允许插入, false：不允许插入
     */
    private boolean moreSpaceToRun(float waitBarrageSpeed, int lineIndex) {
        float lastBarrageSpeed = mLastBarrage.getSpeed(lineIndex);
        float lastBarrageMarginRight = mLastBarrage.getMarginRight(lineIndex);
        // A speed of 0 is the value reset gives, so no barrage was recorded on this line this
        // frame.
        if (lastBarrageSpeed == 0) {//当该行没有弹幕正在显示
            return true;
        }
        if (lastBarrageMarginRight <= mGlHorizontalSpace) {//当该行已有弹幕正在运行并且其尾部的位置小于弹幕之间的最小水平距离
            return false;
        }
        // A new barrage that is not faster than the one ahead can never catch it, so the gap it
        // starts with can only stay or grow.
        if (waitBarrageSpeed <= lastBarrageSpeed) {//如果等待弹幕的速度不大于 弹幕行上的最后一条弹幕的速度
            return true;
        }
        // The last tail needs (W - m)/vLast ms to leave. In that time the faster head moves
        // vWait*(W - m)/vLast, which must be no more than W - space. For example, W=2, space=0.1,
        // vLast=1 and vWait=2 give minMargin = 2 - 1.9*0.5 = 1.05.
        float minMarginRight = GLTools.getGlWidth() - (GLTools.getGlWidth() - mGlHorizontalSpace) * lastBarrageSpeed / waitBarrageSpeed;
        return lastBarrageMarginRight >= minMarginRight;
    }

    /**
     * 准备运行弹幕，也就是弹幕的初始化
     *
     * @param barrage   弹幕
     * @param lineIndex 弹幕的行数
     * @return true：准备完毕可以运行
     */
    private boolean prepareToRun(Barrage barrage, int lineIndex) {
        Bitmap bitmap = mPaint.draw(barrage);
        if (bitmap == null) {
            return false;
        }
        // A texture is created for each barrage. It lives until the barrage expires or the running
        // list is cleared, and both of those delete it.
        barrage.textureId = GLTools.createTexture(bitmap);
        barrage.lineIndex = lineIndex;

        //生成模型矩阵
        float[] baseModelMatrix = new float[16];
        Matrix.setIdentityM(baseModelMatrix, 0);
        //这行弹幕的Y坐标
        float translateY = -GLTools.toGlSize((mTextHeight + mConfig.verticalSpace) * lineIndex);
        // translateM post-multiplies, so the vertices are scaled first, then moved to the right
        // edge and the top line, and last moved down by whole lines.
        Matrix.translateM(baseModelMatrix, 0, 0, translateY, 0);
        //移动到控件右边缘，并以顶部为起点
        translateY = GLTools.toGlSize(GLTools.getViewHeight() / 2 - mTextHeight - mConfig.marginTop);
        Matrix.translateM(baseModelMatrix, 0, GLTools.getGlWidth() / 2, translateY, 0);
        //按位图宽度和文字高度缩放
        Matrix.scaleM(baseModelMatrix, 0, GLTools.toGlSize(bitmap.getWidth()), GLTools.toGlSize(mTextHeight), 1.0f);

        barrage.baseModelMatrix = baseModelMatrix;
        return true;
    }


    /**
     * 绘制一条弹幕
     *
     * @param barrage      弹幕
     * @param intervalTime 距离上次绘制的时间
     * @return 弹幕尾部距离控件右边缘的距离
     */
    private float draw(Barrage barrage, int intervalTime) {
        //顶点坐标赋值
        GLES20.glVertexAttribPointer(mShader.positionHandle, 3, GLES20.GL_FLOAT, false,
                0, mBuffer.vertexBuffer);

        //顶点纹理坐标赋值
        GLES20.glVertexAttribPointer(mShader.texCoordHandle, 2, GLES20.GL_FLOAT, false,
                0, mBuffer.textureBuffer);

        //设置视角矩阵和投影矩阵
        GLES20.glUniformMatrix4fv(mShader.pvMatrixHandle, 1, false, GLTools.getPVMatrix(), 0);

        //设置initMatrix矩阵
        GLES20.glUniformMatrix4fv(mShader.baseModelMatrixHandle, 1, false, barrage.baseModelMatrix, 0);

        //设置运行时的矩阵
        Matrix.setIdentityM(mRunModelMatrix, 0);
        // The position is found from total elapsed time rather than added up per frame, so the
        // travel at time t is always t*speed.
        barrage.elapsedTime += intervalTime;
        float translateX = barrage.elapsedTime * barrage.speed;
        // The move is negative, so barrages move from right to left.
        Matrix.translateM(mRunModelMatrix, 0, -translateX, 0, 0);
        GLES20.glUniformMatrix4fv(mShader.runModelMatrixHandle, 1, false, mRunModelMatrix, 0);

        //纹理赋值
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, barrage.textureId);
        // The sampler reads texture unit 0, the unit that glBindTexture above binds to.
        GLES20.glUniform1i(mShader.texSamplerHandle, 0);

        //透明度赋值
        GLES20.glUniform1f(mShader.alphaHandle, mConfig.alpha);

        //绘制
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, mBuffer.drawListBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The barrage has travelled translateX and is glTextLen long, so its tail is translateX -
        // glTextLen from the right edge. This is negative while the tail is still off screen. For
        // example, after 4000 ms at 2.5/12000 with length 0.5, the distance is about 0.333.
        return translateX - barrage.glTextLen;
    }

    /**
     * 绘制
     *
     * @param intervalTime 距离上次绘制的时间
     */
    private void draw(int intervalTime) {
        if (mShowType == ShowType.NONE) {
            return;
        }
        // The line records are rebuilt every frame from the running barrages, so the space checks
        // below use this frame's positions.
        mLastBarrage.reset();
        {//绘制正在运行的弹幕
            Iterator<Barrage> iterator = mRunningBarrages.iterator();
            int[] textures = new int[1];
            while (iterator.hasNext()) {
                Barrage barrage = iterator.next();
                //如果弹幕超过最大的运行时长，那么删除运行的纹理并从运行队列中删除
                if (barrage.elapsedTime >= mConfig.duration) {
                    textures[0] = barrage.textureId;
                    GLES20.glDeleteTextures(1, textures, 0);
                    GLTools.checkGlError("删除过期纹理");
                    iterator.remove();
                    continue;
                }
                float marginRight = draw(barrage, intervalTime);
                mLastBarrage.setBarrageInfo(barrage.lineIndex, marginRight, barrage.speed);
            }
        }

        //如果没有等待运行的弹幕，并且也没有正在运行的弹幕，那么停止连续重绘
        if (mWaitBarrages.isEmpty()) {
            if (mRunningBarrages.isEmpty()) {
                // The view switches back to continuous rendering when addBarrage or setShowType
                // queues its event.
                mBarrageView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
            return;
        }
        //进行下一条弹幕的初始化
        for (int i = 0; i < mCurrLineCount && !mWaitBarrages.isEmpty(); i++) {
            Barrage barrage = mWaitBarrages.peekFirst();
            if (moreSpaceToRun(barrage.speed, i)) {//如果当前行还有空间去运行下一条弹幕
                barrage = mWaitBarrages.pollFirst();
                //准备运行弹幕，也就是将弹幕的数据初始化并加入运行队列
                if (prepareToRun(barrage, i)) {
                    mRunningBarrages.add(barrage);
                }
            }
        }
    }
}
