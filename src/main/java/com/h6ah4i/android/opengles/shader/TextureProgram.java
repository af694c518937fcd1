/*
 * Draws textured geometry without tinting: it replaces both shaders of the parent with ones that
 * output the sampled texel directly. onLinked skips the color lookup, so colorLocation stays -1
 * and setColor has no effect. Vertex-color setters throw because vertexColorLocation is never set.
 */
package com.h6ah4i.android.opengles.shader;

import com.h6ah4i.android.opengles.GlHelper;

public final class TextureProgram extends TextureColorProgram {
	@Override
	protected final String getFragmentShaderSource() {
		return "#version 100\n" + "uniform lowp sampler2D texture;\n"
				+ "varying mediump vec2 v_texture_coord;\n" + "void main()\n"
				+ "{\n" + "   gl_FragColor = texture2D(texture, v_texture_coord);\n"
				+ "}\n";
	}

	@Override
	protected final String getVertexShaderSource() {
		return "attribute highp vec3 coord;\n"
				+ "attribute mediump vec2 texture_coord;\n"
				+ "uniform highp mat4 model_view_projection;\n"
				+ "varying mediump vec2 v_texture_coord;\n" + "void main()\n"
				+ "{\n"
				+ "   gl_Position = model_view_projection * vec4(coord, 1.0);\n"
				+ "   v_texture_coord = texture_coord;\n" + "}\n";
	}

	@Override
	protected final void onLinked(int programHandle) {
		positionLocation = GlHelper.getAttribLocation(programHandle,
				"coord");
		texCoordLocation = GlHelper.getAttribLocation(programHandle,
				"texture_coord");
		mvpLocation = GlHelper.getUniformLocation(programHandle,
				"model_view_projection");
		textureLocation = GlHelper.getUniformLocation(programHandle,
				"texture");
	}

}
