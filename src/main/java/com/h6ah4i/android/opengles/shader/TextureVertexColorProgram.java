/*
 * Draws textured geometry tinted per vertex: the vertex shader widens the three-component
 * vertex_color to a vec4 with alpha 1.0 and passes it on with the texture coordinate. The fragment
 * shader multiplies the texel by the interpolated color. onLinked fills position,
 * texture-coordinate, vertex-color and matrix locations, so colorLocation stays -1.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.GlHelper;

public final class TextureVertexColorProgram extends BaseShaderProgram {
	@Override
	protected final String getFragmentShaderSource() {

		return "#version 100\n" + "uniform lowp sampler2D texture;\n"
				+ "varying mediump vec2 v_texture_coord;\n"
				+ "varying lowp vec4 v_vertex_color;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_FragColor = texture2D(texture, v_texture_coord) * v_vertex_color;\n"
				+ "}\n";
	}

	@Override
	protected final String getVertexShaderSource() {
		return "#version 100\n" + "attribute highp vec3 coord;\n"
				+ "attribute lowp vec3 vertex_color;\n"
				+ "attribute mediump vec2 texture_coord;\n"
				+ "uniform highp mat4 model_view_projection;\n"
				+ "varying lowp vec4 v_vertex_color;\n"
				+ "varying mediump vec2 v_texture_coord;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_Position = model_view_projection * vec4(coord, 1.0);\n"
				+ "   v_vertex_color = vec4(vertex_color, 1.0);\n"
				+ "   v_texture_coord = texture_coord;\n" + "}\n";
	}

	@Override
	protected final void onLinked(int programHandle) {
		positionLocation = GlHelper.getAttribLocation(programHandle,
				"coord");
		texCoordLocation = GlHelper.getAttribLocation(programHandle,
				"texture_coord");
		vertexColorLocation = GlHelper.getAttribLocation(programHandle,
				"vertex_color");
		mvpLocation = GlHelper.getUniformLocation(programHandle,
				"model_view_projection");
	}

}
