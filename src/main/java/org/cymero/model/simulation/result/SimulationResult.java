package org.cymero.model.simulation.result;

/**
 * The results of a simulation run, handed to a post-processing step.
 */
public interface SimulationResult {
}
