/*
 * Static helpers for one OpenGL ES 2.0 context. setViewPort sets the viewport and a combined
 * orthographic projection-view matrix in which the shorter screen axis spans two GL units, and it
 * stores the sizes that the getters and toGlSize read back. The shader helpers compile, link and
 * delete programs and return 0 when a step fails. checkGlError drains and logs any pending GL
 * errors after each step. Every call goes to whichever GL context is current on the calling
 * thread.
 */
package com.dallevex.live.barrage.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

public class GLTools {

    /**
     * tag
     */
    private static final String TAG = "ES20_ERROR";

    /**
     * Set by setViewPort and read by the getters; all are zero until it first runs.
     */
    private static float[] sPVMatrix = new float[16];
    private static int sViewWidth;
    private static int sViewHeight;
    private static float sGlWidth;
    private static float sGLHeight;
    private static float sViewSizeBaseLine;

    /**
     * 设置视区
     *
     * @param width  视区宽度
     * @param height 视区高度
     */
    public static void setViewPort(int width, int height) {
        //视区
        GLES20.glViewport(0, 0, width, height);
        sViewWidth = width;
        sViewHeight = height;
        // Half the shorter side in pixels equals one GL unit, since the shorter axis spans [-1,
        // 1]; at 1920x1080 this is 540, so toGlSize(270) gives 0.5.
        sViewSizeBaseLine = Math.min(width, height) / 2.0f;

        float[] projectionMatrix = new float[16];
        float[] viewMatrix = new float[16];

        // The shorter axis keeps [-1, 1] and the longer one is stretched by the aspect ratio so
        // pixels stay square; at 1920x1080 the ratio is about 1.778, giving sGlWidth about 3.556
        // and sGLHeight 2.
        if (width > height) {
            float ratio = width / (float) height;
            sGlWidth = 2.0f * ratio;
            sGLHeight = 2.0f;
            //横屏情况，对X进行缩放
            //正交投影，定义可视范围
            Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
        } else {
            float ratio = height / (float) width;
            sGlWidth = 2.0f;
            sGLHeight = 2.0f * ratio;
            //竖屏情况，对Y进行缩放
            Matrix.orthoM(projectionMatrix, 0, -1, 1, -ratio, ratio, 3, 7);
        }
        //设置相机位置(物体显示的角度)
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3.0f, 0f, 0f, 0f, 0f, 1f, 0f);
        //计算变换矩阵
        Matrix.multiplyMM(sPVMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    public static float[] getPVMatrix() {
        // Returns the live array, not a copy, so a caller's writes change what every other caller
        // sees until the next setViewPort.
        return sPVMatrix;
    }

    public static int getViewWidth() {
        return sViewWidth;
    }

    public static int getViewHeight() {
        return sViewHeight;
    }

    public static float getGlWidth() {
        return sGlWidth;
    }

    public static float getGlHeight() {
        return sGLHeight;
    }

    public static float toGlSize(float viewSize) {
        return viewSize / sViewSizeBaseLine;
    }

    /**
     * 加载shader
     *
     * @param type       着色器类型
     * @param shaderCode 着色器脚本
     * @return 着色器id
     */
    public static int loadShader(int type, String shaderCode) {
        //创建一个新的shader
        int shader = GLES20.glCreateShader(type);
        // 若创建成功则加载shader
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            // On compile failure checkShaderStatus logs the driver's info log and the shader
            // object is deleted, so a 0 result leaves nothing to free.
            boolean success = checkShaderStatus(shader, GLES20.GL_COMPILE_STATUS);
            if (!success) {
                Log.e(TAG, "编译shader失败");
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * 创建program，并链接
     *
     * @param vertexSource   顶点着色器
     * @param fragmentSource 片段着色器
     * @return 链接成功返回prgoram索引
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        //顶点着色器
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        //片段着色器
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // Deletes the vertex shader compiled above, so a failed fragment compile leaves
            // nothing from this call behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = 0;
        //创建程序
        program = GLES20.glCreateProgram();
        // On link failure deleteProgram detaches and deletes both shaders together with the
        // program; on success they stay attached.
        if (program != 0) {
            //添加顶点着色器
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader vertex");
            //添加片段着色器
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader fragment");
            //连接两个着色器
            GLES20.glLinkProgram(program);
            if (!checkProgramStatus(program, GLES20.GL_LINK_STATUS)) {
                Log.e(TAG, "链接program失败");
                deleteProgram(program, vertexShader, fragmentShader);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Runs the same linking steps as createProgram, but on shaders the caller compiled. A failed
     * link deletes those shaders too, so the caller must not reuse them afterwards.
     */
    public static int linkProgram(int vertexShader, int fragmentShader) {
        int program = 0;
        //创建程序
        program = GLES20.glCreateProgram();
        if (program != 0) {
            //添加顶点着色器
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader vertex");
            //添加片段着色器
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader fragment");
            //连接两个着色器
            GLES20.glLinkProgram(program);
            if (!checkProgramStatus(program, GLES20.GL_LINK_STATUS)) {
                Log.e(TAG, "链接program失败");
                deleteProgram(program, vertexShader, fragmentShader);
                program = 0;
            }
        }
        return program;
    }

    /**
     * 删除着色器程序
     *
     * @param program 着色器间接id
     * @param shaders 着色器id列表
     * @return true删除成功 false 删除失败
     */
    public static boolean deleteProgram(int program, int... shaders) {
        // Each id that is still a shader is detached from this program and deleted. Ids that are
        // not shaders, such as 0, are skipped.
        for (int shader : shaders) {
            if (GLES20.glIsShader(shader)) {
                GLES20.glDetachShader(program, shader);
                GLES20.glDeleteShader(shader);
                checkGlError("deleteProgram program " + program + " shader " + shader);
                // If the status query does not report the shader as deleted, the only effect is
                // another drain and log of pending GL errors; the loop goes on either way.
                if (!checkShaderStatus(shader, GLES20.GL_DELETE_STATUS)) {
                    checkGlError("deleteProgram check status " + program + " shader " + shader);
                }
            }
        }
        if (GLES20.glIsProgram(program)) {
            GLES20.glDeleteProgram(program);
            // Returns the program's delete status; when the id is not a program, the method
            // returns true without deleting anything.
            return checkProgramStatus(program, GLES20.GL_DELETE_STATUS);
        }
        return true;
    }

    /**
     * 检测GL是否出错
     *
     * @param op 操作名称
     */
    public static void checkGlError(String op) {
        int error;
        // glGetError returns one recorded flag per call, so the loop drains them all and stale
        // errors are not logged under a later op. Errors are only logged, never thrown.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            String msg = op + ":glError " + error;
            Log.e(TAG, msg);
        }
    }

    /**
     * 创建纹理
     *
     * @param bmp bitmap
     * @return 纹理id
     */
    public static int createTexture(Bitmap bmp) {
        /**创建纹理并绑定图片纹理绑定到OpenGL*/
        int[] textures = new int[1];
        //生成纹理
        GLES20.glGenTextures(1, textures, 0);
        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        //设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp, 0);
        //解除纹理绑定
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The linear filters without mipmaps and the clamp-to-edge wrap set above are what ES 2.0
        // requires for a texture with non-power-of-two sides to be complete, so bitmaps of any
        // size can be sampled.
        checkGlError("createTexture");
        return textures[0];
    }

    /**
     * program是否连接成功
     *
     * @param program       program索引
     * @param programStatus GL_LINK_STATUS,GL_DELETE_STATUS
     * @return true链接成功，false失败
     */
    private static boolean checkProgramStatus(int program, int programStatus) {
        // Starts at 1, which equals GL_TRUE, and GL writes nothing when the query raises an error.
        // A failed query, such as one on a program already freed, therefore reads as success, and
        // the error is only logged.
        int[] link_status = {1};
        GLES20.glGetProgramiv(program, programStatus, link_status, 0);
        checkGlError("checkProgramStatus");
        if (GLES20.GL_TRUE != link_status[0]) {
            Log.e(TAG, GLES20.glGetProgramInfoLog(program));
            checkGlError("checkProgramStatus1");
            return false;
        }
        return true;
    }

    /**
     * shader是否编译成功
     *
     * @param shader       索引
     * @param shaderStatus GL_COMPILE_STATUS,GL_DELETE_STATUS
     * @return true编译成功，false失败
     */
    private static boolean checkShaderStatus(int shader, int shaderStatus) {
        int[] shader_status = {1};
        GLES20.glGetShaderiv(shader, shaderStatus, shader_status, 0);
        checkGlError("checkShaderStatus");
        if (GLES20.GL_TRUE != shader_status[0]) {
            Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
            checkGlError("checkShaderStatus1");
            return false;
        }
        return true;
    }
}
