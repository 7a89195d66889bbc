package org.cymero.model.distributions;

public interface Distribution {

    /**
     * One random draw.
     */
    double trial();

    Bounds getBounds();
}
