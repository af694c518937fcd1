/*
 * Records each frame's raw waveform and FFT arrays to two binary files on external storage while
 * drawing the same bars as its parent. onBegin opens the pair of files, named after the current
 * time. attach appends the arrays and then passes the state on. onDisposeInternal closes both
 * files. Open and write failures are swallowed, so one file failing only stops that half of the
 * recording.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.os.Environment;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DataRecordingRenderer extends SimpleBarsRenderer {
    private BufferedOutputStream waveStream;
    private BufferedOutputStream fftStream;

    public DataRecordingRenderer(BundleWrapper bundle) {
        super(bundle);
    }

    @Override
    public final void attach(VisualizerFrameState state) {
        if (state.hasWaveform) {
            try {
                // A null stream means its file could not be opened; the frame is then skipped
                // silently and drawing continues.
                if (waveStream != null) {
                    waveStream.write(state.waveform);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        if (state.hasFft) {
            try {
                if (fftStream != null) {
                    fftStream.write(state.fft);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Writing first means the files hold the same arrays the parent then analyses for this
        // frame.
        super.attach(state);
    }

    @Override
    public final void onDisposeInternal(boolean disposingManually) {
        if (waveStream != null) {
            try {
                waveStream.close();
            } catch (IOException e) {
                // ignore
            }
            // Closing flushes any buffered bytes. Nulling the field lets the next onBegin open a
            // fresh pair of files.
            waveStream = null;
        }
        if (fftStream != null) {
            try {
                fftStream.close();
            } catch (IOException e) {
                // ignore
            }
            fftStream = null;
        }

        super.onDisposeInternal(disposingManually);
    }

    @Override
    public final void onBegin() {
        super.onBegin();

        // Files open only when neither stream exists. If just one of the pair failed to open,
        // later calls do not retry it.
        if (waveStream == null && fftStream == null) {
            Calendar c = Calendar.getInstance();
            // Names have one-second precision. Two begins within the same second reuse the same
            // names, and append=false then overwrites the earlier files.
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
            String fileName = format.format(c.getTime());
            try {
                File file = new File(Environment.getExternalStorageDirectory(), fileName + "_wave.bin");
                waveStream = new BufferedOutputStream(new FileOutputStream(file, false));
            } catch (FileNotFoundException e) {
            }
            try {
                File file = new File(Environment.getExternalStorageDirectory(), fileName + "_fft.bin");
                fftStream = new BufferedOutputStream(new FileOutputStream(file, false));
            } catch (FileNotFoundException e) {
            }
        }
    }
}
