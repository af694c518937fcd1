/*
 * Stand-in for the device's media decoder and audio output, for WAV files. Robolectric's
 * MediaPlayer decodes nothing and must be told each source's length; once installed, it gets the
 * length that the file's WAV header gives (data size over byte rate), and each player made is
 * kept, so that the platform visualizer stand-in (PlatformVisualizer) captures the PCM that the
 * playing file holds at the player's position. A source is a file path, a file:// URI or a
 * content:// URI that its provider resolves to a file (_data); a file that is no WAV fails to load
 * as on the device. Its shadow of MediaPlayer (GaplessPlayer, named by the start command) adds the
 * device's gapless hand-off: a player chained by setNextMediaPlayer starts when the one before it
 * completes.
 */
package com.h6ah4i.android.stubs;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PlatformAudioOutput {
    private static final List<WeakReference<MediaPlayer>> players = new ArrayList<>();
    private static volatile boolean installed;

    private PlatformAudioOutput() {
    }

    /** Gives Robolectric's MediaPlayer the WAV lengths and keeps the players it makes. */
    public static void install() {
        installed = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            final Wav wav = Wav.open(fileOf(source));
            return wav == null ? null : new ShadowMediaPlayer.MediaInfo(wav.durationMs(), 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            synchronized (players) {
                players.add(new WeakReference<>(player));
            }
        });
    }

    static void reset() {
        installed = false;
        synchronized (players) {
            players.clear();
        }
    }

    /** The players made since install() that are still in use. */
    public static List<MediaPlayer> players() {
        final List<MediaPlayer> live = new ArrayList<>();
        synchronized (players) {
            for (WeakReference<MediaPlayer> ref : players) {
                if (ref.get() != null) {
                    live.add(ref.get());
                }
            }
        }
        return live;
    }

    static boolean isInstalled() {
        return installed;
    }

    /** The file that a player's source names, or null. */
    public static File fileOf(DataSource source) {
        final String name = ReflectionHelpers.getField(source, "dataSource");
        if (name == null) {
            return null;
        }
        final Uri uri = Uri.parse(name);
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, new String[] { "_data" }, null, null, null)) {
                return (c != null && c.moveToFirst() && c.getString(0) != null) ? new File(c.getString(0)) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return new File("file".equals(uri.getScheme()) ? uri.getPath() : name);
    }

    /**
     * Mixes, into pcm (16 bit mono), the size samples that end at each playing player's position
     * on the session (0: every session, the output mix), and returns their sampling rate in Hz, or
     * 0 when nothing plays.
     */
    static int mixPlaying(int audioSession, short[] pcm) {
        final int[] mix = new int[pcm.length];
        int rate = 0;
        for (MediaPlayer player : players()) {
            final ShadowMediaPlayer shadow = Shadow.extract(player);
            if (shadow.getState() != ShadowMediaPlayer.State.STARTED
                    || (audioSession != 0 && player.getAudioSessionId() != audioSession)) {
                continue;
            }
            final Wav wav = Wav.open(fileOf(shadow.getDataSource()));
            if (wav != null && wav.readEndingAt((long) shadow.getCurrentPositionRaw() * wav.sampleRate / 1000, pcm)) {
                for (int i = 0; i < mix.length; i++) {
                    mix[i] += pcm[i];
                }
                rate = wav.sampleRate;
            }
        }
        for (int i = 0; i < mix.length; i++) {
            pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[i]));
        }
        return rate;
    }

    /** The device's MediaPlayer with its gapless hand-off: the chained player starts as this one completes. */
    @Implements(MediaPlayer.class)
    public static class GaplessPlayer extends ShadowMediaPlayer {
        private MediaPlayer next;

        @Implementation
        protected void setNextMediaPlayer(MediaPlayer next) {
            this.next = next;
        }

        @Override
        public void invokeCompletionListener() {
            final MediaPlayer chained = next;
            next = null;
            if (chained != null && Shadow.<ShadowMediaPlayer>extract(chained).getState() == State.PREPARED) {
                chained.start();
            }
            super.invokeCompletionListener();
        }
    }

    /** A RIFF WAVE file of integer PCM: its format and where its data chunk lies. */
    public static final class Wav {
        public final File file;
        public final int channels;
        public final int sampleRate;
        public final int byteRate;
        public final int blockAlign;
        public final int bitsPerSample;
        public final long dataOffset;
        public final long dataSize;

        private Wav(File file, int channels, int sampleRate, int byteRate, int blockAlign,
                int bitsPerSample, long dataOffset, long dataSize) {
            this.file = file;
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.byteRate = byteRate;
            this.blockAlign = blockAlign;
            this.bitsPerSample = bitsPerSample;
            this.dataOffset = dataOffset;
            this.dataSize = dataSize;
        }

        /** Reads the header; null if the file can't be read or is no PCM WAV file. */
        public static Wav open(File file) {
            if (file == null || !file.isFile()) {
                return null;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                final byte[] head = new byte[12];
                in.readFully(head);
                if (!new String(head, 0, 4, "US-ASCII").equals("RIFF")
                        || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    return null;
                }
                int channels = 0, sampleRate = 0, byteRate = 0, blockAlign = 0, bits = 0;
                final byte[] chunk = new byte[8];
                while (in.getFilePointer() + 8 <= in.length()) {
                    in.readFully(chunk);
                    final String id = new String(chunk, 0, 4, "US-ASCII");
                    final long size = le(chunk, 4, 4) & 0xffffffffL;
                    final long body = in.getFilePointer();
                    if (id.equals("fmt ")) {
                        final byte[] fmt = new byte[16];
                        in.readFully(fmt);
                        if (le(fmt, 0, 2) != 1) {
                            return null;
                        }
                        channels = le(fmt, 2, 2);
                        sampleRate = le(fmt, 4, 4);
                        byteRate = le(fmt, 8, 4);
                        blockAlign = le(fmt, 12, 2);
                        bits = le(fmt, 14, 2);
                    } else if (id.equals("data")) {
                        if (byteRate <= 0 || blockAlign <= 0) {
                            return null;
                        }
                        return new Wav(file, channels, sampleRate, byteRate, blockAlign, bits, body,
                                Math.min(size, in.length() - body));
                    }
                    in.seek(body + size + (size & 1));
                }
            } catch (IOException e) {
                return null;
            }
            return null;
        }

        public int durationMs() {
            return (int) (dataSize * 1000 / byteRate);
        }

        /**
         * Reads the pcm.length frames that end before frame end, as 16 bit mono (channels
         * averaged); frames before the start or past the end are silent. False if unreadable.
         */
        boolean readEndingAt(long end, short[] pcm) {
            final long frames = dataSize / blockAlign;
            final long first = end - pcm.length;
            final long from = Math.max(0, first);
            final long to = Math.min(frames, end);
            java.util.Arrays.fill(pcm, (short) 0);
            if (to <= from) {
                return true;
            }
            final byte[] bytes = new byte[(int) ((to - from) * blockAlign)];
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(dataOffset + from * blockAlign);
                in.readFully(bytes);
            } catch (IOException e) {
                return false;
            }
            final int width = bitsPerSample / 8;
            for (long f = from; f < to; f++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    final int at = (int) ((f - from) * blockAlign) + c * width;
                    // the top 16 bits of each sample; 8 bit samples are unsigned
                    sum += (width == 1) ? ((bytes[at] & 0xff) - 128) << 8 : (short) le(bytes, at + width - 2, 2);
                }
                pcm[(int) (f - first)] = (short) (sum / channels);
            }
            return true;
        }

        private static int le(byte[] b, int offset, int count) {
            int v = 0;
            for (int i = count - 1; i >= 0; i--) {
                v = (v << 8) | (b[offset + i] & 0xff);
            }
            return v;
        }
    }
}
