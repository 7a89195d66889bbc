/*
 * Holds the lower and upper ends of a distribution's range as getBounds returns them; toString
 * prints them as, for example, [0.0, 1.0].
 */
package org.cymero.model.distributions;

public class Bounds {

    private final double min;
    private final double max;

    public Bounds(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
