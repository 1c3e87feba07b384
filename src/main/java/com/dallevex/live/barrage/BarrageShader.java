/*
 * Builds and holds the one GL program that draws every barrage as a textured quad. init compiles
 * and links the two shaders, makes the program current, looks up the handles that BarrageRender
 * passes its buffers and matrices through, and turns on alpha blending. init must run on the GL
 * thread after the surface is created. Every draw call relies on the program and state that init
 * leaves in place.
 */
package com.dallevex.live.barrage;

import android.opengl.GLES20;

import com.dallevex.live.barrage.utils.GLTools;

/**
 * - @description: 着色器
 */
class BarrageShader {
    private int mProgram = 0;//着色器程序
    private int mVertexShare = 0;//顶点着色器
    private int mFragmentShare = 0;//片元着色器
    public int positionHandle = -1;//顶点数组
    public int texCoordHandle = -1;//纹理
    public int texSamplerHandle = -1;//纹理采样器
    public int alphaHandle = -1;//透明度
    public int pvMatrixHandle = -1;//投影矩阵
    public int baseModelMatrixHandle = -1;//模型矩阵
    public int runModelMatrixHandle = -1;//弹幕运行时的矩阵

    private static final String VERTEX_SHARE_CODE = "" +
            //顶点坐标
            "attribute vec4 aPosition;" +
            //纹理坐标
            "attribute vec2 aTexCoord;" +
            //传递的纹理
            "varying vec2 vTexCoord;" +
            //PV矩阵
            "uniform mat4 uPVMatrix;" +
            //初始化的模型矩阵
            "uniform mat4 uBaseModelMatrix;" +
            //运行时的模型矩阵
            "uniform mat4 uRunModelMatrix;" +
            //主函数
            "void main() {" +
            "  gl_Position = uPVMatrix * uRunModelMatrix * uBaseModelMatrix * aPosition;" +
            "  vTexCoord = aTexCoord;" +
            "}";

    private static final String FRAGMENT_SHARE_CODE = "" +
            "precision mediump float;" +
            "varying vec2 vTexCoord;" +
            "uniform float uAlpha;" +
            "uniform sampler2D uTexSample;" +
            "void main() {" +
            "  gl_FragColor = texture2D( uTexSample, vTexCoord );" +
            // 乘以输入的透明度
            "  gl_FragColor.a *= uAlpha;" +
            "}";


    public void init() {
        // Any program already built is deleted first, so init can run again when a new surface is
        // created.
        unInit();
        mVertexShare = GLTools.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHARE_CODE);
        mFragmentShare = GLTools.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHARE_CODE);
        mProgram = GLTools.linkProgram(mVertexShare, mFragmentShare);
        // The program is made current only here. Every draw after this relies on it staying in
        // use.
        GLES20.glUseProgram(mProgram);
        //获取顶点数组句柄
        positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        //获取纹理
        texCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        //获取PV矩阵
        pvMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uPVMatrix");
        //获取初始化的模型矩阵
        baseModelMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uBaseModelMatrix");
        //获取弹幕运行的模型矩阵
        runModelMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uRunModelMatrix");
        //获取纹理采样器
        texSamplerHandle = GLES20.glGetUniformLocation(mProgram, "uTexSample");
        //传递的透明度
        alphaHandle = GLES20.glGetUniformLocation(mProgram, "uAlpha");
        //激活顶点数组
        GLES20.glEnableVertexAttribArray(positionHandle);
        //激活纹理
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        //启动混合
        GLES20.glEnable(GLES20.GL_BLEND);
        //设置混合方式
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void unInit() {
        if (mProgram != 0) {
            GLTools.deleteProgram(mProgram, mVertexShare, mFragmentShare);
        }
        positionHandle = -1;
        texCoordHandle = -1;
        texSamplerHandle = -1;
        pvMatrixHandle = -1;
        baseModelMatrixHandle = -1;
        runModelMatrixHandle = -1;
    }
}
