/*
 * A function of one real variable, with the list of points it rests on.
 */
package org.cymero.model.functions;

import java.util.List;

import org.cymero.model.geometry.Point2D;

public interface Function {

    double evaluate(double x);

    List<Point2D> getPoints();
}
