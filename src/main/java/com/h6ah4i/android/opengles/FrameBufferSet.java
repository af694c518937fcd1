package com.h6ah4i.android.opengles;

import com.h6ah4i.android.callback.Action;

import java.util.ArrayList;

/**
 * An ordered list of frame buffers plus the window surface's own buffer. Clearing or disposing
 * deletes the listed buffers' GL objects; a disposed set refuses a second dispose.
 */
public class FrameBufferSet implements Action {
	private final ArrayList<FrameBuffer> buffers = new ArrayList<FrameBuffer>();
	private final FrameBuffer screenBuffer = new FrameBuffer();
	private boolean released = false;

	public final void add(FrameBuffer buffer) {
		if (buffer == null) {
			throw new IllegalArgumentException();
		}
		buffers.add(buffer);
	}

	public final FrameBuffer get(int index) {
		return buffers.get(index);
	}

	public final int size() {
		return buffers.size();
	}

	/**
	 * Replaces the listed buffers with those of another set; nothing is deleted.
	 */
	public final void setFrom(FrameBufferSet other) {
		buffers.clear();
		buffers.addAll(other.buffers);
	}

	public final FrameBuffer getScreenBuffer() {
		return screenBuffer;
	}

	/**
	 * The window surface's size.
	 */
	public final void resize(int width, int height) {
		screenBuffer.setSize(width, height);
	}

	public final void clear(boolean markExternallyReleased) {
		for (FrameBuffer buffer : buffers) {
			buffer.release(markExternallyReleased);
		}
		buffers.clear();
	}

	public final void dispose(boolean markExternallyReleased) {
		if (released) {
			throw new IllegalStateException();
		}
		clear(markExternallyReleased);
		released = true;
	}

	public final void release() {
		clear(false);
	}

	@Override
	public final void destroy() {
		dispose(false);
	}
}
