/*
 * Draws textured geometry tinted by the color uniform, multiplying the sampled texel by color in
 * the fragment shader. The vertex shader passes texture_coord to the fragment stage and transforms
 * coord by the matrix. It is open for extension, and onLinked fills positions, texture
 * coordinates, color, matrix and texture locations.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.GlHelper;

public class TextureColorProgram extends BaseShaderProgram {
	@Override
	protected String getFragmentShaderSource() {
		// The texel and color are multiplied per channel, so a color of (1, 1, 1, 1) shows the
		// texture as is.
		return "#version 100\n" + "uniform lowp vec4 color;\n"
				+ "uniform lowp sampler2D texture;\n"
				+ "varying mediump vec2 v_texture_coord;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_FragColor = texture2D(texture, v_texture_coord) * color;\n"
				+ "}\n";
	}

	@Override
	protected String getVertexShaderSource() {
		return "attribute highp vec3 coord;\n"
				+ "attribute mediump vec2 texture_coord;\n"
				+ "uniform highp mat4 model_view_projection;\n"
				+ "varying mediump vec2 v_texture_coord;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_Position = model_view_projection * vec4(coord, 1.0);\n"
				+ "   v_texture_coord = texture_coord;\n" + "}\n";
	}

	@Override
	protected void onLinked(int programHandle) {
		positionLocation = GlHelper.getAttribLocation(programHandle,
				"coord");
		texCoordLocation = GlHelper.getAttribLocation(programHandle,
				"texture_coord");
		colorLocation = GlHelper.getUniformLocation(programHandle, "color");
		mvpLocation = GlHelper.getUniformLocation(programHandle,
				"model_view_projection");
		textureLocation = GlHelper.getUniformLocation(programHandle,
				"texture");
	}

}
