package org.cymero.model.simulation.result;

/**
 * The link an antenna is evaluated in.
 */
public class LinkResult {

    private double frequency;

    /**
     * In MHz.
     */
    public double getFrequency() {
        return frequency;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }
}
