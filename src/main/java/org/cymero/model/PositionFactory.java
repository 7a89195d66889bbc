package org.cymero.model;

import java.util.function.Supplier;

import org.cymero.model.geometry.Point2D;

/**
 * Hands out the positions of the link ends, keyed by an ID built from their kind and name.
 */
public interface PositionFactory {

    enum PositionKind { VLR, VLT, ILR, ILT }

    String getPositionID(PositionKind kind, String name);

    Point2D getPosition(boolean isFixedPosition, String key, int eventNo, Supplier<Point2D> positionGenerator);
}
