// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.util.noise;

import java.util.Random;

/**
 * Sums octaves of 2D simplex noise, each with its own permutation and offset drawn from the random
 * source. Each octave's frequency and amplitude are the previous ones times the given factors; the
 * sum is not normalised.
 */
public class SimplexOctaveGenerator {
    private static final double F2 = 0.5 * (Math.sqrt(3) - 1);
    private static final double G2 = (3 - Math.sqrt(3)) / 6;
    private static final int[][] GRADIENTS = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private final int[][] permutations;
    private final double[][] offsets;
    private double scale = 1;

    public SimplexOctaveGenerator(Random random, int octaves) {
        permutations = new int[octaves][512];
        offsets = new double[octaves][2];
        for (int octave = 0; octave < octaves; octave++) {
            int[] p = permutations[octave];
            for (int i = 0; i < 256; i++) {
                p[i] = i;
            }
            for (int i = 255; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int swap = p[i];
                p[i] = p[j];
                p[j] = swap;
            }
            System.arraycopy(p, 0, p, 256, 256);
            offsets[octave][0] = random.nextDouble() * 256;
            offsets[octave][1] = random.nextDouble() * 256;
        }
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double noise(double x, double y, double frequency, double amplitude) {
        double result = 0;
        double freq = 1;
        double amp = 1;
        for (int octave = 0; octave < permutations.length; octave++) {
            result += simplex(permutations[octave], x * scale * freq + offsets[octave][0], y * scale * freq + offsets[octave][1]) * amp;
            freq *= frequency;
            amp *= amplitude;
        }
        return result;
    }

    /** One octave, in about -1..1: the contributions of the three corners of the skewed triangle. */
    private static double simplex(int[] p, double x, double y) {
        double skew = (x + y) * F2;
        int i = (int) Math.floor(x + skew);
        int j = (int) Math.floor(y + skew);
        double unskew = (i + j) * G2;
        double x0 = x - (i - unskew);
        double y0 = y - (j - unskew);
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = 1 - i1;
        int ii = i & 255;
        int jj = j & 255;
        return 70 * (corner(p[ii + p[jj]], x0, y0)
                + corner(p[ii + i1 + p[jj + j1]], x0 - i1 + G2, y0 - j1 + G2)
                + corner(p[ii + 1 + p[jj + 1]], x0 - 1 + 2 * G2, y0 - 1 + 2 * G2));
    }

    private static double corner(int hash, double x, double y) {
        double t = 0.5 - x * x - y * y;
        if (t < 0) {
            return 0;
        }
        int[] g = GRADIENTS[hash & 7];
        t *= t;
        return t * t * (g[0] * x + g[1] * y);
    }
}
