package com.h6ah4i.android.stubs;

import android.media.AudioRecord;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the device's microphone, for a WAV file: once installed (by the start command),
 * Robolectric's AudioRecord reads the file's sound. Each recorder hears the file from its start
 * when it first reads, in real time at the recorder's own rate (16 bit mono, channels averaged;
 * silent past the file's end): each read waits until its samples have sounded, as the device's
 * does.
 */
public final class PlatformMicrophone {
	/** Each recorder's next frame of the file and the time (ns) it heard the first. */
	private static final Map<AudioRecord, long[]> positions = Collections.synchronizedMap(new WeakHashMap<>());

	private PlatformMicrophone() {
	}

	/** Makes the WAV file the microphone's sound. */
	public static void install(File file) {
		final PlatformAudioOutput.Wav wav = PlatformAudioOutput.Wav.open(file);
		if (wav == null) {
			throw new IllegalArgumentException("no PCM WAV file: " + file);
		}
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				final long[] heard = positions.computeIfAbsent(record, r -> new long[] { 0, System.nanoTime() });
				final long end = heard[0] + size;
				final long wait = heard[1] + end * 1000000000L / record.getSampleRate() - System.nanoTime();
				try {
					if (wait > 0) {
						Thread.sleep(wait / 1000000, (int) (wait % 1000000));
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				final short[] pcm = new short[size];
				wav.readEndingAt(end, pcm);
				System.arraycopy(pcm, 0, data, offset, size);
				heard[0] = end;
				return size;
			}
		});
	}
}
