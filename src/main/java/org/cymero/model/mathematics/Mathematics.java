/*
 * Stateless static helpers; each trigonometric one converts degrees to radians, or back, around
 * the java.lang.Math call.
 */
package org.cymero.model.mathematics;

/**
 * Trigonometry in degrees and dB conversions.
 */
public class Mathematics {

    public static double sinD(double angle) {
        return Math.sin(Math.toRadians(angle));
    }

    public static double cosD(double angle) {
        return Math.cos(Math.toRadians(angle));
    }

    public static double asinD(double value) {
        return Math.toDegrees(Math.asin(value));
    }

    public static double acosD(double value) {
        return Math.toDegrees(Math.acos(value));
    }

    public static boolean equals(double a, double b, double tolerance) {
        // Inclusive: a difference exactly equal to the tolerance still counts as equal.
        return Math.abs(a - b) <= tolerance;
    }

    public static double dB2Linear(double dB) {
        // Works on power ratios: 3 dB gives about 1.995 and -10 dB gives 0.1. linear2dB undoes
        // this, with 0 giving negative infinity.
        return Math.pow(10, dB / 10);
    }

    public static double linear2dB(double linear) {
        return 10 * Math.log10(linear);
    }

    // e.g. -90 gives 270 and 370 gives 10
    public static double convertAngleToConfineToHorizontalDefinedRange(double angle) {
        double res = angle % 360;
        return res < 0 ? res + 360 : res;
    }
}
