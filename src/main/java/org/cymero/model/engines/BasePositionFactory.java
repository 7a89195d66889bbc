/*
 * Default factory: assigns no position IDs and builds every position from the supplied generator,
 * ignoring the fixed flag, key and event number.
 */
package org.cymero.model.engines;

import java.util.function.Supplier;

import org.cymero.model.PositionFactory;
import org.cymero.model.geometry.Point2D;

public class BasePositionFactory implements PositionFactory {

    @Override
    public String getPositionID(PositionKind kind, String name) {
        return null;
    }

    @Override
    public Point2D getPosition(boolean isFixedPosition, String key, int eventNo, Supplier<Point2D> positionGenerator) {
        return positionGenerator.get();
    }
}
