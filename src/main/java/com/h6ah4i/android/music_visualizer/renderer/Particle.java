/*
 * Holds one pooled agent of a flocking simulation: position, velocity, acceleration, a type tag
 * and scratch vectors. Steering is built from three vectors (push away from nearby particles, the
 * mean velocity of same-type neighbours, and the direction to their mean position), each turned
 * into a steering force of at most 0.3 by clampLength. isNeighbor decides which particles count,
 * and applyFlocking weights and sums the forces, adds a boundary term, then damps, caps and
 * integrates velocity. The scratch vector work is shared by isNeighbor and its callers, so its
 * contents only stay valid until the next isNeighbor call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.PoolItem;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatMath;

final class Particle extends PoolItem {
    private static final float ALIGN_RANGE = 25;
    private static final float COHESION_GAIN = 1.5f;
    private static final float MAX_DISTANCE = 50;
    /**
     * Squared speed cap, paired with the limit 1.5 when clampLength is applied to velocity.
     */
    private static final float MAX_ACCEL_SQ = 1.5f * 1.5f;
    private static final float MAX_FORCE = 0.3f;
    private static final float MAX_SPEED_FACTOR = 5;
    /**
     * Equals 0.09, the square of MAX_FORCE, so clampLength caps every steering term at length 0.3.
     */
    private static final float MIN_FORCE_SQ = MAX_FORCE * MAX_FORCE;
    private static final float NEIGHBOR_RANGE = 25;
    /**
     * Squared neighbour radius used by isNeighbor: particles more than 25 units away never count.
     */
    private static final float NEIGHBOR_RANGE_SQ = 25 * 25;

    public int type;
    public Vector3f heading = new Vector3f();
    public Vector3f position = new Vector3f();
    public Vector3f velocity = new Vector3f();
    public Vector3f acceleration = new Vector3f();
    public float size = 0f;
    public float mass = 0f;
    public boolean alive = false;
    public float speed = 0;

    /**
     * Scratch vectors owned by this particle; work is overwritten by every isNeighbor call, and
     * the other three hold the latest steering terms after a flocking step.
     */
    Vector3f work = new Vector3f();
    Vector3f cohesion = new Vector3f();
    Vector3f alignment = new Vector3f();
    Vector3f separation = new Vector3f();

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isAvailable() {
        // Availability comes only from alive; reset leaves every field untouched, so a pooled
        // particle keeps its state.
        return alive;
    }

    /**
     * Computes the same push-away term as the first stage of applyFlocking: for each neighbour,
     * the unit vector pointing from it to this particle scaled by 1/distance, averaged, then
     * turned into a capped steering force.
     */
    private Vector3f gatherNeighbors(Vector3f out, Vector3f work, Particle[] particles) {
        int count = 0;
        out.setZero();
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, work)) {
                work.set(position).subtract(particle.position);
                float distSquared = work.lengthSquared();
                float range = NEIGHBOR_RANGE;
                if (particle.type != type) {
                    range = 225f;
                }
                // distSquared is compared with 25 for the same type (within 5 units) and 225 for
                // the other type (within 15); zero distance is skipped so normalize never sees a
                // zero vector.
                if (distSquared <= 0f || distSquared > range) {
                    continue;
                }
                work.normalize();
                // After normalizing, multiplying by 1/sqrt(distSquared) leaves length 1/d: a
                // neighbour 2 units away contributes 0.5, one 4 units away 0.25.
                work.multiply(FloatMath.fastInverseSqrt(distSquared));
                out.add(work);
                ++count;
            }
        }
        if (count > 0) {
            out.divide(count);
        }
        // limit the rules force
        if (out.lengthSquared() > 0) {
            // Steers toward a desired velocity of length COHESION_GAIN: velocity (1,0,0) and
            // desired (0,1.5,0) give (-1,1.5,0), length about 1.8, which clampLength scales down
            // to 0.3.
            out.normalize();
            out.multiply(COHESION_GAIN);
            out.subtract(velocity);
            clampLength(out, MAX_FORCE, MIN_FORCE_SQ);
        }
        return out;
    }

    /**
     * Scales the vector in place to length limit when its squared length exceeds limitSquared;
     * callers must pass limitSquared equal to limit squared, and shorter vectors are left as they
     * are.
     */
    static void clampLength(Vector3f velocity, final float limit, final float limitSquared) {
        final float lengthSquared = velocity.lengthSquared();
        if (lengthSquared > limitSquared) {
            // s is limit divided by the current length: a length of 0.6 with limit 0.3 gives s =
            // 0.5.
            final float s = limit * FloatMath.fastInverseSqrt(lengthSquared);
            velocity.multiply(s);
        }
    }

    /**
     * Advances this particle one step, computing push-away, alignment and centering terms in that
     * order, then velocity and position in place. temp and work both alias this.work, which each
     * isNeighbor call overwrites.
     */
    private void applyFlocking(Particle[] particles) {
        Vector3f cohesion = this.cohesion;
        Vector3f temp = this.work;
        cohesion.setZero();
        int group = 0;
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, temp)) {
                temp.set(position).subtract(particle.position);
                float distSquared = temp.lengthSquared();
                float range = NEIGHBOR_RANGE;
                if (particle.type != type) {
                    range = 225f;
                }
                if (distSquared <= 0f || distSquared > range) {
                    continue;
                }
                temp.normalize();
                temp.multiply(FloatMath.fastInverseSqrt(distSquared));
                cohesion.add(temp);
                ++group;
            }
        }
        if (group > 0) {
            cohesion.divide(group);
        }
        if (cohesion.lengthSquared() > 0) {
            cohesion.normalize();
            cohesion.multiply(COHESION_GAIN);
            cohesion.subtract(velocity);
            clampLength(cohesion, MAX_FORCE, MIN_FORCE_SQ);
        }

        // alignment
        Vector3f alignment = this.alignment;
        temp = this.work;
        alignment.setZero();
        group = 0;
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, temp)) {
                // Alignment and centering consider only same-type neighbours, while the push-away
                // term considers both types with different radii.
                if (particle.type != type) {
                    continue;
                }
                alignment.add(particle.velocity);
                ++group;
            }
        }
        if (group > 0) {
            alignment.divide(group);
        }
        if (alignment.lengthSquared() > 0) {
            alignment.normalize();
            alignment.multiply(COHESION_GAIN);
            alignment.subtract(velocity);
            clampLength(alignment, MAX_FORCE, MIN_FORCE_SQ);
        }

        Vector3f separation = this.separation;
        Vector3f work = this.work;
        separation.setZero();
        group = 0;
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, work)) {
                if (particle.type != type) {
                    continue;
                }
                separation.add(particle.position);
                ++group;
            }
        }
        if (group > 0) {
            separation.divide(group);
        }
        // The test is on the averaged position, not the offset, so a group whose mean lies exactly
        // at the origin produces no force.
        if (separation.lengthSquared() > 0) {
            separation.subtract(position);
            separation.normalize();
            separation.multiply(COHESION_GAIN);
            separation.subtract(velocity);
            clampLength(separation, MAX_FORCE, MIN_FORCE_SQ);
        }
        {
            // The push-away term is weighted 1.5, the other two terms 1.
            final float weight = 1.5f;
            final float weight2 = 1f;
            final float weight3 = 1f;

            cohesion.multiply(weight);
            alignment.multiply(weight2);
            separation.multiply(weight3);

            // accumulate accelerations
            acceleration.setZero();
            acceleration.add(cohesion);
            acceleration.add(alignment);
            acceleration.add(separation);

            // clamp to the boundary
            final float length = position.length();
            // Inside radius 50 the term is position*(50-length)*0.0025, pointing away from the
            // origin: at length 10 it adds 0.1*position, magnitude 1. At 50 or beyond it is
            // -0.03*position, pulling back: at length 60, magnitude 1.8.
            if (length < MAX_DISTANCE) {
                final float f = (MAX_DISTANCE - length) * 0.0025f;
                // Reusing this.work is fine here because every isNeighbor call for this step has
                // already returned.
                this.work.set(position).multiply(f);
            } else {
                // out of bounds
                this.work.set(position).multiply(-0.03f);
            }
            acceleration.add(this.work);

            // clamp velocity
            velocity.add(acceleration);
            // Damping comes before the cap: a velocity of length 2 becomes 1.9, then clampLength
            // cuts it to 1.5.
            velocity.multiply(0.95f);
            clampLength(velocity, 1.5f, MAX_ACCEL_SQ);
            position.add(velocity);
        }
    }

    /**
     * True when target is a different, non-null particle within 25 units whose direction from
     * source lies no more than 120 degrees from source's velocity, meaning the cosine of that
     * angle is at least -0.5. work is scratch and is overwritten.
     */
    static boolean isNeighbor(Particle source, Particle target, Vector3f work) {
        if (source == null || target == null) {
            return false;
        }
        if (source == target) {
            return false;
        }
        // NOTE work is a reference to a temporal vector container.
        // therefore it must not be used while obtaining neighbor conditions.
        work.set(target.position).subtract(source.position);
        float distSquared = work.lengthSquared();
        if (distSquared > NEIGHBOR_RANGE_SQ) {
            return false;
        }
        // The offset is normalized and its components saved in x, y and z before work is reused
        // for the velocity direction.
        work.multiply(FloatMath.fastInverseSqrt(work.lengthSquared()));
        float x = work.x, y = work.y, z = work.z;
        work.set(source.velocity);
        work.multiply(FloatMath.fastInverseSqrt(work.lengthSquared()));
        float dot = x * work.x;
        dot += y * work.y;
        dot += z * work.z;
        // A target straight behind a moving source gives dot -1 and is rejected; one at right
        // angles gives 0 and is kept.
        return !(dot < -0.5f);
    }

    /**
     * Returns the mean velocity of same-type neighbours turned into a steering force of at most
     * 0.3, the same as the alignment stage of applyFlocking.
     */
    private Vector3f gatherAligned(Vector3f out, Vector3f temp, Particle[] particles) {
        int group = 0;
        out.setZero();
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, temp)) {
                if (particle.type != type) {
                    continue;
                }
                out.add(particle.velocity);
                ++group;
            }
        }
        if (group > 0) {
            out.divide(group);
        }
        if (out.lengthSquared() > 0) {
            out.normalize();
            out.multiply(COHESION_GAIN);
            out.subtract(velocity);
            clampLength(out, MAX_FORCE, MIN_FORCE_SQ);
        }
        return out;
    }

    /**
     * Steers toward the mean position of same-type neighbours, the same as the last force stage of
     * applyFlocking; an empty group, or a mean at the origin, returns zero.
     */
    private Vector3f gatherCohesive(Vector3f out, Vector3f temp, Particle[] particles) {
        int group = 0;
        out.setZero();
        for (Particle particle : particles) {
            if (isNeighbor(this, particle, temp)) {
                if (particle.type != type) {
                    continue;
                }
                out.add(particle.position);
                ++group;
            }
        }
        if (group > 0) {
            out.divide(group);
        }
        if (out.lengthSquared() > 0) {
            out.subtract(position);
            out.normalize();
            out.multiply(COHESION_GAIN);
            out.subtract(velocity);
            clampLength(out, MAX_FORCE, MIN_FORCE_SQ);
        }
        return out;
    }

}
