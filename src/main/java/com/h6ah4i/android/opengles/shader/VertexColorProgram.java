/*
 * Draws geometry shaded by per-vertex colors with no texture: coord is transformed by the matrix,
 * and vertex_color is widened to an opaque vec4 and written out after interpolation. onLinked sets
 * only position, vertex-color and matrix locations, so texture-coordinate setters throw.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.GlHelper;

public final class VertexColorProgram extends BaseShaderProgram {
	@Override
	protected final String getFragmentShaderSource() {
		return "#version 100\n" + "varying lowp vec4 v_vertex_color;\n"
				+ "void main()\n" + "{\n" + "   gl_FragColor = v_vertex_color;\n"
				+ "}\n";
	}

	@Override
	protected final String getVertexShaderSource() {
		return "#version 100\n" + "attribute highp vec3 coord;\n"
				+ "attribute lowp vec3 vertex_color;\n"
				+ "uniform highp mat4 model_view_projection;\n"
				+ "varying lowp vec4 v_vertex_color;\n" + "void main()\n" + "{\n"
				+ "   gl_Position = model_view_projection * vec4(coord, 1.0);\n"
				+ "   v_vertex_color = vec4(vertex_color, 1.0);\n" + "}\n";
	}

	@Override
	protected final void onLinked(int programHandle) {
		positionLocation = GlHelper.getAttribLocation(programHandle,
				"coord");
		vertexColorLocation = GlHelper.getAttribLocation(programHandle,
				"vertex_color");
		mvpLocation = GlHelper.getUniformLocation(programHandle,
				"model_view_projection");
	}

}
