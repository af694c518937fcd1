/*
 * Moves a frame index back and forth across a PatternProvider's sequence. start picks a direction
 * from where the index sits relative to the middle frame. Each update, at most once per 40 ms,
 * moves the index one frame that way until it lands on the first or last frame, where it goes
 * idle. getCurrentPattern reads the frame at the current index.
 */
package com.h6ah4i.android.music_visualizer.shape;

public final class SweepAnimator extends ShapeAnimator {
    private static final int MODE_IDLE = 0;
    private static final int MODE_ACTIVE = 1;

    private static final int MAX_OFFSET = 25;

    /**
     * Step added to position on each update: 1, -1, or 0 (MODE_IDLE) when stopped.
     */
    public int direction = MODE_IDLE;
    public int position = 0;
    public int active = MODE_IDLE;
    public long lastUpdateTime = 0L;

    public SweepAnimator(PatternProvider pattern) {
        super(pattern);
    }

    private void step() {
        if (this.active != MODE_IDLE) {
            int pos = this.position;
            int dir = this.active;

            pos += this.direction;

            if (pos == 0) {
                this.direction = MODE_IDLE;
                this.active = MODE_IDLE;
            } else if (pos == getLength() - 1) {
                this.direction = MODE_IDLE;
                this.active = MODE_IDLE;
            }

            this.position = pos;
            this.active = dir;
        }
    }

    @Override
    public final int[] getCurrentPattern() {
        return this.pattern.getFrame(this.position);
    }

    @Override
    public final void start() {
        // With 13 frames, length / 2 is 6. Position 3 gives offset -3 and the sweep moves up;
        // position 10 gives offset 4 and it moves down; position 6 keeps any current direction, or
        // moves up if idle.
        final int offset = this.position - getLength() / 2;

        if (offset == 0) {
            // 中央なら適当に
            if (this.direction == MODE_IDLE) {
                this.direction = 1;
            }
        } else if (offset <= 0) {
            // 中央より手前なら増加方向へ
            this.direction = 1;
        } else {
            // 中央より先なら減少方向へ
            this.direction = -1;
        }

        active = MODE_ACTIVE;
    }

    @Override
    public final void update() {
        long now = System.currentTimeMillis();
        // The first call always runs because lastUpdateTime starts at 0; later calls do nothing
        // until more than 40 ms of wall-clock time have passed.
        if (this.lastUpdateTime == 0 || now - this.lastUpdateTime > 40) {
            this.lastUpdateTime = now;
            if (this.active != MODE_IDLE) {
                int pos = this.position;
                int dir = this.active;

                pos += this.direction;

                // Landing on an end frame clears direction and active, so position stays there
                // until start runs again; for example, from 6 moving up, six updates reach 12 and
                // stop.
                if (pos == 0) {
                    this.direction = MODE_IDLE;
                    dir = MODE_IDLE;
                } else if (pos == getLength() - 1) {
                    this.direction = MODE_IDLE;
                    dir = MODE_IDLE;
                }

                this.position = pos;
                this.active = dir;
            }
        }
    }
}
