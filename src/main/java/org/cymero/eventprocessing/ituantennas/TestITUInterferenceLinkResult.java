package org.cymero.eventprocessing.ituantennas;

import org.cymero.model.simulation.result.InterferenceLinkResult;

/**
 * The interference-link context in which the test views evaluate an antenna.
 */
public class TestITUInterferenceLinkResult extends InterferenceLinkResult {

    public TestITUInterferenceLinkResult() {
    }
}
