package com.dallevex.live.barrage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The quad every barrage is drawn on: a unit square from (0, 0) to (1, 1) whose left bottom corner is the origin,
 * so that a barrage's model matrix places its left edge and text baseline and scales it to the bitmap's size. The
 * texture is mapped upright (bitmap row 0 at the top).
 */
public class BarrageBuffer {

    private static final float[] VERTICES = {
            0f, 1f, 0f,
            0f, 0f, 0f,
            1f, 0f, 0f,
            1f, 1f, 0f,
    };

    private static final float[] TEXTURE = {
            0f, 0f,
            0f, 1f,
            1f, 1f,
            1f, 0f,
    };

    private static final short[] DRAW_ORDER = {0, 1, 2, 0, 2, 3};

    public final FloatBuffer vertexBuffer = floats(VERTICES);
    public final FloatBuffer textureBuffer = floats(TEXTURE);
    public final ShortBuffer drawListBuffer;

    public BarrageBuffer() {
        drawListBuffer = ByteBuffer.allocateDirect(DRAW_ORDER.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        drawListBuffer.put(DRAW_ORDER).position(0);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
