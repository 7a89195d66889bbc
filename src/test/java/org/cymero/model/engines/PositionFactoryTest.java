/*
 * Checks the two position factories. FixedPositionFactory hands the point generated for event 0 to
 * later events and other threads asking with the same ID. BasePositionFactory returns a new point
 * for each call and gives no ID. A counter inside the generator shows how many points were
 * actually generated.
 */
package org.cymero.model.engines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.cymero.model.PositionFactory.PositionKind;
import org.cymero.model.geometry.Point2D;
import org.junit.jupiter.api.Test;

class PositionFactoryTest {

    private final AtomicInteger generated = new AtomicInteger();
    private final Supplier<Point2D> generator = () -> new Point2D(generated.incrementAndGet(), 0);

    @Test
    void fixedPositionIsGeneratedByEventZeroAndSharedAcrossEventsAndThreads() throws Exception {
        FixedPositionFactory factory = new FixedPositionFactory();
        String key = factory.getPositionID(PositionKind.VLR, "Victim");
        // a later event that asks first waits for event 0
        CompletableFuture<Point2D> waiting = CompletableFuture.supplyAsync(() -> factory.getPosition(true, key, 3, generator));
        // The sleep gives the asynchronous request for event 3 time to start waiting before event
        // 0 asks.
        Thread.sleep(100);
        Point2D first = factory.getPosition(true, key, 0, generator);
        assertSame(first, waiting.get(5, TimeUnit.SECONDS));
        assertSame(first, factory.getPosition(true, key, 7, generator));
        // Three requests for the key produced a single generator call.
        assertEquals(1, generated.get());

        // Another kind with the same name gives another ID and so another point. With the first
        // flag false, even the same key and event give a new point on each call.
        assertNotSame(first, factory.getPosition(true, factory.getPositionID(PositionKind.ILT, "Victim"), 0, generator));
        assertNotSame(factory.getPosition(false, key, 1, generator), factory.getPosition(false, key, 1, generator));
    }

    @Test
    void positionIdJoinsKindAndName() {
        assertEquals("ILTInterferer", new FixedPositionFactory().getPositionID(PositionKind.ILT, "Interferer"));
    }

    @Test
    void basePositionFactoryBuildsEveryPointAfreshAndGivesNoId() {
        BasePositionFactory factory = new BasePositionFactory();
        assertNull(factory.getPositionID(PositionKind.VLT, "Victim"));
        assertNotSame(factory.getPosition(true, "k", 0, generator), factory.getPosition(true, "k", 0, generator));
        // Both calls ran the generator. The counter starts at zero because JUnit builds a new
        // instance for each test.
        assertEquals(2, generated.get());
    }
}
