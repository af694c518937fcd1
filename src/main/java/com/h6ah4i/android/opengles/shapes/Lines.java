/*
 * Collects line vertices on the CPU and streams them to a single GPU array buffer each time the
 * shape is prepared. Callers clear the buffer, then write vertices through putScalar, putArray or
 * the private put helpers, where each vertex is four floats and the fourth float may carry a
 * packed RGB colour. prepare flips the buffer, counts the vertices, uploads them, applies the line
 * width and binds the attributes; drawPrimitives draws with drawMode, and unbind releases the
 * binding.
 */
package com.h6ah4i.android.opengles.shapes;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.VertexBufferObject;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.geometry.Vector3f;

import java.nio.Buffer;
import java.nio.FloatBuffer;

@SuppressWarnings("IfMayBeConditional")
public final class Lines extends Shape {
    public static final int LINES_MODE = GLES20.GL_LINES;
    public static final int LINE_STRIP_MODE = GLES20.GL_LINE_STRIP;
    public static final int LINE_LOOP_MODE = GLES20.GL_LINE_LOOP;

    protected static final int MODE_POINTS = GLES20.GL_POINTS;
    public static final int TRIANGLES_MODE = GLES20.GL_TRIANGLES;
    protected static final int DEFAULT_MODE = LINE_STRIP_MODE;
    protected static final int ZERO_OFFSET = 0;

    /**
     * One reusable four-float staging array, so writing a vertex allocates nothing.
     */
    private final float[] scratch = new float[4];

    private final boolean textured;
    /**
     * Primitive mode passed to linkProgram; it is public and starts as a line strip.
     */
    public int drawMode = LINE_STRIP_MODE;
    private final boolean dynamicUsage;
    /**
     * Maximum number of four-float vertices; writing past it makes FloatBuffer.put throw
     * BufferOverflowException.
     */
    private final int capacity;

    protected FloatBuffer vertexData;
    private VertexBufferObject vbo;
    private int vertexCount;
    private boolean uploaded;
    protected float lineWidth = 1.0F;
    protected BaseShaderProgram renderState;

    public Lines(int capacity, boolean textured) {
        this.dynamicUsage = false;
        this.capacity = capacity;
        this.textured = textured;
    }

    @Override
    public final void allocate() {
        // capacity vertices of four floats each, for example 100 vertices give 400 floats.
        this.vertexData = BufferUtils.allocateFloatBuffer(this.capacity * 4);
        this.vbo = new VertexBufferObject(1);
        VertexBufferObject vbo = this.vbo;
        int size = this.capacity * 4;
        // dynamicUsage is always false, so the buffer is created with GL_STREAM_DRAW, which the
        // check in prepare accepts.
        int usage = this.dynamicUsage ? GLES20.GL_STATIC_DRAW : GLES20.GL_STREAM_DRAW;
        vbo.targets[0] = GLES20.GL_ARRAY_BUFFER;
        vbo.usages[0] = usage;
        vbo.types[0] = GLES20.GL_FLOAT;
        VertexBufferObject.allocateBuffer(vbo.bufferIds[0], vbo.targets[0], vbo.usages[0], size, 4);
    }

    /**
     * Resets the position to 0 and the limit to the capacity; this must be called before each new
     * batch, because after prepare flips the buffer the limit equals the previous vertex count.
     */
    public final void clear() {
        ((Buffer) this.vertexData).clear();
    }

    private void putVec4(float x, float y, float z, float w) {
        float[] s = this.scratch;
        s[0] = x;
        s[1] = y;
        s[2] = z;
        s[3] = w;
        this.vertexData.put(s, 0, 4);
    }

    private void putVertex(float x, float y, float z, float r, float g, float b) {
        float[] s = this.scratch;
        s[0] = x;
        s[1] = y;
        s[2] = z;
        // The fourth slot holds the colour packed into one float, which prepare reads as unsigned
        // bytes when the shape is textured.
        s[3] = ColorPacker.packRgb(r, g, b);
        this.vertexData.put(s, 0, 4);
    }

    private void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public final void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    private void putVector3(Vector3f vector) {
        float[] s = this.scratch;
        s[0] = vector.x;
        s[1] = vector.y;
        s[2] = vector.z;
        s[3] = 0.0F;
        this.vertexData.put(s, 0, 4);
    }

    private void putColoredVector3(Vector3f vector, RGBColor rgbColor) {
        float[] s = this.scratch;
        s[0] = vector.x;
        s[1] = vector.y;
        s[2] = vector.z;
        s[3] = ColorPacker.packRgbColor(rgbColor);
        this.vertexData.put(s, 0, 4);
    }

    public final void putScalar(float value) {
        float[] s = this.scratch;
        s[0] = value;
        s[1] = 0.0F;
        s[2] = 0.0F;
        s[3] = 0.0F;
        this.vertexData.put(s, 0, 4);
    }

    public final void putArray(float[] vertexes, int vertexStep) {
        // Copies vertexStep vertices (vertexStep * 4 floats) from the start of the array; a
        // shorter array makes put throw IndexOutOfBoundsException.
        this.vertexData.put(vertexes, 0, vertexStep * 4);
    }

    @Override
    public final boolean prepare(BaseShaderProgram context) {
        ((Buffer) this.vertexData).flip();
        // After flip the limit equals the floats written, so 3 vertices give a limit of 12 and a
        // vertexCount of 3.
        this.vertexCount = this.vertexData.limit() / 4;
        if (this.vertexCount > 0) {
            GLES20.glLineWidth(this.lineWidth);
            // Because dynamicUsage is false, this branch runs on every prepare and uploads the
            // current batch each time.
            if (!this.uploaded || !this.dynamicUsage) {
                VertexBufferObject vbo = this.vbo;
                FloatBuffer vertexData = this.vertexData;
                int target = vbo.targets[0];
                int usage = vbo.usages[0];
                int type = vbo.types[0];
                // only float array buffers with stream or dynamic usage may be re-uploaded
                if (target != GLES20.GL_ARRAY_BUFFER
                        || usage != GLES20.GL_DYNAMIC_DRAW && usage != GLES20.GL_STREAM_DRAW
                        || type != GLES20.GL_FLOAT) {
                    throw new IllegalStateException();
                }
                VertexBufferObject.uploadBuffer(vbo.bufferIds[0], target, usage, vertexData, 4);
            }
            // Position and packed colour share the buffer with a 16-byte stride, which is four
            // floats of four bytes each.
            this.uploaded = true;
            this.vbo.bindBuffer(0);
            if (context.getPositionLocation() >= 0) {
                context.setPositionPointer(16);
            }
            if (this.textured && context.getVertexColorLocation() >= 0) {
                context.bindVertexColors(GLES20.GL_UNSIGNED_BYTE);
            }
            return true;
        }
        // An empty batch returns false, so render skips both the draw and the unbind.
        return false;
    }

    @Override
    public final void drawPrimitives(BaseShaderProgram context) {
        if (this.vertexCount > 0) {
            context.linkProgram(this.drawMode, this.vertexCount);
        }
    }

    @Override
    public final void unbind() {
        this.vbo.unbindBuffer(0);
    }

    @Override
    public final void releaseBuffers(boolean init) {
        if (this.vbo != null) {
            this.vbo.releaseBuffers(init);
            // Dropping the reference makes a repeated release skip this buffer, but later prepare
            // or unbind calls then fail.
            this.vbo = null;
        }
        super.releaseBuffers(init);
    }
}
