/*
 * Draws uniformly between min and max, using the calling thread's own ThreadLocalRandom.
 */
package org.cymero.model.distributions;

import java.util.concurrent.ThreadLocalRandom;

public class UniformDistribution implements Distribution {

    private final double min;
    private final double max;

    public UniformDistribution(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public double trial() {
        // nextDouble lies in [0, 1), so with min = 2 and max = 6 a draw of 0.25 gives 3.
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

    @Override
    public Bounds getBounds() {
        return new Bounds(min, max);
    }

    @Override
    public String toString() {
        return "U(" + min + ", " + max + ")";
    }
}
