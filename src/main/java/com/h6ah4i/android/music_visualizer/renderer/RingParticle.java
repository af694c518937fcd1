/*
 * A ring particle's lifetime counter, where progress -1 means idle. startIfIdle starts it at 0,
 * and advanceProgress then adds 0.075 per call until it reaches 4, about 54 calls, and returns it
 * to idle.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class RingParticle
{
    private static final float SPEED = 0.075f;
    public float progress = -1f;
    public boolean active = false;
    public float speedX, speedY;

    public RingParticle() { }

    private void advanceProgress()
    {
        final float p = this.progress +  (this.progress >= 0 ? SPEED : 0f);
        this.progress = p >= 4 ? -1 : p;
        this.active = this.progress >= 0;
    }

    private boolean startIfIdle()
    {
        if (this.progress < 0)
        {
            this.progress = 0;
            return true;
        }
        return false;
    }
}
