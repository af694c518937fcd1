/*
 * Owns a fixed number of GL buffer objects created at construction and records each slot's target,
 * usage and element type in parallel arrays. Slot 0 holds float vertex data as GL_ARRAY_BUFFER and
 * slot 1 holds index data as GL_ELEMENT_ARRAY_BUFFER. Setup methods record this metadata and then
 * create storage through the static allocateBuffer or uploadBuffer. Update methods check the
 * recorded metadata before writing through updateBuffer. Every static helper binds the buffer,
 * makes one GL call and unbinds it again.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

import com.h6ah4i.android.callback.Action;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps one vertex-array-data and some index-data.
 * 
 */
public final class VertexBufferObject implements Action {
	protected static final int BYTE_SIZE = 1;
	protected static final int SHORT_SIZE = 2;
	protected static final int FLOAT_SIZE = 4;
	protected static final int INT_SIZE = 4;

	protected static final int UNSIGNED_BYTE = GLES20.GL_UNSIGNED_BYTE;
	protected static final int UNSIGNED_SHORT = GLES20.GL_UNSIGNED_SHORT;
	protected static final int UNSIGNED_INT = GLES20.GL_UNSIGNED_INT;
	protected static final int FLOAT = GLES20.GL_FLOAT;

	public final static int STATIC_DRAW = GLES20.GL_STATIC_DRAW;
	public final static int DYNAMIC_DRAW = GLES20.GL_DYNAMIC_DRAW;
	public final static int STREAM_DRAW = GLES20.GL_STREAM_DRAW;

	/**
	 * Parallel arrays indexed by slot; targets, usages and types stay 0 for a slot until a setup
	 * method records them.
	 */
	public int[] bufferIds;
	public int[] targets;
	public int[] usages;
	public int[] types;

    /**
     * The buffer count fixes the size of every array; slot 1 is used for indices, so fewer than
     * two slots leaves no room for them.
     */
    public VertexBufferObject(int bufferCount) {
        bufferIds = new int[bufferCount];
        targets = new int[bufferCount];
        usages = new int[bufferCount];
        types = new int[bufferCount];

        // Fills bufferIds with new buffer names, so a GL context must be current on this thread.
        GLES20.glGenBuffers(bufferCount, bufferIds, 0);
        GlHelper.checkGlError("glGenBuffers");
    }

	private void allocateShortBuffer(int index, int count, int usage) {
		targets[index] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[index] = usage;
		types[index] = UNSIGNED_SHORT;

        // The storage size is in bytes: for example, 100 indices at SHORT_SIZE 2 reserve 200
        // bytes, with their contents left undefined.
        allocateBuffer(bufferIds[index], targets[index], usages[index], count, SHORT_SIZE);
	}
	
	private void updateShortBuffer(int index, ShortBuffer data) {
		int target = targets[index];
		int usage = usages[index];
		int type = types[index];

		if (target != GLES20.GL_ELEMENT_ARRAY_BUFFER) {
			throw new IllegalStateException();
		}
		// Only slots set up with DYNAMIC_DRAW or STREAM_DRAW may be rewritten; a STATIC_DRAW slot,
		// or a slot never set up, throws here.
		if (usage != GLES20.GL_DYNAMIC_DRAW && usage != GLES20.GL_STREAM_DRAW) {
			throw new IllegalStateException();
		}
		if (type != UNSIGNED_SHORT) {
			throw new IllegalStateException();
		}
		
        updateBuffer(bufferIds[index], target, data, SHORT_SIZE);
	}

	/**
	 * Always writes slot 1 as static unsigned-short indices, the slot that getIndexType reads.
	 */
	private void setIndices(ShortBuffer data) {
		targets[1] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[1] = STATIC_DRAW;
		types[1] = UNSIGNED_SHORT;

        uploadBuffer(bufferIds[1], targets[1], usages[1], data, SHORT_SIZE);
	}
	
	private void allocateByteBuffer(int index, int count, int usage) {
		targets[index] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[index] = usage;
		types[index] = UNSIGNED_BYTE;

        allocateBuffer(bufferIds[index], targets[index], usages[index], count, BYTE_SIZE);
	}

	private void uploadByteBuffer(int index, ByteBuffer data, int usage) {
		targets[index] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[index] = usage;
		types[index] = UNSIGNED_BYTE;

        uploadBuffer(bufferIds[index], targets[index], usages[index], data, BYTE_SIZE);
	}

	private void updateByteBuffer(int index,ByteBuffer data) {		
		int target = targets[index];
		int usage = usages[index];
		int type = types[index];

		if (target != GLES20.GL_ELEMENT_ARRAY_BUFFER) {
			throw new IllegalStateException();
		}
		if (usage != GLES20.GL_DYNAMIC_DRAW && usage != GLES20.GL_STREAM_DRAW) {
			throw new IllegalStateException();
		}
		if (type != UNSIGNED_BYTE) {
			throw new IllegalStateException();
		}
			
        updateBuffer(bufferIds[index], target, data, BYTE_SIZE);

	}
	
	private void allocateIntBuffer(int index, int count, int usage) {
		targets[index] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[index] = usage;
		types[index] = UNSIGNED_INT;

        allocateBuffer(bufferIds[index], targets[index], usages[index], count, INT_SIZE);
	}

	private void uploadIntBuffer(int index, IntBuffer data, int usage) {
		targets[index] = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		usages[index] = usage;
		types[index] = UNSIGNED_INT;

        uploadBuffer(bufferIds[index], targets[index], usages[index], data, INT_SIZE);
	}

	private void updateIntBuffer(int index,IntBuffer data) {
		int target = targets[index];
		int usage = usages[index];
		int type = types[index];

		if (target != GLES20.GL_ELEMENT_ARRAY_BUFFER) {
			throw new IllegalStateException();
		}
		if (usage != GLES20.GL_DYNAMIC_DRAW && usage != GLES20.GL_STREAM_DRAW) {
			throw new IllegalStateException();
		}
		if (type != UNSIGNED_INT) {
			throw new IllegalStateException();
		}
			
        updateBuffer(bufferIds[index], target, data, INT_SIZE);
	}

	public final void bindBuffer(int index) {
		// Uses the target recorded for this slot, so a setup method must have run for the index
		// first.
		GLES20.glBindBuffer(targets[index], bufferIds[index]);
		GlHelper.checkGlError("glBindBuffer");
	}

	public final void unbindBuffer(int index) {
		GLES20.glBindBuffer(targets[index], 0);
		GlHelper.checkGlError("glBindBuffer");
	}

    /**
     * Fixes slot 0 as a static float vertex array; updateFloatArray later rejects it because its
     * usage is STATIC_DRAW.
     */
    public final void setVertices(FloatBuffer data) {
		targets[0] = GLES20.GL_ARRAY_BUFFER;
		usages[0] = STATIC_DRAW;
		types[0] = FLOAT;

        uploadBuffer(bufferIds[0], targets[0], usages[0], data, FLOAT_SIZE);
	}

	public final void releaseBuffers(boolean markExternalReleased) {

		if (!markExternalReleased) {
			// With the flag set, the GL names are assumed to be gone already, for example with a
			// lost context, and only the references are dropped.
			GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
			GlHelper.checkGlError("glDeleteBuffers");
		}

		// All arrays become null, so the object cannot be used again after this call.
		bufferIds = null;
		targets = null;
		usages = null;
		types = null;
	}

	@Override
	public void destroy() {
		releaseBuffers(false);
	}

    private void setupFloatArray(int count, int usage) {
		targets[0] = GLES20.GL_ARRAY_BUFFER;
		usages[0] = usage;
		types[0] = FLOAT;

        allocateBuffer(bufferIds[0], targets[0], usages[0], count, FLOAT_SIZE);
	}
	
	/**
	 * Requires slot 0 to have been set up by setupFloatArray with a dynamic or stream usage; a
	 * slot filled by setVertices fails the usage check.
	 */
	private void updateFloatArray(FloatBuffer data) {
		
		int target = targets[0];
		int usage = usages[0];
		int type = types[0];

		if (target != GLES20.GL_ARRAY_BUFFER) {
			throw new IllegalStateException();
		}
		if (usage != GLES20.GL_DYNAMIC_DRAW && usage != GLES20.GL_STREAM_DRAW) {
			throw new IllegalStateException();
		}
		if (type != FLOAT) {
			throw new IllegalStateException();
		}
			
        updateBuffer(bufferIds[0], target, data, FLOAT_SIZE);
	}
	
	private int getBufferId(int index) {
		return bufferIds[index];
	}
	
	private int getIndexType() {
		// the index buffer is kept at slot 1
		return types[1];
    }

    /**
     * The size is a count of elements; multiplying by elementSize gives the bytes, for example 64
     * floats times 4 gives 256 bytes.
     */
    public static void allocateBuffer(int bufferId, int target, int usage, int size, int elementSize) {
        final int sizeOfBuffer = size * elementSize;

        GLES20.glBindBuffer(target, bufferId);
        GlHelper.checkGlError("glBindBuffer");

        // A null data pointer allocates storage without filling it; updateBuffer can write it
        // later.
        GLES20.glBufferData(target, sizeOfBuffer, null, usage);
        GlHelper.checkGlError("glBufferData");

        GLES20.glBindBuffer(target, 0);
        GlHelper.checkGlError("glBindBuffer");
    }

    public static void uploadBuffer(int bufferId, int target, int usage, Buffer data, int elementSize) {
        // The byte count comes from limit, not remaining, so a FloatBuffer with a limit of 12
        // sends 48 bytes; callers should flip the buffer so that its limit marks the end of the
        // data.
        final int sizeOfBuffer = data.limit() * elementSize;

        GLES20.glBindBuffer(target, bufferId);
        GlHelper.checkGlError("glBindBuffer");

        GLES20.glBufferData(target, sizeOfBuffer, data, usage);
        GlHelper.checkGlError("glBufferData");

        GLES20.glBindBuffer(target, 0);
        GlHelper.checkGlError("glBindBuffer");
    }

    public static void updateBuffer(int bufferId, int target, Buffer data, int elementSize) {
        final int sizeOfBuffer = data.limit() * elementSize;

        GLES20.glBindBuffer(target, bufferId);
        GlHelper.checkGlError("glBindBuffer");

        // Writes from offset 0, so the data must fit within the storage reserved earlier or GL
        // reports an error, which checkGlError then sees.
        GLES20.glBufferSubData(target, 0, sizeOfBuffer, data);
        GlHelper.checkGlError("glBufferSubData");

        GLES20.glBindBuffer(target, 0);
        GlHelper.checkGlError("glBindBuffer");
    }
}
