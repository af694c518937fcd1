/*
 * Draws geometry in one flat color: the vertex shader transforms coord by model_view_projection,
 * and the fragment shader writes the color uniform unchanged. onLinked looks up only position,
 * color and matrix locations, so texture and vertex-color setters throw.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.GlHelper;

public final class ColorProgram extends BaseShaderProgram {
	@Override
	protected final String getFragmentShaderSource() {
		return "#version 100\n" + "uniform lowp vec4 color;\n" + "void main()\n"
				+ "{\n" + "   gl_FragColor = color;\n" + "}\n";
	}

	@Override
	protected final String getVertexShaderSource() {
		return "#version 100\n" + "attribute highp vec3 coord;\n"
				+ "uniform lowp vec4 color;\n"
				+ "uniform highp mat4 model_view_projection;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_Position = model_view_projection * vec4(coord, 1.0);\n"
				+ "}\n";
	}

	@Override
	public final void use() {
		super.use();
	}

	@Override
	protected final void onLinked(int programHandle) {
		positionLocation = GlHelper.getAttribLocation(programHandle,
				"coord");
		colorLocation = GlHelper.getUniformLocation(programHandle, "color");
		mvpLocation = GlHelper.getUniformLocation(programHandle,
				"model_view_projection");
	}

}
