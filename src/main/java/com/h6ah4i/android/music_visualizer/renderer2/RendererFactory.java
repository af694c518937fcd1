/*
 * Creates a VisualizerRenderer for a type string. The EffectFactory superclass gets the first
 * chance; only when it returns null is the string parsed as a VisualizerType constant and mapped
 * to a renderer class, each built from the same engine bundle. Every call builds a new instance,
 * since nothing is cached here.
 */
package com.h6ah4i.android.music_visualizer.renderer2;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.VisualizerRenderer;
import com.h6ah4i.android.audiovisualizer.core.EffectFactory;
import com.h6ah4i.android.music_visualizer.renderer.AlbumArtRenderer;
import com.h6ah4i.android.music_visualizer.renderer.BeatDetectionDebugRenderer;
import com.h6ah4i.android.music_visualizer.renderer.BlankScreenVisualizer;
import com.h6ah4i.android.music_visualizer.renderer.ColorfulOrbVisualizer;
import com.h6ah4i.android.music_visualizer.renderer.DataRecordingRenderer;
import com.h6ah4i.android.music_visualizer.renderer.DigitalEqualizerRenderer;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.renderer.EnergySphereRenderer;
import com.h6ah4i.android.music_visualizer.renderer.HeartBeatsRenderer;
import com.h6ah4i.android.music_visualizer.renderer.HexTilesEffect;
import com.h6ah4i.android.music_visualizer.renderer.LaserEffect;
import com.h6ah4i.android.music_visualizer.renderer.NoiseFlowRenderer;
import com.h6ah4i.android.music_visualizer.renderer.ParticleRenderer;
import com.h6ah4i.android.music_visualizer.renderer.ShinyParticlesVisualizer;
import com.h6ah4i.android.music_visualizer.renderer.SimpleBarsRenderer;
import com.h6ah4i.android.music_visualizer.renderer.TrailRenderer;
import com.h6ah4i.android.music_visualizer.renderer.WallpaperPictureRenderer;
import com.h6ah4i.android.music_visualizer.renderer.WaveformEffect;

public final class RendererFactory extends EffectFactory {
    @Override
    public final VisualizerRenderer createEffect (String type
            , BundleWrapper visualizerEngine) {
        // Asking the superclass first means any type it can build never reaches the switch below.
        VisualizerRenderer effect = super.createEffect(type, visualizerEngine);

        if (effect == null) {
            // valueOf throws IllegalArgumentException for a string that is not an VisualizerType
            // constant name, and NullPointerException for null. Neither is caught here.
            switch (VisualizerType.valueOf(type)) {
                // Example: if the superclass returns null for "HexTiles", valueOf yields HexTiles
                // and a new HexTilesEffect is built.
                case NoiseFlow:
                    effect = new NoiseFlowRenderer(visualizerEngine);
                    break;
                case WaveForm:
                    effect = new WaveformEffect(visualizerEngine);
                    break;
                case ShinyParticles:
                    effect = new ShinyParticlesVisualizer(visualizerEngine);
                    break;
                case ColorfulOrb:
                    effect = new ColorfulOrbVisualizer(visualizerEngine);
                    break;
                case SimpleBars:
                    effect = new SimpleBarsRenderer(visualizerEngine);
                    break;
                case HeartBeats:
                    effect = new HeartBeatsRenderer(visualizerEngine);
                    break;
                case Laser:
                    effect = new LaserEffect(visualizerEngine);
                    break;
                case WallpaperPicture:
                    effect = new WallpaperPictureRenderer(visualizerEngine);
                    break;
                case DigitalEqualizer:
                    effect = new DigitalEqualizerRenderer(visualizerEngine);
                    break;
                // Some constants map to classes with different names: Experiment1 builds
                // TrailRenderer, Experiment2 builds ParticleRenderer, and VisualizerDataCapture
                // further down builds DataRecordingRenderer.
                case Experiment1:
                    effect = new TrailRenderer(visualizerEngine);
                    break;
                case Experiment2:
                    effect = new ParticleRenderer(visualizerEngine);
                    break;
                case HexTiles:
                    effect = new HexTilesEffect(visualizerEngine);
                    break;
                case EnergySphere:
                    effect = new EnergySphereRenderer(visualizerEngine);
                    break;
                case BlankScreen:
                    effect = new BlankScreenVisualizer(visualizerEngine);
                    break;
                case AlbumArt:
                    effect = new AlbumArtRenderer(visualizerEngine);
                    break;
                case BeatDetectionDebug:
                    effect = new BeatDetectionDebugRenderer(visualizerEngine);
                    break;
                case VisualizerDataCapture:
                    effect = new DataRecordingRenderer(visualizerEngine);
                    break;
                // An VisualizerType constant with no case above lands here. Every constant added to
                // the enum needs a case, or creating that effect throws.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        // Never null: the result is either the superclass's effect, a renderer built above, or the
        // call has thrown.
        return effect;
    }
}
