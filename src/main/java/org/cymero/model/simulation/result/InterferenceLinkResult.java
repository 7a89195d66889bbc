package org.cymero.model.simulation.result;

/**
 * An interference link: only here does an antenna apply its elevation compensation.
 */
public class InterferenceLinkResult extends LinkResult {
}
