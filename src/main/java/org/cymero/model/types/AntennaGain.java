package org.cymero.model.types;

import org.cymero.model.simulation.result.AntennaResult;
import org.cymero.model.simulation.result.LinkResult;

/**
 * An antenna of a given input model type.
 */
public interface AntennaGain<T> {

    T getModel();

    /**
     * The absolute gain in dBi in the direction the antenna result gives.
     */
    double evaluate(LinkResult context, AntennaResult antennaResult);

    Description description();

    interface Description {
        String name();
    }
}
