/*
 * Builds a column of evenly spaced rectangular segments in one vertex buffer and one element
 * buffer, then draws the first drawCount of them. allocate works out each segment's corners and
 * packed colour from the colour ramp. When an alpha ramp is given, it also adds a centre vertex
 * carrying a second colour, so each segment becomes a four-triangle fan. Call allocate before
 * anything else, then prepare, drawPrimitives and unbind in that order, because prepare binds the
 * buffers that the draw call reads. After releaseBuffers, allocate has to run again before prepare
 * or unbind can be used.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.VertexBufferObject;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;
import com.h6ah4i.android.opengles.shapes.Shape;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.HsvaColor;
import com.h6ah4i.color.RGBAColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.gradient.AlphaRamp;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Each vertex is four floats: x, y, z and a colour packed by ColorPacker into a float's bits. One
 * vertex therefore takes 16 bytes, and one segment takes verticesPerSegment * 4 floats.
 */
final class BarGeometry extends Shape {
    protected static final int BASE_INDEX = 0;
    protected static final int COMPONENT_COUNT = 3;
    /**
     * Separate triangles are drawn, three indices each, so the index count per segment must stay a
     * multiple of three.
     */
    protected static final int TRIANGLE_MODE = GLES20.GL_TRIANGLES;

    protected FloatBuffer vertexBuffer;
    protected ShortBuffer indexBuffer;
    protected VertexBufferObject bufferObject;
    /**
     * Number of stacked segments. It divides every segment's height and position, so it must be at
     * least 1.
     */
    public final int segments;

    /**
     * Fraction of the unit width left empty: each segment is 1 - gapRatio wide and centred on x =
     * 0.
     */
    private final float gapRatio;
    /**
     * Fraction of the unit height left as space between segments, split evenly above and below
     * each one.
     */
    private final float marginRatio;
    private final int verticesPerSegment;
    private final int indicesPerSegment;
    private final ColorInterpolator colorRamp;
    private final AlphaRamp alphaRamp;
    private final boolean hasAlphaRamp;

    /**
     * Number of segments drawPrimitives draws, counted from segment 0. It is used as is, so it
     * must stay between 0 and segments to keep the draw inside the index buffer.
     */
    int drawCount;

    private static final int POSITION_ATTRIB = 0;
    private static final int COLOR_ATTRIB = 1;
    private static final int ZERO_ATTRIB = 0;
    private static final int ONE_ATTRIB = 1;
    private static final int TWO_ATTRIB = 2;
    private static final int THREE_ATTRIB = 3;
    private static final int FOUR_ATTRIB = 4;

    public BarGeometry(int segments, float gapRatio, float marginRatio, ColorInterpolator colorRamp, AlphaRamp alphaRamp) {
        super();

        this.segments = segments;
        this.gapRatio = gapRatio;
        this.marginRatio = marginRatio;
        this.colorRamp = colorRamp;
        this.alphaRamp = alphaRamp;

        // With an alpha ramp each segment gets a fifth, centre vertex and four triangles (12
        // indices) fanning from it. Without one it gets two triangles over its four corners (6
        // indices).
        if (this.alphaRamp != null) {
            this.hasAlphaRamp = true;
            this.verticesPerSegment = 5;
            this.indicesPerSegment = 12;
        } else {
            this.hasAlphaRamp = false;
            this.verticesPerSegment = 4;
            this.indicesPerSegment = 6;
        }
    }

    private void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }


    /**
     * Builds the same five-vertex layout as allocate's alpha branch. It reads alphaRamp without a
     * check, so it needs the alpha ramp to be present; that is also the only case where the array
     * is sized for the fifth vertex.
     */
    private float[] initialize() {
        float[] vertices = new float[segments * 4 * verticesPerSegment];
        RGBAColor color = new RGBAColor();
        RGBAColor ac = new RGBAColor();

        for (int i = 0; i < segments; i++) {
            float ht = 1.0f;
            final int componentCount = verticesPerSegment * 4;
            final float width = ht - this.gapRatio;
            final float height = (1.0f - marginRatio) / segments;
            final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
            final float bottom = top + height;
            final float t = (float) i / (segments - 1);
            final HsvColor argb = colorRamp.sample(t);
            color.setFromHsv(argb);

            HsvaColor.toRgba(alphaRamp.sample(t), ac);
            RGBAColor.compositeInto(ac, ac, color);

            float cAlpha = ColorPacker.packRgbaColor(color);
            float mask = ColorPacker.packRgbaColor(ac);

            vertices[i * componentCount + 0] = -width / 2;
            vertices[i * componentCount + 1] = top;
            vertices[i * componentCount + 2] = 0;
            vertices[i * componentCount + 3] = cAlpha;

            vertices[i * componentCount + 4] = width / 2;
            vertices[i * componentCount + 5] = top;
            vertices[i * componentCount + 6] = 0;
            vertices[i * componentCount + 7] = cAlpha;

            vertices[i * componentCount + 8] = -width / 2;
            vertices[i * componentCount + 9] = bottom;
            vertices[i * componentCount + 10] = 0;
            vertices[i * componentCount + 11] = cAlpha;

            vertices[i * componentCount + 12] = width / 2;
            vertices[i * componentCount + 13] = bottom;
            vertices[i * componentCount + 14] = 0;
            vertices[i * componentCount + 15] = cAlpha;

            vertices[i * componentCount + 16] = 0;
            vertices[i * componentCount + 17] = height / 2.0f + top;
            vertices[i * componentCount + 18] = 0;
            vertices[i * componentCount + 19] = mask;
        }

        return vertices;
    }

    /**
     * Builds the four-vertex, RGB-only layout that allocate uses when there is no alpha ramp.
     */
    private float[] buildPlainVertices() {
        float[] vertices = new float[segments * 4 * verticesPerSegment];
        RGBColor rgbColor = new RGBColor();

        for (int i = 0; i < segments; i++) {
            float ht = 1.0f;
            final int componentCount = verticesPerSegment * 4;
            final float width = ht - this.gapRatio;
            final float height = (1.0f - marginRatio) / segments;
            final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
            final float bottom = top + height;
            final float t = (float) i / (segments - 1);
            final HsvColor argb = colorRamp.sample(t);
            HsvColor.toRgb(argb, rgbColor);
            float cAlpha = ColorPacker.packRgbColor(rgbColor);

            vertices[i * componentCount + 0] = -width / 2;
            vertices[i * componentCount + 1] = top;
            vertices[i * componentCount + 2] = 0;
            vertices[i * componentCount + 3] = cAlpha;

            vertices[i * componentCount + 4] = width / 2;
            vertices[i * componentCount + 5] = top;
            vertices[i * componentCount + 6] = 0;
            vertices[i * componentCount + 7] = cAlpha;

            vertices[i * componentCount + 8] = -width / 2;
            vertices[i * componentCount + 9] = bottom;
            vertices[i * componentCount + 10] = 0;
            vertices[i * componentCount + 11] = cAlpha;

            vertices[i * componentCount + 12] = width / 2;
            vertices[i * componentCount + 13] = bottom;
            vertices[i * componentCount + 14] = 0;
            vertices[i * componentCount + 15] = cAlpha;
        }

        return vertices;
    }

    /**
     * Chooses between the two vertex layouts on hasAlphaRamp and produces the same array that
     * allocate builds inline.
     */
    private float[] buildVertices() {
        final float[] vertices;

        if (this.hasAlphaRamp) {
            vertices = new float[segments * 4 * verticesPerSegment];
            RGBAColor color = new RGBAColor();
            RGBAColor ac = new RGBAColor();

            for (int i = 0; i < segments; i++) {
                float ht = 1.0f;
                final int componentCount = verticesPerSegment * 4;
                final float width = ht - this.gapRatio;
                final float height = (1.0f - marginRatio) / segments;
                final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
                final float bottom = top + height;
                final float t = (float) i / (segments - 1);
                final HsvColor argb = colorRamp.sample(t);
                color.setFromHsv(argb);

                HsvaColor.toRgba(alphaRamp.sample(t), ac);
                RGBAColor.compositeInto(ac, ac, color);

                float cAlpha = ColorPacker.packRgbaColor(color);
                float mask = ColorPacker.packRgbaColor(ac);

                vertices[i * componentCount + 0] = -width / 2;
                vertices[i * componentCount + 1] = top;
                vertices[i * componentCount + 2] = 0;
                vertices[i * componentCount + 3] = cAlpha;

                vertices[i * componentCount + 4] = width / 2;
                vertices[i * componentCount + 5] = top;
                vertices[i * componentCount + 6] = 0;
                vertices[i * componentCount + 7] = cAlpha;

                vertices[i * componentCount + 8] = -width / 2;
                vertices[i * componentCount + 9] = bottom;
                vertices[i * componentCount + 10] = 0;
                vertices[i * componentCount + 11] = cAlpha;

                vertices[i * componentCount + 12] = width / 2;
                vertices[i * componentCount + 13] = bottom;
                vertices[i * componentCount + 14] = 0;
                vertices[i * componentCount + 15] = cAlpha;

                vertices[i * componentCount + 16] = 0;
                vertices[i * componentCount + 17] = height / 2.0f + top;
                vertices[i * componentCount + 18] = 0;
                vertices[i * componentCount + 19] = mask;
            }
        } else {
            vertices = new float[segments * 4 * verticesPerSegment];
            RGBColor rgbColor = new RGBColor();

            for (int i = 0; i < segments; i++) {
                float ht = 1.0f;
                final int componentCount = verticesPerSegment * 4;
                final float width = ht - this.gapRatio;
                final float height = (1.0f - marginRatio) / segments;
                final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
                final float bottom = top + height;
                final float t = (float) i / (segments - 1);
                final HsvColor argb = colorRamp.sample(t);
                HsvColor.toRgb(argb, rgbColor);
                float cAlpha = ColorPacker.packRgbColor(rgbColor);

                vertices[i * componentCount + 0] = -width / 2;
                vertices[i * componentCount + 1] = top;
                vertices[i * componentCount + 2] = 0;
                vertices[i * componentCount + 3] = cAlpha;

                vertices[i * componentCount + 4] = width / 2;
                vertices[i * componentCount + 5] = top;
                vertices[i * componentCount + 6] = 0;
                vertices[i * componentCount + 7] = cAlpha;

                vertices[i * componentCount + 8] = -width / 2;
                vertices[i * componentCount + 9] = bottom;
                vertices[i * componentCount + 10] = 0;
                vertices[i * componentCount + 11] = cAlpha;

                vertices[i * componentCount + 12] = width / 2;
                vertices[i * componentCount + 13] = bottom;
                vertices[i * componentCount + 14] = 0;
                vertices[i * componentCount + 15] = cAlpha;
            }
        }

        return vertices;
    }

    /**
     * Produces the element indices for either layout, matching allocate's index array.
     */
    private short[] buildIndices() {
        final short[] indices;

        if (this.hasAlphaRamp) {
            indices = new short[segments * indicesPerSegment];

            for (int i = 0; i < segments; i++) {
                final int ibase = verticesPerSegment * i;
                final int componentCount = indicesPerSegment * i;

                indices[componentCount + 0] = (short) (ibase + 4);
                indices[componentCount + 1] = (short) (ibase + 0);
                indices[componentCount + 2] = (short) (ibase + 1);

                indices[componentCount + 3] = (short) (ibase + 4);
                indices[componentCount + 4] = (short) (ibase + 1);
                indices[componentCount + 5] = (short) (ibase + 3);

                indices[componentCount + 6] = (short) (ibase + 4);
                indices[componentCount + 7] = (short) (ibase + 3);
                indices[componentCount + 8] = (short) (ibase + 2);

                indices[componentCount + 9] = (short) (ibase + 4);
                indices[componentCount + 10] = (short) (ibase + 2);
                indices[componentCount + 11] = (short) (ibase + 0);
            }
        } else {
            indices = new short[segments * indicesPerSegment];

            for (int i = 0; i < segments; i++) {
                final int ibase = verticesPerSegment * i;
                final int componentCount = indicesPerSegment * i;

                indices[componentCount + 0] = (short) (ibase + 0);
                indices[componentCount + 1] = (short) (ibase + 1);
                indices[componentCount + 2] = (short) (ibase + 2);

                indices[componentCount + 3] = (short) (ibase + 2);
                indices[componentCount + 4] = (short) (ibase + 1);
                indices[componentCount + 5] = (short) (ibase + 3);
            }

        }
        return indices;
    }

    /**
     * Matches the vertex array only when verticesPerSegment is 5, since every triangle uses vertex
     * ibase + 4.
     */
    private short[] buildAlphaIndices() {
        final short[] indices = new short[segments * indicesPerSegment];

        for (int i = 0; i < segments; i++) {
            final int ibase = verticesPerSegment * i;
            final int componentCount = indicesPerSegment * i;

            indices[componentCount + 0] = (short) (ibase + 4);
            indices[componentCount + 1] = (short) (ibase + 0);
            indices[componentCount + 2] = (short) (ibase + 1);

            indices[componentCount + 3] = (short) (ibase + 4);
            indices[componentCount + 4] = (short) (ibase + 1);
            indices[componentCount + 5] = (short) (ibase + 3);

            indices[componentCount + 6] = (short) (ibase + 4);
            indices[componentCount + 7] = (short) (ibase + 3);
            indices[componentCount + 8] = (short) (ibase + 2);

            indices[componentCount + 9] = (short) (ibase + 4);
            indices[componentCount + 10] = (short) (ibase + 2);
            indices[componentCount + 11] = (short) (ibase + 0);
        }

        return indices;
    }

    /**
     * Two triangles per segment over the four corner vertices, the same pattern as allocate's
     * plain branch.
     */
    private short[] buildPlainIndices() {
        final short[] indices = new short[segments * indicesPerSegment];

        for (int i = 0; i < segments; i++) {
            final int ibase = verticesPerSegment * i;
            final int componentCount = indicesPerSegment * i;

            indices[componentCount + 0] = (short) (ibase + 0);
            indices[componentCount + 1] = (short) (ibase + 1);
            indices[componentCount + 2] = (short) (ibase + 2);

            indices[componentCount + 3] = (short) (ibase + 2);
            indices[componentCount + 4] = (short) (ibase + 1);
            indices[componentCount + 5] = (short) (ibase + 3);
        }

        return indices;
    }

    @Override
    public final void drawPrimitives(final BaseShaderProgram program) {
        // Zero or negative drawCount skips the call. Otherwise it draws drawCount *
        // indicesPerSegment indices from offset 0 of the element buffer bound by prepare; for
        // example, drawCount 3 with an alpha ramp draws 36 indices, covering segments 0 to 2.
        if (this.drawCount > 0) {
            GLES20.glDrawElements(TRIANGLE_MODE, this.drawCount * this.indicesPerSegment, this.bufferObject.types[1], BASE_INDEX);
        }
    }

    @Override
    public final void releaseBuffers(final boolean releaseInGlThread) {
        // Nulling the field makes a repeated release go straight to the superclass, but prepare
        // and unbind need a new allocate after this.
        if (bufferObject != null) {
            bufferObject.releaseBuffers(releaseInGlThread);
            bufferObject = null;
        }
        super.releaseBuffers(releaseInGlThread);
    }

    @Override
    public final void allocate() {
        super.allocate();

        // create vertex buffer
        final float[] vertices;

        if (hasAlphaRamp) {
            vertices = new float[segments * 4 * verticesPerSegment];
            RGBAColor color = new RGBAColor();
            RGBAColor ac = new RGBAColor();

            for (int i = 0; i < segments; i++) {
                float ht = 1.0f;
                // componentCount is the float count of one segment: 20 with the centre vertex, 16
                // without.
                final int componentCount = verticesPerSegment * 4;
                final float width = ht - this.gapRatio;
                // With segments = 4 and marginRatio = 0.2, each slot is 0.25 high and height is
                // 0.8 / 4 = 0.2. The 0.05 left over is split above and below, so segment 0 spans
                // 0.025 to 0.225 and segment 1 starts at 0.275.
                final float height = (1.0f - marginRatio) / segments;
                final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
                final float bottom = top + height;
                // A single segment would divide 0 by 0 here, so it samples the ramps at t = 0.
                // Otherwise segment 0 gets t = 0 and the last gets t = 1, for example t = 1/3 for
                // segment 1 of 4.
                final float t = (segments > 1) ? (float) i / (segments - 1) : 0.0f;
                final HsvColor argb = colorRamp.sample(t);
                color.setFromHsv(argb);

                // The alpha ramp sample is converted to RGBA in ac and composited with the bar
                // colour into ac. The bar colour goes to the four corners and ac to the centre
                // vertex, so each segment's centre carries a different colour from its corners.
                HsvaColor.toRgba(alphaRamp.sample(t), ac);
                RGBAColor.compositeInto(ac, ac, color);

                float cAlpha = ColorPacker.packRgbaColor(color);
                float mask = ColorPacker.packRgbaColor(ac);

                // Vertex 0 is (-w/2, top), 1 is (w/2, top), 2 is (-w/2, bottom) and 3 is (w/2,
                // bottom); both index patterns below depend on this order.
                vertices[i * componentCount + 0] = -width / 2;
                vertices[i * componentCount + 1] = top;
                vertices[i * componentCount + 2] = 0;
                vertices[i * componentCount + 3] = cAlpha;

                vertices[i * componentCount + 4] = width / 2;
                vertices[i * componentCount + 5] = top;
                vertices[i * componentCount + 6] = 0;
                vertices[i * componentCount + 7] = cAlpha;

                vertices[i * componentCount + 8] = -width / 2;
                vertices[i * componentCount + 9] = bottom;
                vertices[i * componentCount + 10] = 0;
                vertices[i * componentCount + 11] = cAlpha;

                vertices[i * componentCount + 12] = width / 2;
                vertices[i * componentCount + 13] = bottom;
                vertices[i * componentCount + 14] = 0;
                vertices[i * componentCount + 15] = cAlpha;

                // Vertex 4 sits at the segment's centre: x = 0, halfway between top and bottom.
                vertices[i * componentCount + 16] = 0;
                vertices[i * componentCount + 17] = height / 2.0f + top;
                vertices[i * componentCount + 18] = 0;
                vertices[i * componentCount + 19] = mask;
            }
        } else {
            vertices = new float[segments * 4 * verticesPerSegment];
            RGBColor rgbColor = new RGBColor();

            for (int i = 0; i < segments; i++) {
                float ht = 1.0f;
                final int componentCount = verticesPerSegment * 4;
                final float width = ht - this.gapRatio;
                final float height = (1.0f - marginRatio) / segments;
                final float top = (1.0f / segments) * i + marginRatio / segments / 2.0f;
                final float bottom = top + height;
                final float t = (float) i / (segments - 1);
                final HsvColor argb = colorRamp.sample(t);
                HsvColor.toRgb(argb, rgbColor);
                // Without an alpha ramp the colour is packed as RGB only.
                float cAlpha = ColorPacker.packRgbColor(rgbColor);

                vertices[i * componentCount + 0] = -width / 2;
                vertices[i * componentCount + 1] = top;
                vertices[i * componentCount + 2] = 0;
                vertices[i * componentCount + 3] = cAlpha;

                vertices[i * componentCount + 4] = width / 2;
                vertices[i * componentCount + 5] = top;
                vertices[i * componentCount + 6] = 0;
                vertices[i * componentCount + 7] = cAlpha;

                vertices[i * componentCount + 8] = -width / 2;
                vertices[i * componentCount + 9] = bottom;
                vertices[i * componentCount + 10] = 0;
                vertices[i * componentCount + 11] = cAlpha;

                vertices[i * componentCount + 12] = width / 2;
                vertices[i * componentCount + 13] = bottom;
                vertices[i * componentCount + 14] = 0;
                vertices[i * componentCount + 15] = cAlpha;
            }
        }

        // The packed vertex floats are kept as a read-only view, which setVertices hands to slot 0
        // below.
        this.vertexBuffer = BufferUtils.toFloatBuffer(vertices).asReadOnlyBuffer();

        final short[] indices;

        if (hasAlphaRamp) {
            indices = new short[segments * indicesPerSegment];

            for (int i = 0; i < segments; i++) {
                // ibase is the segment's first vertex number. The short cast keeps the low 16
                // bits, which GL reads as unsigned shorts, so vertex numbers up to 65535 pass
                // through unchanged.
                final int ibase = verticesPerSegment * i;
                final int componentCount = indicesPerSegment * i;

                // Four triangles fan around centre vertex 4, one on each edge: top (0,1), right
                // (1,3), bottom (3,2) and left (2,0). Walking 0, 1, 3, 2 around the rectangle
                // gives all four the same winding.
                indices[componentCount + 0] = (short) (ibase + 4);
                indices[componentCount + 1] = (short) (ibase + 0);
                indices[componentCount + 2] = (short) (ibase + 1);

                indices[componentCount + 3] = (short) (ibase + 4);
                indices[componentCount + 4] = (short) (ibase + 1);
                indices[componentCount + 5] = (short) (ibase + 3);

                indices[componentCount + 6] = (short) (ibase + 4);
                indices[componentCount + 7] = (short) (ibase + 3);
                indices[componentCount + 8] = (short) (ibase + 2);

                indices[componentCount + 9] = (short) (ibase + 4);
                indices[componentCount + 10] = (short) (ibase + 2);
                indices[componentCount + 11] = (short) (ibase + 0);
            }
        } else {
            indices = new short[segments * indicesPerSegment];

            for (int i = 0; i < segments; i++) {
                final int ibase = verticesPerSegment * i;
                final int componentCount = indicesPerSegment * i;

                // Two triangles, (0,1,2) and (2,1,3), cover the rectangle and share the diagonal
                // from vertex 1 to vertex 2.
                indices[componentCount + 0] = (short) (ibase + 0);
                indices[componentCount + 1] = (short) (ibase + 1);
                indices[componentCount + 2] = (short) (ibase + 2);

                indices[componentCount + 3] = (short) (ibase + 2);
                indices[componentCount + 4] = (short) (ibase + 1);
                indices[componentCount + 5] = (short) (ibase + 3);
            }

        }

        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 4);
        // Native byte order lets GL read the shorts exactly as Java wrote them.
        ibb.order(ByteOrder.nativeOrder());
        ShortBuffer ib = ibb.asShortBuffer();
        // The flip that follows moves the limit to the end of the written indices and the position
        // back to 0, so the upload reads exactly the index data.
        ib.put(indices);
        ((Buffer) ib).flip();

        this.indexBuffer = ib.asReadOnlyBuffer();

        this.bufferObject = new VertexBufferObject(2);
        // Slot 0 receives the vertex data through setVertices.
        this.bufferObject.setVertices(this.vertexBuffer);

        // second buffer slot holds the element indices
        final VertexBufferObject vbo = this.bufferObject;
        final ShortBuffer indexData = this.indexBuffer;
        // drawPrimitives reads the index type from types[1], so it must match the unsigned shorts
        // uploaded here.
        vbo.targets[1] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
        vbo.usages[1] = GLES20.GL_STATIC_DRAW;
        vbo.types[1] = GLES20.GL_UNSIGNED_SHORT;
        VertexBufferObject.uploadBuffer(vbo.bufferIds[1], vbo.targets[1], vbo.usages[1], indexData, 2);
    }

    @Override
    public final boolean prepare(BaseShaderProgram program) {
        // The vertex buffer must be bound before the pointer calls, because GL records the buffer
        // bound to GL_ARRAY_BUFFER when each attribute pointer is set.
        this.bufferObject.bindBuffer(0);

        // An attribute the shader lacks reports a negative location and is skipped. The 16 matches
        // the 16-byte vertex.
        if (program.getPositionLocation() >= 0) {
            program.setPositionPointer(16);
        }
        if (program.getVertexColorLocation() >= 0) {
            // Colours are read as unsigned bytes from the packed colour float of each vertex.
            program.bindVertexColors(GLES20.GL_UNSIGNED_BYTE);
        }

        // Binding slot 1 last leaves the element buffer bound for glDrawElements in
        // drawPrimitives; prepare always reports success.
        this.bufferObject.bindBuffer(1);

        return true;
    }

    @Override
    public final void unbind() {
        // Both slots are unbound after drawing, so later GL calls do not read this shape's
        // buffers.
        this.bufferObject.unbindBuffer(0);
        this.bufferObject.unbindBuffer(1);
    }
}
