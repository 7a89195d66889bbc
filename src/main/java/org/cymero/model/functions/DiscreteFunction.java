/*
 * Evaluates a piecewise linear function over a copy of the points sorted by x, while getPoints
 * returns the list in the order given.
 */
package org.cymero.model.functions;

import java.util.ArrayList;
import java.util.List;

import org.cymero.model.geometry.Point2D;

/**
 * Interpolates linearly between the points, holding the end values outside their range.
 */
public class DiscreteFunction implements Function {

    private final List<Point2D> points;
    private final List<Point2D> sorted;

    public DiscreteFunction(List<Point2D> points) {
        this.points = points;
        this.sorted = new ArrayList<>(points);
        sorted.sort(Point2D.X_COMPARATOR);
    }

    @Override
    public double evaluate(double x) {
        // An empty point list fails here with an IndexOutOfBoundsException.
        if (x <= sorted.get(0).getX()) {
            return sorted.get(0).getY();
        }
        for (int i = 1; i < sorted.size(); i++) {
            Point2D a = sorted.get(i - 1);
            Point2D b = sorted.get(i);
            if (x <= b.getX()) {
                // With points (0, 0) and (10, 20), x = 2.5 gives 0 + 20 × 2.5/10 = 5. A pair
                // sharing one x is passed over because x already lies beyond it, so no division by
                // zero occurs.
                return a.getY() + (b.getY() - a.getY()) * (x - a.getX()) / (b.getX() - a.getX());
            }
        }
        return sorted.get(sorted.size() - 1).getY();
    }

    @Override
    public List<Point2D> getPoints() {
        return points;
    }
}
