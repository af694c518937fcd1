/*
 * Per-particle state for ShinyParticlesVisualizer. Three Euler angles place the particle around
 * the origin, amplitude sets its distance, and age * frequency is the time fed to the noise that
 * steers both.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.util.FloatTolerance;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;

final class ShinyParticle
{
    public Vector3f position = new Vector3f(0, 0, 0);
    public float angleX;
    public float angleY;
    public float angleZ;
    public float amplitude;
    public float frequency;
    public int age;

    Vector3f noiseOffset = new Vector3f();
    Quaternion rotation = new Quaternion();

    public ShinyParticle()
    {
    }

    private void update(float peakAmplitude)
    {
        // The unit Z vector is rotated about X, then Y, then Z and scaled, so the particle sits
        // amplitude / 2 from the origin.
        position = position
                .set(Vector3f.UNIT_Z)
                .transform(rotation.set(Quaternion.IDENTITY)
                        .rotateX(angleX)
                        .rotateY(angleY)
                        .rotateZ(angleZ))
                .multiply(0.5f * this.amplitude);

        Vector3f noisePoint = ShinyParticlesVisualizer.sampleNoise(noiseOffset, (age * frequency));
        float distanceBoost = SimplexNoise1234.noise(age * frequency);

        float rotationSpeed = 0.025f + FloatTolerance.clamp(0.01f * peakAmplitude, 0.001f, 0.025f);
        this.angleX += noisePoint.x * rotationSpeed;
        this.angleY += noisePoint.y * rotationSpeed;
        this.angleZ += noisePoint.z * rotationSpeed;

        // Blends 28% of a noise-driven target with 72% of the old value, then decays the result by
        // 2.5%; with peak 0 and boost 1 the target is 2 * 3 * 0.28 = 1.68.
        this.amplitude = (2f + 2.8f * peakAmplitude) * distanceBoost * (3f + peakAmplitude) * 0.28f + this.amplitude * 0.72f;
        this.amplitude *= 0.975f;

        age++;
    }
}
