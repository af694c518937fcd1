package com.h6ah4i.android.audiovisualizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveformPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.renderer.WallpaperPictureRenderer;
import com.h6ah4i.android.music_visualizer.renderer2.RendererFactory;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.stubs.GlesRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each renderer that RendererFactory builds draws frames from captured audio through the engine
 * (VisualizerGlRenderer) into the GL stand-in, which records the geometry it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RendererFamiliesTest {
    private static final int CAPTURE = 1024;
    /** The capture's sampling rate in millihertz, as Visualizer reports it. */
    private static final int SAMPLING_RATE = 44100000;

    private static VisualizerGlRenderer start(String type, Bundle bundle) {
        RandomizerConfig randomizer = new RandomizerConfig();
        randomizer.values = new String[] { type };
        RendererConfig config = new RendererConfig(new SharedRendererOptions(), randomizer,
                new RendererFactory(), new RenderOptions());
        BundleWrapper wrapper = new BundleWrapper();
        wrapper.bundle = bundle;
        config.bundles.put(type, wrapper);
        SharedRenderer host = new SharedRenderer(RuntimeEnvironment.getApplication(),
                TestResultInfo.DEFAULT.copy(), config);
        VisualizerGlRenderer engine = new VisualizerGlRenderer(host, 0);
        engine.onSurfaceCreated();
        engine.onSurfaceChanged(320, 480);
        // a manual choice, as SetRendererRunnable makes it
        engine.presetSelector.setMode(type, true);
        return engine;
    }

    /** Waveform (unsigned 8 bit around 128) and FFT bytes of a tone of the given loudness. */
    private static byte[][] tone(float level) {
        byte[] wave = new byte[CAPTURE];
        byte[] fft = new byte[CAPTURE];
        for (int i = 0; i < CAPTURE; i++) {
            wave[i] = (byte) (128 + (int) (127 * level * Math.sin(i * 0.2)));
        }
        for (int k = 2; k < 64; k += 2) {
            fft[k] = (byte) (120 * level / (1 + k / 16));
            fft[k + 1] = (byte) (60 * level / (1 + k / 16));
        }
        return new byte[][] { wave, fft };
    }

    /**
     * Feeds frames of a pulsing tone (the given loudness two frames in eight, a fifth of it
     * otherwise) and returns the draw calls of the last frame.
     */
    private static List<GlesRecorder.DrawCall> frames(VisualizerGlRenderer engine, float level, int count) {
        for (int n = 0; n < count; n++) {
            byte[][] audio = tone((n % 8 < 2) ? level : 0.2f * level);
            GlesRecorder.reset();
            engine.setRightChannel(audio[0], SAMPLING_RATE, 20 * n, false);
            engine.setLeftChannel(audio[1], SAMPLING_RATE, 20 * n, false);
            engine.onDrawFrame();
        }
        return GlesRecorder.getDrawCalls();
    }

    /** Mode, count, vertex data and uniforms of the draw calls, in order. */
    private static float[] geometry(List<GlesRecorder.DrawCall> calls) {
        List<Float> data = new ArrayList<>();
        for (GlesRecorder.DrawCall call : calls) {
            data.add((float) call.mode);
            data.add((float) call.count);
            for (float[] a : call.attributes.values()) {
                for (float f : a) {
                    data.add(f);
                }
            }
            for (float[] u : call.uniforms.values()) {
                for (float f : u) {
                    data.add(f);
                }
            }
        }
        float[] out = new float[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i);
        }
        return out;
    }

    private static float[] draw(VisualizerType type, float level) {
        return geometry(frames(start(type.name(), new Bundle()), level, 25));
    }

    private static boolean drewToScreen(List<GlesRecorder.DrawCall> calls) {
        for (GlesRecorder.DrawCall call : calls) {
            if (call.framebuffer == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean engineFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VisualizerGlRenderer")) {
            if (item.throwable != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void audioRenderersFollowTheirInput() {
        // these draw from the waveform, the spectrum, its bands or the beats, with no randomness:
        // the same silence gives the same quiet frame, a pulsing loud tone other geometry (the
        // last frame is a pulse's onset, so a beat shows)
        for (VisualizerType type : new VisualizerType[] {
                VisualizerType.WaveForm, VisualizerType.NoiseFlow, VisualizerType.SimpleBars,
                VisualizerType.HeartBeats, VisualizerType.DigitalEqualizer,
                VisualizerType.Experiment1, VisualizerType.BeatDetectionDebug,
                VisualizerType.VisualizerDataCapture }) {
            float[] quiet = draw(type, 0.0f);
            assertArrayEquals(type + " quiet frame", quiet, draw(type, 0.0f), 0.0f);
            assertFalse(type + " ignores the input", java.util.Arrays.equals(quiet, draw(type, 1.0f)));
        }
    }

    @Test
    public void laserFiresBeamsOnBeats() {
        // the fan's sweep is random; the beams come only with a beat
        int quiet = frames(start(VisualizerType.Laser.name(), new Bundle()), 0.0f, 25).size();
        List<GlesRecorder.DrawCall> loud = frames(start(VisualizerType.Laser.name(), new Bundle()), 1.0f, 25);
        assertTrue(loud.size() > quiet);
        // lines two width units wide for the fan, four for the beams, a unit per 256 pixels
        List<Float> widths = new ArrayList<>();
        for (GlesRecorder.DrawCall call : loud) {
            if (call.mode == android.opengl.GLES20.GL_LINES) {
                widths.add(call.lineWidth);
            }
        }
        float fan = java.util.Collections.min(widths);
        assertTrue(fan >= 2);
        assertEquals(2 * fan, java.util.Collections.max(widths), 0f);
    }

    @Test
    public void everyRendererDrawsFramesToTheScreen() {
        for (VisualizerType type : VisualizerType.values()) {
            if (type == VisualizerType.Randomized || type == VisualizerType.BlankScreen
                    || type == VisualizerType.WallpaperPicture) {
                continue;
            }
            ShadowLog.clear();
            VisualizerGlRenderer engine = start(type.name(), new Bundle());
            List<GlesRecorder.DrawCall> calls = frames(engine, 1.0f, 24);
            assertFalse(type + " failed", engineFailed());
            assertTrue(type + " drew nothing to the screen", drewToScreen(calls));
            // its textures load (Shiny particles' from an ETC1 file)
            assertTrue(type + " failed to load a texture", ShadowLog.getLogsForTag("Texture2D").isEmpty());
            // the surface ends (a wallpaper ends, the microphone mode pauses): the renderer is disposed
            engine.onSurfaceDestroyed();
            assertFalse(type + " failed to dispose", engineFailed());
        }
    }

    @Test
    public void afterglowRenderersDrawWithTheDefaultSettings() {
        // the bundles the main screen builds from the app's settings as first installed
        RendererConfig settings = RendererConfigBuilder.createRendererConfig(
                ((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getSettingsStore());
        for (VisualizerType type : new VisualizerType[] {
                VisualizerType.DigitalEqualizer, VisualizerType.HexTiles, VisualizerType.EnergySphere }) {
            ShadowLog.clear();
            List<GlesRecorder.DrawCall> calls = frames(start(type.name(), ((BundleWrapper) settings.bundles.get(type.name())).bundle), 1.0f, 24);
            assertFalse(type + " failed", engineFailed());
            assertTrue(type + " drew nothing to the screen", drewToScreen(calls));
        }
    }

    private static java.util.Set<Integer> textures(List<GlesRecorder.DrawCall> calls) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        for (GlesRecorder.DrawCall call : calls) {
            out.add(call.texture);
        }
        return out;
    }

    @Test
    public void albumArtRendererShowsTheLoadedAlbumArt() throws Exception {
        VisualizerGlRenderer engine = start(VisualizerType.AlbumArt.name(), new Bundle());
        java.util.Set<Integer> placeholder = textures(frames(engine, 0.0f, 4));

        // the art of the playing track, loaded as the app loads it
        Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        art.eraseColor(0xffc02040);
        AlbumArtImageManager.getInstance(RuntimeEnvironment.getApplication()).load(null, 7, art);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(placeholder.equals(textures(frames(engine, 0.0f, 4))));
    }

    /** The {min, max, default} of the seek bar of that key on the settings page. */
    public static int[] seekBarRange(int page, String key) throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        android.content.res.XmlResourceParser xml = res.getXml(page);
        String android = "http://schemas.android.com/apk/res/android";
        for (int e = xml.next(); e != xml.END_DOCUMENT; e = xml.next()) {
            int id = (e == xml.START_TAG) ? xml.getAttributeResourceValue(android, "key", 0) : 0;
            if (id != 0 && key.equals(res.getString(id))) {
                int[] range = { 0, xml.getAttributeIntValue(android, "max", 100),
                        res.getInteger(xml.getAttributeResourceValue(android, "defaultValue", 0)) };
                for (int i = 0; i < xml.getAttributeCount(); i++) {
                    if (xml.getAttributeName(i).equals("min")) {
                        range[0] = xml.getAttributeIntValue(i, 0);
                    }
                }
                return range;
            }
        }
        throw new AssertionError(key);
    }

    /** WaveForm's frame, its line widths included, drawn from the app's settings with that value stored. */
    private static float[] waveFormWith(String key, int value) {
        LiveWallpaperPreferenceSet settings =
                ((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getSettingsStore();
        settings.waveFormPreferences.preferences.edit().putInt(key, value).commit();
        Bundle bundle = ((BundleWrapper) RendererConfigBuilder.createRendererConfig(settings).bundles.get("WaveForm")).bundle;
        ShadowLog.clear();
        VisualizerGlRenderer engine = start("WaveForm", bundle);
        // the platform visualizer's capture rate, in millihertz
        engine.setSpeed(20000);
        List<GlesRecorder.DrawCall> calls = frames(engine, 1.0f, 25);
        assertFalse(key + " at " + value + " failed", engineFailed());
        float[] drawn = geometry(calls);
        float[] out = java.util.Arrays.copyOf(drawn, drawn.length + calls.size());
        for (int i = 0; i < calls.size(); i++) {
            out[drawn.length + i] = calls.get(i).lineWidth;
        }
        return out;
    }

    @Test
    public void waveFormTakesItsSettingsRangesAsTheyAre() throws Exception {
        // each seek bar's default lies in its range, and its top value is one the renderer draws
        // with as it is: otherwise than one step below
        WaveformPreferences prefs = ((MusicVisualizerApplication) RuntimeEnvironment.getApplication())
                .getSettingsStore().waveFormPreferences;
        for (String key : new String[] { prefs.keyStrokeWidth, prefs.keyScrollWindowSize,
                prefs.keyVScalePortrait, prefs.keyAfterglowVStretch }) {
            int[] range = seekBarRange(com.h6ah4i.android.music_visualizer2.R.xml.preferences_renderer_waveform, key);
            assertTrue(key, range[0] <= range[2] && range[2] <= range[1]);
            assertFalse(key, java.util.Arrays.equals(waveFormWith(key, range[1]), waveFormWith(key, range[1] - 1)));
        }
    }

    @Test
    public void hexTilesAreLitByTheirLevels() {
        Bundle settings = ((BundleWrapper) RendererConfigBuilder.createRendererConfig(((MusicVisualizerApplication)
                RuntimeEnvironment.getApplication()).getSettingsStore()).bundles.get("HexTiles")).bundle;
        float brightest = 0;
        for (GlesRecorder.DrawCall call : frames(start("HexTiles", settings), 1.0f, 24)) {
            // a tile: a 6-vertex strip in a uniform colour
            for (float[] u : call.uniforms.values()) {
                if (call.count == 6 && u.length == 4) {
                    brightest = Math.max(brightest, u[0] + u[1] + u[2]);
                }
            }
        }
        assertTrue(brightest > 0.5f);
    }

    @Test
    public void blankScreenOnlyClears() {
        List<GlesRecorder.DrawCall> calls = frames(start(VisualizerType.BlankScreen.name(), new Bundle()), 1.0f, 24);
        assertTrue(calls.isEmpty());
        assertTrue(GlesRecorder.getClearCount() > 0);
    }

    @Test
    public void wallpaperPictureDrawsTheChosenPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2060c0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(WallpaperPictureRenderer.KEY_SCROLLING, false);
        bundle.putString(WallpaperPictureRenderer.KEY_PICTURE_FILE_PORTRAIT, picture.getPath());
        bundle.putString(WallpaperPictureRenderer.KEY_PICTURE_FILE_LANDSCAPE, picture.getPath());
        ShadowLog.clear();
        List<GlesRecorder.DrawCall> calls = frames(start(VisualizerType.WallpaperPicture.name(), bundle), 0.0f, 24);
        assertFalse(engineFailed());
        assertTrue(drewToScreen(calls));
    }

    @Test
    public void wallpaperPictureGoesOnWithNoPictureChosen() {
        // no picture file set: the renderer skips the picture instead of failing
        ShadowLog.clear();
        frames(start(VisualizerType.WallpaperPicture.name(), new Bundle()), 0.0f, 4);
        assertFalse(engineFailed());
    }

    @Test
    public void dataCaptureWritesTheRawWaveform() throws Exception {
        VisualizerGlRenderer engine = start(VisualizerType.VisualizerDataCapture.name(), new Bundle());
        frames(engine, 1.0f, 4);
        engine.release(false);
        File[] waves = Environment.getExternalStorageDirectory().listFiles((d, name) -> name.endsWith("_wave.bin"));
        assertEquals(1, waves.length);
        byte[] written = Files.readAllBytes(waves[0].toPath());
        assertTrue(written.length >= CAPTURE);
        assertEquals(tone(1.0f)[0][5], written[5]);
    }
}
