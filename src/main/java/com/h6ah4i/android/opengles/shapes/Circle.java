/*
 * Builds and draws a flat circle of radius 0.5 centred on the origin, either as a triangle fan
 * around a centre vertex or as a triangle strip that zigzags between the left and right sides of
 * the rim. allocate builds the vertex array once, rotated by getAngle, and hands it to a one-slot
 * VertexBufferObject. prepare binds that slot, drawPrimitives draws with a vertex count that
 * matches the chosen layout, and unbind releases the binding. allocate must run before prepare or
 * unbind, and releaseBuffers drops the buffer object again.
 */
package com.h6ah4i.android.opengles.shapes;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.VertexBufferObject;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;
import com.h6ah4i.android.opengles.util.ColorPacker;

import java.nio.FloatBuffer;

/**
 * 平面円形
 */
public class Circle extends Shape {
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected static final int START_INDEX = 0;
    @SuppressWarnings("WeakerAccess")
    protected static final int FIRST_VERTEX = 0;
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected static final int COORDS_PER_VERTEX = 2;

    /**
     * Number of points on the rim; allocate throws IllegalArgumentException when it is below 3.
     */
    protected final int vertexCount;
    protected FloatBuffer vertexBuffer;
    protected VertexBufferObject vertexObject;
    /**
     * True selects the fan layout, which holds vertexCount + 2 vertices; false selects the strip
     * layout, which holds exactly vertexCount.
     */
    protected final boolean filled;

    /**
     * コンストラクタ
     *
     * @param vertexCount 分割数
     */
    public Circle(int vertexCount) {
        this.vertexCount = vertexCount;
        this.filled = true;
    }

    /**
     * コンストラクタ
     *
     * @param vertexCount 分割数
     * @param filled      塗りつぶすフラグ
     */
    public Circle(int vertexCount, boolean filled) {
        this.vertexCount = vertexCount;
        this.filled = filled;
    }

    /**
     * 頂点配列の生成
     *
     * @param vertexCount 分割数
     * @param filled      塗りつぶすフラグ
     * @param angle       回転角
     * @return 頂点配列
     */
    private float[] buildVertices(int vertexCount, boolean filled, float angle) {
        // Fewer than three rim points cannot enclose an area, so the count is rejected before any
        // array is built.
        if (vertexCount < 3) throw new IllegalArgumentException();
        return filled ?
                this.buildFan(vertexCount, angle) :
                buildStrip(vertexCount, angle);
    }

    /**
     * 頂点配列の生成(トライアングルストリップ)
     *
     * @param vertexCount 分割数
     * @param angle       回転角
     * @return 頂点配列
     */
    private static float[] buildStrip(int vertexCount, float angle) {
        // Each vertex takes two floats, a packed position followed by a packed zero pair, so the
        // array holds exactly vertexCount vertices.
        float[] vertices = new float[vertexCount * 2];
        float cosX = (float) Math.cos(angle);
        float sinX = (float) Math.sin(angle);
        // The strip starts at (0, 0.5), the top of the circle, rotated by angle through the usual
        // 2D rotation formula.
        vertices[0] = packVertex(cosX * 0.0f - sinX * 0.5f, sinX * 0.0f + cosX * 0.5f);
        vertices[1 + FIRST_VERTEX] = packVertex(0f, 0f);
        // Each loop pass adds one left and one right rim point. For vertexCount 5 this gives count
        // 2 and vertices 0..4; for vertexCount 4 it gives count 1 and vertices 0..2, and the even
        // case below fills the last slot.
        int count = (vertexCount - 1) / 2;
        float delta = (float) Math.PI * 2 / vertexCount;
        for (int i = 0; i < count; ++i) {
            float rad = (i + 1) * delta;
            // Vertex number i*2+1 starts at float index (i*2+1)*2, and its right-hand partner
            // follows at idx + 2.
            int idx = (i * 2 + 1) * 2;
            // Left points lie at π/2 + rad, counterclockwise from the top, and right points lie at
            // π/2 − rad, so the strip alternates across the circle and works its way down.
            float cosLeft = (float) Math.cos((float) Math.PI / 2 + rad);
            float sinLeft = (float) Math.sin((float) Math.PI / 2 + rad);
            vertices[idx + 0] = packVertex(0.5f * cosLeft * cosX - 0.5f * sinLeft * sinX, 0.5f * cosLeft * sinX + 0.5f * sinLeft * cosX);
            vertices[idx + 1] = packVertex(0f, 0f);
            float cosRight = (float) Math.cos((float) Math.PI / 2 - rad);
            float sinRight = (float) Math.sin((float) Math.PI / 2 - rad);
            vertices[idx + 2] = packVertex(0.5f * cosRight * cosX - 0.5f * sinRight * sinX, 0.5f * cosRight * sinX + 0.5f * sinRight * cosX);
            vertices[idx + 3] = packVertex(0f, 0f);
        }
        // With an even count, one slot is left after the pairs, and the strip closes on the bottom
        // point (0, -0.5), rotated.
        if (vertexCount % 2 == 0) {
            vertices[(vertexCount - 1) * 2 + 0] = packVertex(cosX * 0.0f - sinX * -0.5f, sinX * 0.0f + cosX * -0.5f);
            vertices[(vertexCount - 1) * 2 + 1] = packVertex(0f, 0f);
        }
        return vertices;
    }

    /**
     * 頂点のエンコード
     *
     * @param x X座標
     * @param y Y座標
     * @return　エンコード値
     */
    private static float packVertex(float x, float y) {
        // Every position this class builds lies within [-0.5, 0.5] on each axis before it is
        // packed into one float.
        return ColorPacker.packUnsignedShorts(x, y);
    }

    /**
     * 描画処理
     *
     * @param shaderProgram シェーダーのプログラム
     */
    @Override
    public final void drawPrimitives(BaseShaderProgram shaderProgram) {
        if (this.filled) {
            // The fan needs the centre, vertexCount rim points and a repeat of the first rim point
            // to close the circle, hence vertexCount + 2.
            shaderProgram.linkProgram(GLES20.GL_TRIANGLE_FAN, this.vertexCount + 2);
        } else {
            shaderProgram.linkProgram(GLES20.GL_TRIANGLE_STRIP, this.vertexCount);
        }
    }
    
    @Override
    public final void allocate() {
        super.allocate();
        // The angle is read once here, so a new value from getAngle only takes effect after the
        // buffers are allocated again.
        @SuppressWarnings("UnnecessaryLocalVariable") final int vertexCount = this.vertexCount;
        final boolean filled = this.filled;
        @SuppressWarnings("UnnecessaryLocalVariable") final float angle = this.getAngle();
        if (vertexCount < 3) throw new IllegalArgumentException();
        float[] vertices = filled
                ? this.buildFan(vertexCount, angle)
                : buildStrip(vertexCount, angle);
        // The GPU object receives a read-only view of the vertex data.
        this.vertexBuffer = BufferUtils.toFloatBuffer(vertices).asReadOnlyBuffer();
        this.vertexObject = new VertexBufferObject(1);
        this.vertexObject.setVertices(this.vertexBuffer);
    }

    /**
     * バッファの解放
     */
    @Override
    public final void releaseBuffers(boolean init) {
        if (this.vertexObject != null) {
            this.vertexObject.releaseBuffers(init);
            // Clearing the reference makes a second release skip this buffer, and it makes later
            // prepare or unbind calls fail until allocate runs again.
            this.vertexObject = null;
        }
        super.releaseBuffers(init);
    }

    /**
     * 頂点配列の生成(トライアングルファン)
     *
     * @param vertexCount 分割数
     * @param angle       回転角
     * @return 頂点配列
     */
    public float[] buildFan(int vertexCount, float angle) {
        // The array holds the centre vertex plus vertexCount + 1 rim vertices, two floats each.
        float[] vertices = new float[(vertexCount + 2) * 2];
        vertices[FIRST_VERTEX + 0] = packVertex(0f, 0f);
        vertices[FIRST_VERTEX + 1] = packVertex(0f, 0f);
        float delta = (float) Math.PI * 2 / vertexCount;
        for (int i = 0; i < vertexCount + 1; ++i) {
            // The negated angle makes x = 0.5·sin(rad) go negative first, so with angle 0 the rim
            // starts at (0, 0.5) and runs counterclockwise. Index i = vertexCount lands back on
            // the start point and closes the fan.
            float rad = -(i * delta + angle);
            int idx = (i + 1) * 2;
            vertices[idx + 0] = packVertex(0.5f * (float) Math.sin(rad), 0.5f * (float) Math.cos(rad));
            vertices[idx + 1] = packVertex(0f, 0f);
        }
        return vertices;
    }

    /**
     * 回転角を取得する。
     *
     * @return 回転角
     */
    public float getAngle() {
        // Returns 0, which means no rotation; the method is public and not final, so a subclass
        // may return a different angle for allocate to use.
        return 0;
    }

    /**
     * シェーダーの紐付け処理
     *
     * @param shaderProgram シェーダーのプログラム
     * @return 実行可否
     */
    @Override
    public final boolean prepare(BaseShaderProgram shaderProgram) {
        // Depends on allocate having set vertexObject; only the position attribute is enabled,
        // because the vertex data carries no colour or texture attribute.
        this.vertexObject.bindBuffer(0);
        if (shaderProgram.getPositionLocation() >= 0) {
            shaderProgram.enablePositions();
        }
        return true;
    }

    /**
     * 頂点バッファの紐付け解除
     */
    @Override
    public final void unbind() {
        // Undoes the slot-0 binding that prepare made.
        this.vertexObject.unbindBuffer(0);
    }
}
