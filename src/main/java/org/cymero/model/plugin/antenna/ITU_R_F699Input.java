/*
 * Holds the defaults of the peak-envelope dish antenna: efficiency 0.6 and diameter 1.2, both not
 * relevant until set, with a fresh OptionalValue from each call.
 */
package org.cymero.model.plugin.antenna;

import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

/**
 * Point-to-point antenna of ITU-R F.699 (peak envelope).
 */
public interface ITU_R_F699Input {

    @Config(order = 1, name = "Aperture efficiency")
    default OptionalValue<Double> apertureEfficiency() {
        return Factory.results().optional(false, 0.6);
    }

    @Config(order = 2, name = "Diameter [m]")
    default OptionalValue<Double> diameter() {
        return Factory.results().optional(false, 1.2);
    }
}
