package com.h6ah4i.android.stubs;

import android.opengl.ETC1;
import android.opengl.GLES10;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for OpenGL ES 2.0 (a Robolectric shadow of android.opengl.GLES20): Robolectric draws
 * no GL. It hands out names for buffers, textures, renderbuffers, framebuffers, shaders and
 * programs, reports every shader compiled, every program linked and every framebuffer complete,
 * keeps the float data given to buffers, attribute pointers and uniforms, and records each draw
 * call with the vertex and uniform data (and line width) it would draw from, and the draw calls of
 * the last frame swapped to the display. Its GLES10 part, which ETC1Util calls, offers ETC1 as the
 * compressed texture format and keeps the compressed image given to each texture. GL calls not
 * listed here do nothing.
 */
@Implements(GLES20.class)
public class GlesRecorder {

	/** One glDrawArrays or glDrawElements call. */
	public static final class DrawCall {
		public final int mode;
		public final int count;
		public final int program;
		public final int framebuffer;
		public final int texture;
		public final float lineWidth;
		/** The floats of each enabled attribute, by location. */
		public final Map<Integer, float[]> attributes;
		/** The floats last given to each uniform of the program, by location. */
		public final Map<Integer, float[]> uniforms;

		DrawCall(int mode, int count) {
			this.mode = mode;
			this.count = count;
			this.program = currentProgram;
			this.framebuffer = currentFramebuffer;
			this.texture = currentTexture;
			this.lineWidth = currentLineWidth;
			this.attributes = new TreeMap<>(attributeData);
			Map<Integer, float[]> u = uniformData.get(currentProgram);
			this.uniforms = (u == null) ? new TreeMap<>() : new TreeMap<>(u);
		}
	}

	private static int nextName = 1;
	private static int currentProgram;
	private static int currentFramebuffer;
	private static int currentTexture;
	private static int currentArrayBuffer;
	private static float currentLineWidth = 1f;
	private static final Map<Integer, float[]> bufferData = new HashMap<>();
	private static final Map<Integer, float[]> attributeData = new HashMap<>();
	private static final Map<Integer, Map<Integer, float[]>> uniformData = new HashMap<>();
	private static final Map<Integer, Map<String, Integer>> locations = new HashMap<>();
	/** The most recent draws are kept; older ones are dropped. */
	private static final int MAX_DRAW_CALLS = 4096;
	private static final List<DrawCall> drawCalls = new ArrayList<>();
	/** Each GL thread's draws since its last buffer swap, and the last frame swapped. */
	private static final ThreadLocal<List<DrawCall>> frame = ThreadLocal.withInitial(ArrayList::new);
	private static List<DrawCall> lastFrame = new ArrayList<>();
	private static int clearCount;
	/** The compressed image that each texture was given (glCompressedTexImage2D), by texture name. */
	private static final Map<Integer, String> compressedImages = new HashMap<>();

	public static synchronized List<DrawCall> getDrawCalls() {
		return new ArrayList<>(drawCalls);
	}

	/** Forgets the draws recorded so far; names and buffer contents stay. */
	public static synchronized void clearDrawCalls() {
		drawCalls.clear();
	}

	/** The draws of the last frame that a GL thread swapped to the display. */
	public static synchronized List<DrawCall> getLastFrame() {
		return new ArrayList<>(lastFrame);
	}

	/** The display shows what the calling thread drew since its last swap (eglSwapBuffers). */
	public static synchronized void swapBuffers() {
		lastFrame = frame.get();
		frame.set(new ArrayList<>());
	}

	public static synchronized int getClearCount() {
		return clearCount;
	}

	/** The compressed image given to that texture, such as "ETC1 64x64, 2048 bytes", or null. */
	public static synchronized String getCompressedImage(int texture) {
		return compressedImages.get(texture);
	}

	@Resetter
	public static synchronized void reset() {
		nextName = 1;
		currentProgram = currentFramebuffer = currentTexture = currentArrayBuffer = 0;
		currentLineWidth = 1f;
		bufferData.clear();
		attributeData.clear();
		uniformData.clear();
		locations.clear();
		drawCalls.clear();
		lastFrame = new ArrayList<>();
		clearCount = 0;
		compressedImages.clear();
	}

	private static synchronized void generate(int n, int[] names, int offset) {
		for (int i = 0; i < n; i++) {
			names[offset + i] = nextName++;
		}
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		generate(n, buffers, offset);
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		generate(n, textures, offset);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
		generate(n, framebuffers, offset);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
		generate(n, renderbuffers, offset);
	}

	@Implementation
	protected static synchronized int glCreateShader(int type) {
		return nextName++;
	}

	@Implementation
	protected static synchronized int glCreateProgram() {
		return nextName++;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
		params[offset] = GLES20.GL_TRUE;
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		params[offset] = GLES20.GL_TRUE;
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}

	/** Each name asked of a program gets its own location, the same on every later call. */
	private static synchronized int location(int program, String name) {
		Map<String, Integer> names = locations.get(program);
		if (names == null) {
			names = new HashMap<>();
			locations.put(program, names);
		}
		Integer location = names.get(name);
		if (location == null) {
			location = names.size();
			names.put(name, location);
		}
		return location;
	}

	@Implementation
	protected static int glGetAttribLocation(int program, String name) {
		return location(program, name);
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name) {
		return location(program, name);
	}

	@Implementation
	protected static synchronized void glUseProgram(int program) {
		currentProgram = program;
	}

	@Implementation
	protected static synchronized void glBindFramebuffer(int target, int framebuffer) {
		currentFramebuffer = framebuffer;
	}

	@Implementation
	protected static synchronized void glBindTexture(int target, int texture) {
		currentTexture = texture;
	}

	@Implementation
	protected static synchronized void glBindBuffer(int target, int buffer) {
		if (target == GLES20.GL_ARRAY_BUFFER) {
			currentArrayBuffer = buffer;
		}
	}

	@Implementation
	protected static synchronized void glLineWidth(float width) {
		currentLineWidth = width;
	}

	@Implementation
	protected static synchronized void glClear(int mask) {
		clearCount++;
	}

	private static float[] floatsOf(Buffer data, int bytes) {
		if (data == null) {
			return new float[0];
		}
		if (data instanceof FloatBuffer) {
			FloatBuffer b = ((FloatBuffer) data).duplicate();
			float[] f = new float[b.remaining()];
			b.get(f);
			return f;
		}
		if (data instanceof ShortBuffer) {
			ShortBuffer b = ((ShortBuffer) data).duplicate();
			float[] f = new float[b.remaining()];
			for (int i = 0; i < f.length; i++) {
				f[i] = b.get();
			}
			return f;
		}
		if (data instanceof ByteBuffer) {
			ByteBuffer b = ((ByteBuffer) data).duplicate().order(((ByteBuffer) data).order());
			if (bytes < 0) {
				float[] f = new float[b.remaining()];
				for (int i = 0; i < f.length; i++) {
					f[i] = b.get();
				}
				return f;
			}
			FloatBuffer fb = b.asFloatBuffer();
			float[] f = new float[Math.min(fb.remaining(), bytes / 4)];
			fb.get(f);
			return f;
		}
		return new float[0];
	}

	@Implementation
	protected static synchronized void glBufferData(int target, int size, Buffer data, int usage) {
		if (target == GLES20.GL_ARRAY_BUFFER) {
			bufferData.put(currentArrayBuffer, floatsOf(data, size));
		}
	}

	@Implementation
	protected static synchronized void glBufferSubData(int target, int offset, int size, Buffer data) {
		if (target != GLES20.GL_ARRAY_BUFFER) {
			return;
		}
		float[] sub = floatsOf(data, size);
		float[] whole = bufferData.get(currentArrayBuffer);
		if (whole == null || whole.length < offset / 4 + sub.length) {
			float[] grown = new float[offset / 4 + sub.length];
			if (whole != null) {
				System.arraycopy(whole, 0, grown, 0, whole.length);
			}
			whole = grown;
		}
		System.arraycopy(sub, 0, whole, offset / 4, sub.length);
		bufferData.put(currentArrayBuffer, whole);
	}

	@Implementation
	protected static synchronized void glVertexAttribPointer(int indx, int size, int type,
			boolean normalized, int stride, Buffer ptr) {
		attributeData.put(indx, (type == GLES20.GL_FLOAT) ? floatsOf(ptr, Integer.MAX_VALUE) : floatsOf(ptr, -1));
	}

	@Implementation
	protected static synchronized void glVertexAttribPointer(int indx, int size, int type,
			boolean normalized, int stride, int offset) {
		float[] whole = bufferData.get(currentArrayBuffer);
		if (whole == null) {
			whole = new float[0];
		}
		int from = Math.min(whole.length, offset / 4);
		float[] f = new float[whole.length - from];
		System.arraycopy(whole, from, f, 0, f.length);
		attributeData.put(indx, f);
	}

	private static synchronized void uniform(int location, float... values) {
		Map<Integer, float[]> u = uniformData.get(currentProgram);
		if (u == null) {
			u = new HashMap<>();
			uniformData.put(currentProgram, u);
		}
		u.put(location, values);
	}

	@Implementation
	protected static void glUniform1f(int location, float x) {
		uniform(location, x);
	}

	@Implementation
	protected static void glUniform4f(int location, float x, float y, float z, float w) {
		uniform(location, x, y, z, w);
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose,
			float[] value, int offset) {
		float[] m = new float[16 * count];
		System.arraycopy(value, offset, m, 0, m.length);
		uniform(location, m);
	}

	private static synchronized void record(DrawCall call) {
		if (drawCalls.size() >= MAX_DRAW_CALLS) {
			drawCalls.remove(0);
		}
		drawCalls.add(call);
		frame.get().add(call);
	}

	@Implementation
	protected static synchronized void glDrawArrays(int mode, int first, int count) {
		record(new DrawCall(mode, count));
	}

	@Implementation
	protected static synchronized void glDrawElements(int mode, int count, int type, Buffer indices) {
		record(new DrawCall(mode, count));
	}

	@Implementation
	protected static synchronized void glDrawElements(int mode, int count, int type, int offset) {
		record(new DrawCall(mode, count));
	}

	/** The OpenGL ES 1.0 calls (android.opengl.GLES10) that ETC1Util makes on the same context. */
	@Implements(GLES10.class)
	public static class Gles10 {
		@Implementation
		protected static void glGetIntegerv(int pname, int[] params, int offset) {
			if (pname == GLES10.GL_NUM_COMPRESSED_TEXTURE_FORMATS) {
				params[offset] = 1;
			} else if (pname == GLES10.GL_COMPRESSED_TEXTURE_FORMATS) {
				params[offset] = ETC1.ETC1_RGB8_OES;
			}
		}

		@Implementation
		protected static void glCompressedTexImage2D(int target, int level, int internalformat, int width,
				int height, int border, int imageSize, Buffer data) {
			synchronized (GlesRecorder.class) {
				compressedImages.put(currentTexture, (internalformat == ETC1.ETC1_RGB8_OES ? "ETC1 " : "format "
						+ internalformat + " ") + width + "x" + height + ", " + imageSize + " bytes");
			}
		}
	}
}
