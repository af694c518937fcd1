/*
 * Lists the visualizer kinds; ShinyParticlesVisualizer passes ShinyParticles to its base
 * constructor to identify itself.
 */
package com.h6ah4i.android.music_visualizer.renderer;

public enum VisualizerType
{
    Randomized,
    WaveForm,
    ShinyParticles,
    NoiseFlow,
    ColorfulOrb,
    SimpleBars,
    HeartBeats,
    Laser,
    DigitalEqualizer,
    HexTiles,
    EnergySphere,
    WallpaperPicture,
    AlbumArt,
    BlankScreen,
    Experiment1,
    Experiment2,
    BeatDetectionDebug,
    VisualizerDataCapture,
}
