/*
 * An immutable point. X_COMPARATOR orders points by x alone, so two points with the same x compare
 * as equal in DiscreteFunction's sort.
 */
package org.cymero.model.geometry;

import java.util.Comparator;

public class Point2D {

    public static final Comparator<Point2D> X_COMPARATOR = Comparator.comparingDouble(Point2D::getX);

    private final double x;
    private final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
