// Small replacement of grafika's texture programs (com.android.grafika.gles.Texture2dProgram, outside code no
// registry serves): GL programs that draw a full-frame quad from a 2D texture, an external (SurfaceTexture)
// texture, three YUV420P plane textures, or that pack an RGBA texture into YV12 bytes for read-back.
package com.android.grafika.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT, TEXTURE_YUV, RGBA_TO_YV12
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /** BT.601 limited range YUV to RGB. */
    private static final String FRAGMENT_SHADER_YUV =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTextureY;\n"
            + "uniform sampler2D sTextureU;\n"
            + "uniform sampler2D sTextureV;\n"
            + "void main() {\n"
            + "    float y = 1.164 * (texture2D(sTextureY, vTextureCoord).r - 0.0625);\n"
            + "    float u = texture2D(sTextureU, vTextureCoord).r - 0.5;\n"
            + "    float v = texture2D(sTextureV, vTextureCoord).r - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";

    /**
     * Each output pixel carries 4 consecutive bytes of the YV12 image of the uTexSize texture (Y plane, then V,
     * then U at half size), counted from the first row that glReadPixels returns.
     */
    private static final String FRAGMENT_SHADER_RGBA_TO_YV12 =
            "precision highp float;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform vec2 uTexSize;\n"
            + "vec3 rgbAt(float x, float y) {\n"
            + "    vec2 c = vec2((x + 0.5) / uTexSize.x, (y + 0.5) / uTexSize.y);\n"
            + "    return texture2D(sTexture, (uTexMatrix * vec4(c, 0.0, 1.0)).xy).rgb;\n"
            + "}\n"
            + "float byteAt(float i) {\n"
            + "    float w = uTexSize.x;\n"
            + "    float ySize = w * uTexSize.y;\n"
            + "    if (i < ySize) {\n"
            + "        float row = floor((i + 0.5) / w);\n"
            + "        vec3 c = rgbAt(i - row * w, row);\n"
            + "        return 0.257 * c.r + 0.504 * c.g + 0.098 * c.b + 0.0625;\n"
            + "    }\n"
            + "    float cw = w / 2.0;\n"
            + "    float cSize = ySize / 4.0;\n"
            + "    float j = i - ySize;\n"
            + "    bool isV = j < cSize;\n"
            + "    if (!isV) j -= cSize;\n"
            + "    if (j >= cSize) return 0.0;\n"
            + "    float crow = floor((j + 0.5) / cw);\n"
            + "    vec3 c = rgbAt(2.0 * (j - crow * cw), 2.0 * crow);\n"
            + "    return isV ? 0.439 * c.r - 0.368 * c.g - 0.071 * c.b + 0.5\n"
            + "               : -0.148 * c.r - 0.291 * c.g + 0.439 * c.b + 0.5;\n"
            + "}\n"
            + "void main() {\n"
            + "    float p = (floor(gl_FragCoord.y) * uTexSize.x + floor(gl_FragCoord.x)) * 4.0;\n"
            + "    gl_FragColor = vec4(byteAt(p), byteAt(p + 1.0), byteAt(p + 2.0), byteAt(p + 3.0));\n"
            + "}\n";

    /** Two triangles (a strip) covering the viewport, and the texture corners they take. */
    private static final FloatBuffer VERTICES = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEX_COORDS = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private final int textureTarget;
    private int programHandle;
    private final int positionLoc;
    private final int textureCoordLoc;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int texSizeLoc;
    private final int[] samplerLocs;
    private float texWidth;
    private float texHeight;

    public Texture2dProgram(ProgramType programType) {
        String fragmentShader;
        String[] samplers = {"sTexture"};
        switch (programType) {
            case TEXTURE_EXT:
                fragmentShader = FRAGMENT_SHADER_EXT;
                break;
            case TEXTURE_YUV:
                fragmentShader = FRAGMENT_SHADER_YUV;
                samplers = new String[]{"sTextureY", "sTextureU", "sTextureV"};
                break;
            case RGBA_TO_YV12:
                fragmentShader = FRAGMENT_SHADER_RGBA_TO_YV12;
                break;
            default:
                fragmentShader = FRAGMENT_SHADER_2D;
                break;
        }
        textureTarget = programType == ProgramType.TEXTURE_EXT
                ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        programHandle = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
        positionLoc = attribute("aPosition");
        textureCoordLoc = attribute("aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        texSizeLoc = GLES20.glGetUniformLocation(programHandle, "uTexSize");
        samplerLocs = new int[samplers.length];
        for (int i = 0; i < samplers.length; i++) {
            samplerLocs[i] = GLES20.glGetUniformLocation(programHandle, samplers[i]);
        }
    }

    /** The size of the source texture, which RGBA_TO_YV12 packs pixel by pixel. */
    public void setTexSize(int width, int height) {
        texWidth = width;
        texHeight = height;
    }

    /** A texture of this program's kind, with linear filtering and clamped edges. */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures");
        GLES20.glBindTexture(textureTarget, textures[0]);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(textureTarget, 0);
        GlUtil.checkGlError("createTextureObject");
        return textures[0];
    }

    /** Draws the full-frame quad through mvpMatrix, sampling textureIds (one per sampler) through texMatrix. */
    public void draw(float[] mvpMatrix, float[] texMatrix, int... textureIds) {
        GLES20.glUseProgram(programHandle);
        for (int i = 0; i < samplerLocs.length && i < textureIds.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, textureIds[i]);
            GLES20.glUniform1i(samplerLocs[i], i);
        }
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        if (texSizeLoc >= 0) {
            GLES20.glUniform2f(texSizeLoc, texWidth, texHeight);
        }
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        for (int i = samplerLocs.length - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, 0);
        }
        GLES20.glUseProgram(0);
        GlUtil.checkGlError("draw");
    }

    public void release() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    private int attribute(String name) {
        int location = GLES20.glGetAttribLocation(programHandle, name);
        if (location < 0) {
            throw new RuntimeException("Could not get attribute location for " + name);
        }
        return location;
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
