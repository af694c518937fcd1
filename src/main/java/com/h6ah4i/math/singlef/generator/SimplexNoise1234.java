/*
 * Computes gradient noise by finding the simplex cell (segment, triangle or tetrahedron) around a
 * point and summing a falloff-weighted gradient dot product from each corner. Corner gradients are
 * chosen by hashing the integer lattice coordinates through one shared permutation table, filled
 * once in the static initializer and only read afterwards. The skew factors F2/F3 and unskew
 * factors G2/G3 move between input space and the simplex grid. Lattice indices are masked to 0 ..
 * 255, so the output repeats every 256 units along each axis.
 */
package com.h6ah4i.math.singlef.generator;

/**
 * Simplex noise in one, two and three dimensions (the public-domain simplex algorithm). Each
 * result lies in about -1 .. 1, is 0 at integer lattice points and varies smoothly between them.
 */
public final class SimplexNoise1234 {
    /**
     * Holds the 256-entry table twice in a row so that sums like ii + i1 + PERM[jj + j1] (at most
     * 255 + 1 + 255 = 511) index it without a second mask.
     */
    private static final short[] PERM = new short[512];

    static {
        final short[] p = {
                151, 160, 137, 91, 90, 15, 131, 13, 201, 95, 96, 53, 194, 233, 7, 225, 140, 36, 103, 30,
                69, 142, 8, 99, 37, 240, 21, 10, 23, 190, 6, 148, 247, 120, 234, 75, 0, 26, 197, 62, 94,
                252, 219, 203, 117, 35, 11, 32, 57, 177, 33, 88, 237, 149, 56, 87, 174, 20, 125, 136, 171,
                168, 68, 175, 74, 165, 71, 134, 139, 48, 27, 166, 77, 146, 158, 231, 83, 111, 229, 122, 60,
                211, 133, 230, 220, 105, 92, 41, 55, 46, 245, 40, 244, 102, 143, 54, 65, 25, 63, 161, 1,
                216, 80, 73, 209, 76, 132, 187, 208, 89, 18, 169, 200, 196, 135, 130, 116, 188, 159, 86,
                164, 100, 109, 198, 173, 186, 3, 64, 52, 217, 226, 250, 124, 123, 5, 202, 38, 147, 118,
                126, 255, 82, 85, 212, 207, 206, 59, 227, 47, 16, 58, 17, 182, 189, 28, 42, 223, 183, 170,
                213, 119, 248, 152, 2, 44, 154, 163, 70, 221, 153, 101, 155, 167, 43, 172, 9, 129, 22, 39,
                253, 19, 98, 108, 110, 79, 113, 224, 232, 178, 185, 112, 104, 218, 246, 97, 228, 251, 34,
                242, 193, 238, 210, 144, 12, 191, 179, 162, 241, 81, 51, 145, 235, 249, 14, 239, 107, 49,
                192, 214, 31, 181, 199, 106, 157, 184, 84, 204, 176, 115, 121, 50, 45, 127, 4, 150, 254,
                138, 236, 205, 93, 222, 114, 67, 29, 24, 72, 243, 141, 128, 195, 78, 66, 215, 61, 156, 180 };
        // PERM[i] and PERM[i + 256] hold the same entry, which keeps the doubled table consistent
        // for every index up to 511.
        for (int i = 0; i < 512; i++) {
            PERM[i] = p[i & 255];
        }
    }

    private static final float F2 = 0.366025403f; // (sqrt(3) - 1) / 2
    private static final float G2 = 0.211324865f; // (3 - sqrt(3)) / 6
    /**
     * 3D skew factor 1/3 and unskew factor 1/6, the 3D counterparts of F2 and G2.
     */
    private static final float F3 = 1.0f / 3.0f;
    private static final float G3 = 1.0f / 6.0f;

    private SimplexNoise1234() {
    }

    /**
     * The (int) cast truncates toward zero, so a negative non-integer is stepped down once: -1.5
     * gives -1, then -2. An exact -2.0 stays -2.
     */
    private static int fastFloor(float x) {
        final int xi = (int) x;
        return (x < xi) ? xi - 1 : xi;
    }

    /**
     * The low four hash bits pick a magnitude 1 + (h & 7), from 1 to 8, and bit 3 the sign: hash
     * 10 gives 3, negated to -3.
     */
    private static float grad(int hash, float x) {
        final int h = hash & 15;
        float g = 1.0f + (h & 7); // gradient 1 .. 8
        if ((h & 8) != 0) {
            g = -g;
        }
        return g * x;
    }

    /**
     * Below 4, h uses x as u and y as v, otherwise they swap. Bit 0 negates u and bit 1 negates
     * the doubled v: h = 5 gives -y + 2x.
     */
    private static float grad(int hash, float x, float y) {
        final int h = hash & 7;
        final float u = (h < 4) ? x : y;
        final float v = (h < 4) ? y : x;
        return (((h & 1) != 0) ? -u : u) + (((h & 2) != 0) ? -2.0f * v : 2.0f * v);
    }

    /**
     * h = 13 takes u = y and v = z, and bit 0 negates u, giving -y + z. Hashes 12 .. 15 repeat
     * earlier directions, since 12 and 14 use x for v.
     */
    private static float grad(int hash, float x, float y, float z) {
        final int h = hash & 15;
        final float u = (h < 8) ? x : y;
        final float v = (h < 4) ? y : ((h == 12 || h == 14) ? x : z);
        return (((h & 1) != 0) ? -u : u) + (((h & 2) != 0) ? -v : v);
    }

    /**
     * x0 lies in 0 .. 1 and x1 in -1 .. 0, so 1 - x^2 never goes negative and needs no clamp. At
     * an integer x, x0 = 0 makes n0 zero and x1 = -1 makes t1 zero.
     */
    public static float noise(float x) {
        final int i0 = fastFloor(x);
        final int i1 = i0 + 1;
        final float x0 = x - i0;
        final float x1 = x0 - 1.0f;

        float t0 = 1.0f - x0 * x0;
        t0 *= t0;
        final float n0 = t0 * t0 * grad(PERM[i0 & 0xff], x0);

        float t1 = 1.0f - x1 * x1;
        t1 *= t1;
        final float n1 = t1 * t1 * grad(PERM[i1 & 0xff], x1);

        // scaled to fit -1 .. 1
        return 0.395f * (n0 + n1);
    }

    /**
     * With x = y = 0, skewing gives i = j = 0 and x0 = y0 = 0. The other two corners lie far
     * enough that 0.5 - r^2 < 0, so the sum, and the result, is 0.
     */
    public static float noise(float x, float y) {
        final float s = (x + y) * F2;
        final int i = fastFloor(x + s);
        final int j = fastFloor(y + s);

        final float t = (i + j) * G2;
        final float x0 = x - (i - t);
        final float y0 = y - (j - t);

        // the lower or the upper triangle of the skewed cell
        final int i1 = (x0 > y0) ? 1 : 0;
        final int j1 = (x0 > y0) ? 0 : 1;

        final float x1 = x0 - i1 + G2;
        final float y1 = y0 - j1 + G2;
        final float x2 = x0 - 1.0f + 2.0f * G2;
        final float y2 = y0 - 1.0f + 2.0f * G2;

        // Masking to 0 .. 255 makes the hash inputs, and so the noise, repeat with period 256.
        final int ii = i & 0xff;
        final int jj = j & 0xff;

        final float n0 = corner(0.5f - x0 * x0 - y0 * y0, PERM[ii + PERM[jj]], x0, y0);
        final float n1 = corner(0.5f - x1 * x1 - y1 * y1, PERM[ii + i1 + PERM[jj + j1]], x1, y1);
        final float n2 = corner(0.5f - x2 * x2 - y2 * y2, PERM[ii + 1 + PERM[jj + 1]], x2, y2);

        // scaled to fit -1 .. 1
        return 40.0f * (n0 + n1 + n2);
    }

    /**
     * Only a corner within squared distance 0.5 contributes, weighted by (0.5 - r^2)^4 times its
     * gradient dot product.
     */
    private static float corner(float t, int hash, float x, float y) {
        if (t < 0.0f) {
            return 0.0f;
        }
        t *= t;
        return t * t * grad(hash, x, y);
    }

    public static float noise(float x, float y, float z) {
        final float s = (x + y + z) * F3;
        final int i = fastFloor(x + s);
        final int j = fastFloor(y + s);
        final int k = fastFloor(z + s);

        final float t = (i + j + k) * G3;
        final float x0 = x - (i - t);
        final float y0 = y - (j - t);
        final float z0 = z - (k - t);

        // which of the six tetrahedra of the skewed cube holds the point
        int i1, j1, k1, i2, j2, k2;
        // Ordering x0, y0 and z0 picks which unit steps to take first. Ties such as x0 == y0 go to
        // the first branch.
        if (x0 >= y0) {
            if (y0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            } else if (x0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
            } else {
                i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
            }
        } else {
            if (y0 < z0) {
                i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
            } else if (x0 < z0) {
                i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
            } else {
                i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            }
        }

        final float x1 = x0 - i1 + G3;
        final float y1 = y0 - j1 + G3;
        final float z1 = z0 - k1 + G3;
        final float x2 = x0 - i2 + 2.0f * G3;
        final float y2 = y0 - j2 + 2.0f * G3;
        final float z2 = z0 - k2 + 2.0f * G3;
        // 3 * G3 is 0.5, so the last corner is offset by x0 - 0.5 on each axis.
        final float x3 = x0 - 1.0f + 3.0f * G3;
        final float y3 = y0 - 1.0f + 3.0f * G3;
        final float z3 = z0 - 1.0f + 3.0f * G3;

        final int ii = i & 0xff;
        final int jj = j & 0xff;
        final int kk = k & 0xff;

        // 3D corners use a radius of 0.6 in place of the 2D 0.5. Nested indices reach at most 255
        // + 1 + 255 = 511.
        final float n0 = corner(0.6f - x0 * x0 - y0 * y0 - z0 * z0,
                PERM[ii + PERM[jj + PERM[kk]]], x0, y0, z0);
        final float n1 = corner(0.6f - x1 * x1 - y1 * y1 - z1 * z1,
                PERM[ii + i1 + PERM[jj + j1 + PERM[kk + k1]]], x1, y1, z1);
        final float n2 = corner(0.6f - x2 * x2 - y2 * y2 - z2 * z2,
                PERM[ii + i2 + PERM[jj + j2 + PERM[kk + k2]]], x2, y2, z2);
        final float n3 = corner(0.6f - x3 * x3 - y3 * y3 - z3 * z3,
                PERM[ii + 1 + PERM[jj + 1 + PERM[kk + 1]]], x3, y3, z3);

        // scaled to fit -1 .. 1
        return 32.0f * (n0 + n1 + n2 + n3);
    }

    private static float corner(float t, int hash, float x, float y, float z) {
        if (t < 0.0f) {
            return 0.0f;
        }
        t *= t;
        return t * t * grad(hash, x, y, z);
    }
}
