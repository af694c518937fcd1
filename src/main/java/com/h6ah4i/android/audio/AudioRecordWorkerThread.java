/*
 * Runs the recording loop for AudioRecordVisualizer on its own audio-priority thread. run opens a
 * mono 16-bit 44100 Hz AudioRecord and turns on automatic gain control when it is available. It
 * then repeatedly reads a buffer, passes it to AudioRecordVisualizer.analyzeRecordData and hands
 * slices of the result to the visualizer's listener. The loop ends on a read error, an interrupt,
 * a thrown error, or once the visualizer has been garbage collected, and the finally block closes
 * the recorder and the effect.
 */
package com.h6ah4i.android.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import java.lang.ref.WeakReference;

class AudioRecordWorkerThread extends Thread {
	/**
	 * Stop and release are tried separately, so a failure in stop still lets release run, and
	 * errors are only logged. closeEffect below follows the same pattern.
	 */
	private static void closeAudioRecord(AudioRecord audioRecord) {
		if (audioRecord == null)
			return;

		try {
			audioRecord.stop();
		} catch (Exception ex) {
			Log.w(TAG,
					"An exception occurred in AudioRecordWorkerThread.close() when call AudioRecord.stop()",
					ex);
		}

		try {
			audioRecord.release();
		} catch (Exception ex) {
			Log.w(TAG,
					"An exception occurred in AudioRecordWorkerThread.close() when call AudioRecord.release()",
					ex);
		}
	}

	private static void closeEffect(AudioEffect effect) {
		if (effect == null)
			return;

		try {
			effect.setEnabled(false);
		} catch (Exception ex) {
			Log.w(TAG,
					"An exception occurred in AudioRecordWorkerThread.close() when call IAudioEffect.setEnabled(false)",
					ex);
		}

		try {
			effect.release();
		} catch (Exception ex) {
			Log.w(TAG,
					"An exception occurred in AudioRecordWorkerThread.close() when call IAudioEffect.release()",
					ex);
		}
	}

	public static final int FLAG_WAVEFORM = 0x01;
	public static final int FLAG_FFT = 0x02;

	private static final int SAMPLE_RATE_HZ = 44100;
	private static final int SAMPLE_RATE_MILLIHZ = 44100000;
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private final long mNativeHandle;
	private final int mFlags;
	private final int mRate;
	private final int mCaptureSize;

	/**
	 * AudioRecordVisualizer.setSensitivity writes this from another thread, and run reads it once
	 * per analysis call.
	 */
	volatile int mSensitivity;
	private static final String TAG = AudioRecordWorkerThread.class
			.getSimpleName();

	/**
	 * Held weakly so the running thread does not keep the visualizer reachable. Once the
	 * visualizer is collected, dispatchCapture returns false and run exits.
	 */
	private WeakReference mWeakVisualizer;

	public AudioRecordWorkerThread(AudioRecordVisualizer visualizer,
			long nativeHandle, int captureSize, int rate, int flags) {
		mWeakVisualizer = new WeakReference(visualizer);
		mNativeHandle = nativeHandle;
		mCaptureSize = captureSize;
		mRate = rate;
		mFlags = flags;
	}

	private void setSensitivity(int sensitivity) {
		mSensitivity = sensitivity;
	}

	/**
	 * Reads the listener again for each array, so a listener swapped during a capture is used at
	 * once. Returns false only when the visualizer is gone.
	 */
	private boolean dispatchCapture(byte[] audioOutput, byte[] fftOutput) {
		final AudioRecordVisualizer visualizer = (AudioRecordVisualizer) mWeakVisualizer
				.get();

		if (visualizer != null) {
			if (audioOutput != null) {
				final VisualizerListener listener = visualizer.mListener;
				if (listener != null) {
					listener.onWaveformCapture(visualizer, audioOutput,
							SAMPLE_RATE_MILLIHZ);
				}
			}

			if (fftOutput != null) {
				final VisualizerListener listener = visualizer.mListener;
				if (listener != null) {
					listener.onFftCapture(visualizer, fftOutput,
							SAMPLE_RATE_MILLIHZ);
				}
			}

			return true;
		}

		return false;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

		int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ,
				CHANNEL_CONFIG, AUDIO_ENCODING);

		int captureSize = mCaptureSize;
		int captureCount = 0;
		// getMinBufferSize counts bytes and each 16-bit sample takes two, so the read array holds
		// half that many shorts. nativeOutput is sized back to the byte count: waveform slices
		// start at offset 0 and FFT slices at pcmArraySize.
		int pcmArraySize = minBufferSize / 2;
		// mRate is in milliHertz, so this is the dispatch period in ms: 43066 gives 23 and 1000
		// gives 1000. waitTime here is the length of one capture: 1024 samples at 44100 Hz give 23
		// ms, and 256 give 5.
		int captureTimeInterval = (int) (1000000.0 / mRate);
		int waitTime = captureSize * 1000 / SAMPLE_RATE_HZ;

		AudioRecord audioRecord = null;
		AutomaticGainControl automaticGainControl = null;

		// Only when dispatches are due more often than one capture lasts is each read split into
		// pcmArraySize / captureSize dispatches. For example, size 256 at rate 43066 compares 23
		// ms with 5 ms, giving one dispatch per read.
		if (captureTimeInterval < waitTime) {
			captureCount = pcmArraySize / captureSize;
		} else {
			captureCount = 1;
		}

		// shortest remaining time worth sleeping for before a further dispatch
		waitTime = Math.min((int) (captureTimeInterval * 0.2), 8);

		try {
			// The do/while(false) body runs once, and every break in it jumps to the finally
			// block.
			do {

				try {
					final short pcmArray[] = new short[pcmArraySize];
					final byte audioOutput[] = ((mFlags & FLAG_WAVEFORM) != 0) ? new byte[captureSize]
							: null;
					final byte fftOutput[] = ((mFlags & FLAG_FFT) != 0) ? new byte[captureSize]
							: null;
					final byte nativeOutput[] = new byte[pcmArraySize * 2];

					final int audioSource = 0;

					audioRecord = new AudioRecord(audioSource, SAMPLE_RATE_HZ,
							CHANNEL_CONFIG, AUDIO_ENCODING, minBufferSize);

					// Gain control is optional. A zero session id or a failed create leaves it
					// null, and recording goes on without it.
					if (AutomaticGainControl.isAvailable()) {
						final int audioRecordSessionId = audioRecord
								.getAudioSessionId();

						if (audioRecordSessionId != 0) {
							try {
								automaticGainControl = AutomaticGainControl
										.create(audioRecordSessionId);
							} catch (RuntimeException ex) {
								Log.e(TAG,
										"Failed to create AutomaticGainControlCompat instance",
										ex);
							}
						}

						if (automaticGainControl != null)
							automaticGainControl.setEnabled(true);
					}

					audioRecord.startRecording();

					while (true) {
						// read returns a negative error code on failure, which ends recording.
						if (audioRecord.read(pcmArray, 0, pcmArray.length) < 0) {
							break;
						}

						// An interrupt does not end a blocking read, so the flag is checked after
						// the read and again after analysis. Thread.interrupted also clears the
						// flag.
						if (Thread.interrupted()) {
							break;
						}

						final long time = System.currentTimeMillis();

						AudioRecordVisualizer.analyzeRecordData(mNativeHandle, pcmArray, captureSize,
								mSensitivity, nativeOutput);

						if (Thread.interrupted()) {
							break;
						}

						boolean dispatched = true;

						// Later slices are timed from the read's timestamp: slice i waits until
						// time + i * captureTimeInterval. If less than waitTime remains, the rest
						// of this buffer is dropped; a 23 ms period gives min(4, 8) = 4 ms.
						for (int i = 0; i < captureCount && dispatched; ++i) {
							if (i > 0) {
								final long sleepTime = i * captureTimeInterval
										+ time - System.currentTimeMillis();

								if (sleepTime < waitTime) {
									break;
								}

								Thread.sleep(sleepTime);
							}

							if (audioOutput != null) {
								System.arraycopy(nativeOutput, i * captureSize
										+ 0, audioOutput, 0, captureSize);
							}

							if (fftOutput != null) {
								System.arraycopy(nativeOutput, i * captureSize
										+ pcmArraySize, fftOutput, 0,
										captureSize);
							}

							dispatched = dispatchCapture(audioOutput,
									fftOutput);
						}

						if (!dispatched) {
							break;
						}
					}

					break;

				} catch (InterruptedException ex) {
					break;

				} catch (Throwable t) {
					Log.w(TAG, "Error reading voice audio", t);
					break;
				}
			} while (false);
		} finally {
			// Runs on every exit path, so the recorder and effect are released even after an
			// error, and the link to the visualizer is dropped.
			closeAudioRecord(audioRecord);
			closeEffect(automaticGainControl);
			mWeakVisualizer.clear();
			mWeakVisualizer = null;
		}
	}
}
