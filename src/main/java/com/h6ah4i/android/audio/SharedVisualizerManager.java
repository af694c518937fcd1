package com.h6ah4i.android.audio;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shares one Visualizer2, made by the factory on the first acquire, among several
 * SharedVisualizer views. The visualizer captures with the union of the views' flags at the
 * highest rate asked for, runs while any view is enabled, and hands each capture to every enabled
 * view's listener. It is released with the last view, or by dispose.
 */
public final class SharedVisualizerManager implements VisualizerListener {
	public final VisualizerFactory factory;
	public Visualizer2 visualizer;
	final ArrayList<SharedVisualizerHandle> handles = new ArrayList<SharedVisualizerHandle>();
	final ReentrantLock lock = new ReentrantLock();
	boolean released;
	private VisualizerListener listener;

	public SharedVisualizerManager(VisualizerFactory factory) {
		this.factory = factory;
	}

	public void setListener(VisualizerListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns a new view, or null when no visualizer can be made. A manager disposed with its last
	 * view starts again, since the factory provider that holds it hands it out again.
	 */
	public SharedVisualizer acquire(int identifier) {
		boolean first;
		SharedVisualizer view;
		lock.lock();
		try {
			released = false;
			cleanUp(handles);
			if (visualizer == null) {
				visualizer = factory.createVisualizer();
				if (visualizer == null) {
					return null;
				}
			}
			first = !hasHandles(handles);
			view = new SharedVisualizer(this, factory.getType(),
					visualizer.getAudioSessionId(), identifier);
			handles.add(new SharedVisualizerHandle(view));
		} finally {
			lock.unlock();
		}
		VisualizerListener l = listener;
		if (first && l != null) {
			l.onVisualizerAcquired(this);
		}
		return view;
	}

	public void dispose() {
		lock.lock();
		try {
			if (released) {
				return;
			}
			released = true;
			for (SharedVisualizerHandle handle : handles) {
				handle.release();
			}
			handles.clear();
			if (visualizer != null) {
				visualizer.setEnabled(false);
				visualizer.setCaptureListener(null, 0, false, false);
				visualizer.release();
				visualizer = null;
			}
		} finally {
			lock.unlock();
		}
		VisualizerListener l = listener;
		if (l != null) {
			l.onVisualizerReleased(this);
		}
	}

	static void cleanUp(ArrayList<SharedVisualizerHandle> handles) {
		for (int i = handles.size() - 1; i >= 0; i--) {
			if (handles.get(i).released) {
				handles.remove(i);
			}
		}
	}

	static SharedVisualizerHandle findHandle(ArrayList<SharedVisualizerHandle> handles,
			SharedVisualizer visualizer) {
		for (SharedVisualizerHandle handle : handles) {
			if (handle.visualizer == visualizer && !handle.released) {
				return handle;
			}
		}
		return null;
	}

	static boolean hasHandles(ArrayList<SharedVisualizerHandle> handles) {
		for (SharedVisualizerHandle handle : handles) {
			if (!handle.released) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the shared visualizer's capture to what the views together ask for. Called with the
	 * lock held.
	 */
	private int applyCapture() {
		int rate = 0;
		boolean waveform = false;
		boolean fft = false;
		for (SharedVisualizerHandle handle : handles) {
			if (handle.listener != null && !handle.released) {
				rate = Math.max(rate, handle.rate);
				waveform |= handle.waveform;
				fft |= handle.fft;
			}
		}
		return (waveform || fft)
				? visualizer.setCaptureListener(this, rate, waveform, fft)
				: visualizer.setCaptureListener(null, 0, false, false);
	}

	int setCaptureListener(SharedVisualizer view, VisualizerListener listener, int rate,
			boolean waveform, boolean fft) {
		lock.lock();
		try {
			SharedVisualizerHandle handle = findHandle(handles, view);
			if (released || handle == null) {
				return -7;
			}
			handle.listener = listener;
			handle.rate = rate;
			handle.waveform = waveform;
			handle.fft = fft;
			return applyCapture();
		} finally {
			lock.unlock();
		}
	}

	int setEnabled(SharedVisualizer view, boolean enabled) {
		int result;
		boolean any = false;
		Visualizer2 v;
		lock.lock();
		try {
			SharedVisualizerHandle handle = findHandle(handles, view);
			if (released || handle == null) {
				return -7;
			}
			handle.enabled = enabled;
			for (SharedVisualizerHandle h : handles) {
				any |= h.enabled;
			}
			v = visualizer;
		} finally {
			lock.unlock();
		}
		// Switched after the lock is let go: a recorder that stops waits for its worker thread,
		// which may be waiting for the lock in dispatch.
		result = (v.getEnabled() == any) ? 0 : v.setEnabled(any);
		VisualizerListener l = listener;
		if (l != null) {
			l.onVisualizerStateChanged(this, view, enabled);
		}
		return result;
	}

	boolean getEnabled(SharedVisualizer view) {
		lock.lock();
		try {
			SharedVisualizerHandle handle = findHandle(handles, view);
			return handle != null && handle.enabled;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The size can change only while the shared visualizer is not running.
	 */
	int setCaptureSize(SharedVisualizer view, int captureSize) {
		lock.lock();
		try {
			if (released) {
				return -7;
			}
			return visualizer.getEnabled() ? 0 : visualizer.setCaptureSize(captureSize);
		} finally {
			lock.unlock();
		}
	}

	int getCaptureSize(SharedVisualizer view) {
		return visualizer.getCaptureSize();
	}

	int[] getCaptureSizes(SharedVisualizer view) {
		Visualizer2 v = visualizer;
		return (v != null) ? v.getCaptureSizes() : null;
	}

	int getMeasurementRate(SharedVisualizer view) {
		lock.lock();
		try {
			SharedVisualizerHandle handle = findHandle(handles, view);
			return (handle != null) ? handle.rate : 0;
		} finally {
			lock.unlock();
		}
	}

	int getCaptureOffset(int field) {
		Visualizer2 v = visualizer;
		return (v != null) ? v.getCaptureOffset(field) : -7;
	}

	int getMaxRate(SharedVisualizer view) {
		Visualizer2 v = visualizer;
		return (v != null) ? v.getMaxRate() : 0;
	}

	int getMinRate() {
		Visualizer2 v = visualizer;
		return (v != null) ? v.getMinRate() : 0;
	}

	private void dispatch(byte[] data, int samplingRate, boolean fft) {
		ArrayList<SharedVisualizerHandle> targets = new ArrayList<SharedVisualizerHandle>();
		lock.lock();
		try {
			for (SharedVisualizerHandle handle : handles) {
				if (handle.enabled && handle.listener != null
						&& (fft ? handle.fft : handle.waveform)) {
					targets.add(handle);
				}
			}
		} finally {
			lock.unlock();
		}
		for (SharedVisualizerHandle handle : targets) {
			VisualizerListener l = handle.listener;
			if (l == null) {
				continue;
			}
			if (fft) {
				l.onFftCapture(handle.visualizer, data, samplingRate);
			} else {
				l.onWaveformCapture(handle.visualizer, data, samplingRate);
			}
		}
	}

	@Override
	public void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate) {
		dispatch(data, samplingRate, false);
	}

	@Override
	public void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate) {
		dispatch(data, samplingRate, true);
	}
}
