/*
 * Draws a full-screen quad from -1 to 1 as a four-vertex triangle strip, each vertex carrying a
 * position, a packed colour and packed texture coordinates. allocate copies createVertices into a
 * one-slot VertexBufferObject and insists on exactly 20 floats. prepare binds the buffer and
 * whichever attributes the shader exposes, and unbind releases the binding.
 */
package com.h6ah4i.android.opengles.shapes;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.VertexBufferObject;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;
import com.h6ah4i.android.opengles.util.ColorPacker;

import java.nio.FloatBuffer;

@SuppressWarnings("WeakerAccess")
public class TexturedQuad extends Shape {
    @SuppressWarnings("unused")
    protected static final int TRIANGLE_STRIP_MODE = GLES20.GL_TRIANGLE_STRIP;
    protected static final int START_INDEX = 0;
    protected static final int POSITION_COMPONENTS = 3;
    protected static final int COLOR_COMPONENTS = 4;
    protected static final int START_OFFSET = 0;
    protected FloatBuffer vertexBuffer;
    protected VertexBufferObject vertexObject;

    @Override
    public final void drawPrimitives(BaseShaderProgram state) {
        // Mode 5 is the value of GLES20.GL_TRIANGLE_STRIP (TRIANGLE_STRIP_MODE), so the 4 vertices
        // form two triangles that cover the square.
        state.linkProgram(5, 4);
    }
    
    @Override
    public final void allocate() {
        super.allocate();
        float[] vertexData = this.createVertices();
        // 4 vertices × (3 position + 1 colour + 1 texture) floats = 20, which is the layout
        // prepare's stride assumes; an override that returns anything else throws
        // IllegalStateException.
        if (vertexData == null || vertexData.length != 20) throw new IllegalStateException("Invalid vertices created");

        this.vertexBuffer = BufferUtils.toFloatBuffer(vertexData).asReadOnlyBuffer();
        this.vertexObject = new VertexBufferObject(1);
        this.vertexObject.setVertices(this.vertexBuffer);
    }

    @Override
    public final void releaseBuffers(boolean init) {
        if (this.vertexObject != null) {
            this.vertexObject.releaseBuffers(init);
            this.vertexObject = null;
        }
        super.releaseBuffers(init);
    }

    @Override
    public final boolean prepare(BaseShaderProgram renderState) {
        this.vertexObject.bindBuffer(START_INDEX);
        if (renderState.getPositionLocation() >= 0) {
            // 20 bytes is one 5-float vertex of four bytes per float.
            renderState.setPositionPointer(20);
        }
        if (renderState.getVertexColorLocation() >= 0) {
            renderState.bindVertexColors(GLES20.GL_UNSIGNED_BYTE);
        }
        if (renderState.getTexCoordLocation() >= 0) {
            renderState.enableTexCoords();
        }
        return true;
    }

    @Override
    public final void unbind() {
        this.vertexObject.unbindBuffer(START_INDEX);
    }

    public float[] createVertices() {
        // Vertex order is top-right, top-left, bottom-right, bottom-left; u follows x from 0 at -1
        // to 1 at +1, while v runs from 0 at the top to 1 at the bottom. All four vertices are
        // white.
        float[] vertices = new float[]{
                +1.0f, +1.0f, 0.0f, ColorPacker.packUnormRgb(1.0f, 1.0f, 1.0f), ColorPacker.packUnormShorts(1.0f, 0.0f),
                -1.0f, +1.0f, 0.0f, ColorPacker.packUnormRgb(1.0f, 1.0f, 1.0f), ColorPacker.packUnormShorts(0.0f, 0.0f),
                +1.0f, -1.0f, 0.0f, ColorPacker.packUnormRgb(1.0f, 1.0f, 1.0f), ColorPacker.packUnormShorts(1.0f, 1.0f),
                -1.0f, -1.0f, 0.0f, ColorPacker.packUnormRgb(1.0f, 1.0f, 1.0f), ColorPacker.packUnormShorts(0.0f, 1.0f),
        };
        return vertices;
    }
}
