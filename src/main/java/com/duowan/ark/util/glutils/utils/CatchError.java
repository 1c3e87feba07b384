/*
 * Drains every pending OpenGL ES error flag, logging each error code prefixed with the caller's
 * label.
 */
package com.duowan.ark.util.glutils.utils;

import android.opengl.GLES20;

import com.duowan.ark.util.KLog;

public class CatchError {
    public static void catchError(String label){
        int errorCode;
        while ((errorCode = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            KLog.error("CatchError", label + "  " + errorCode);
        }
    }
}
