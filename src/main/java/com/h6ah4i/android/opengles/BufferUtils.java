package com.h6ah4i.android.opengles;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Class of utility for Helpers buffer-storage on the memory.
 * 
 */
public final class BufferUtils {

	/**
	 * Generates a byte array which is suitable and proper to be sent to an
	 * OpenGL ES call.
	 * 
	 * @param a
	 *            Array of byte data.
	 * @return A suitably-sized ByteBuffer to be passed into OpenGL ES
	 */
	private static ByteBuffer toByteBuffer(byte[] a) {
		// Allocates four bytes per element whatever the type, so 10 bytes get a 40-byte buffer.
		// After the flip the limit is 10.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * a.length);
		// Direct, native-order buffers let GLES20 read the memory as the CPU wrote it.
		bb.order(ByteOrder.nativeOrder());
		bb.put(a);
		((Buffer) bb).flip();
		return bb;
	}

	/**
	 * Allocates a FloatBuffer which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param size
	 *            Number of floats.
	 * @return A suitably-sized FloatBuffer to be passed into OpenGL ES
	 */
	public static final FloatBuffer allocateFloatBuffer(int size) {

		// Four bytes per float, so 16 floats take 64 bytes. The view starts at position 0 with its
		// limit at size.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * size);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	/**
	 * Generates a float array which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param a
	 *            Array of floating point data.
	 * @return A suitably-sized FloatBuffer to be passed into OpenGL ES
	 */
	public static final FloatBuffer toFloatBuffer(float[] a) {
		FloatBuffer fb = allocateFloatBuffer(a.length);
		// The cast to Buffer makes flip bind to Buffer.flip(), whose return type differs across
		// Java versions. Flipping sets the limit to a.length and the position to 0, so GL reads
		// exactly the array.
		fb.put(a);
		((Buffer) fb).flip();
		return fb;
	}

	/**
	 * Generates an integer array which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param a
	 *            Array of integer data.
	 * @return A suitably-sized IntBuffer to be passed into OpenGL ES
	 */
	private static IntBuffer toIntBuffer(int[] a) {
		// An int is 4 bytes, therefore we multiply the length with 4.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * a.length);
		bb.order(ByteOrder.nativeOrder());
		IntBuffer ib = bb.asIntBuffer();
		ib.put(a);
		((Buffer) ib).flip();
		return ib;
	}

	/**
	 * Generates a short array which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param a
	 *            Array of short data.
	 * @return A suitably-sized ShortBuffer to be passed into OpenGL ES
	 */
	private static ShortBuffer toShortBuffer(short[] a) {
		// Shorts need only two bytes each, but four are allocated. For example, 6 shorts take 24
		// bytes, giving a view of capacity 12 with a limit of 6 after the flip.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * a.length);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		sb.put(a);
		((Buffer) sb).flip();
		return sb;
	}

	/**
	 * Allocate a ByteBuffer which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param size
	 *            Number of elements.
	 * @return A suitably-sized ByteBuffer to be passed into OpenGL ES
	 */
	private static ByteBuffer allocateByteBuffer(int size) {
		// size counts four-byte units, so 8 gives a 32-byte buffer.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * size);
		bb.order(ByteOrder.nativeOrder());
		return bb;
	}

	/**
	 * Allocate a ShortBuffer which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param size
	 *            Number of elements.
	 * @return A suitably-sized ShortBuffer to be passed into OpenGL ES
	 */
	private static ShortBuffer allocateShortBuffer(int size) {
		// The short view has capacity 2 * size because four bytes are reserved per element.
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * size);
		bb.order(ByteOrder.nativeOrder());
		return bb.asShortBuffer();
	}

	/**
	 * Allocate an IntBuffer which is suitable and proper to be sent to an
	 * OpenGL call.
	 * 
	 * @param size
	 *            Number of ints.
	 * @return A suitably-sized IntBuffer to be passed into OpenGL ES
	 */
	private static IntBuffer allocateIntBuffer(int size) {
		ByteBuffer bb = ByteBuffer.allocateDirect(4 * size);
		bb.order(ByteOrder.nativeOrder());
		return bb.asIntBuffer();
	}

}
