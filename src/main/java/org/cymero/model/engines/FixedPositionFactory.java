/*
 * Gives every fixed request with the same key one shared point. The call with event number zero
 * generates the point and publishes it, while other calls for that key wait on a latch until it is
 * set.
 */
package org.cymero.model.engines;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.cymero.model.geometry.Point2D;

public class FixedPositionFactory extends BasePositionFactory {
    /**
     * Holders of fixed positions, keyed by position ID
     */
    private Map<String, PointLatchHolder> positions = new ConcurrentHashMap<>();

    @Override
    public String getPositionID(PositionKind kind, String name) {
        // Joins the kind constant's name to the name with no separator, so a constant named X with
        // name "b" gives "Xb".
        StringBuilder builder = new StringBuilder();
        builder.append(kind.name());
        builder.append(name);
        return builder.toString();
    }

    @Override
    public Point2D getPosition(boolean isFixedPosition, String key, int eventNo, Supplier<Point2D> positionGenerator) {
        if (isFixedPosition) {
            // A merge that keeps the old value adds the new holder only when the key is absent, so
            // concurrent callers all get one holder.
            PointLatchHolder ps = positions.merge(key, new PointLatchHolder(), (oldValue, newValue) -> oldValue);
            // the first event generates the point; every caller waits until it is set
            if (eventNo == 0) {
                ps.setPoint(positionGenerator.get());
            }
            return ps.getPoint();
        }
        return positionGenerator.get();
    }

    private static class PointLatchHolder {
        private volatile Point2D point;
        private final CountDownLatch latch = new CountDownLatch(1);

        public PointLatchHolder() {
        }

        public void setPoint(Point2D point) {
            // The point is written before the latch is released, so threads woken by the countdown
            // read it.
            this.point = point;
            latch.countDown();
        }

        public Point2D getPoint() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On interruption the flag is restored and the current point is returned, which
                // may still be null.
                Thread.currentThread().interrupt();
            }
            return point;
        }
    }
}
