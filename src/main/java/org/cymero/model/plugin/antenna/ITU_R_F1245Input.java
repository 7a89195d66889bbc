/*
 * Holds the defaults of a point-to-point dish antenna. Diameter and aperture efficiency start as
 * not relevant, and each call builds a fresh OptionalValue. A Factory-built instance answers these
 * bodies unless stubbed.
 */
package org.cymero.model.plugin.antenna;

import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

/**
 * Point-to-point antenna of ITU-R F.1245 (average).
 */
public interface ITU_R_F1245Input {

    @Config(order = 1, name = "Aperture efficiency")
    default OptionalValue<Double> apertureEfficiency() {
        return Factory.results().optional(false, 0.6);
    }

    @Config(order = 2, name = "Diameter [m]")
    default OptionalValue<Double> diameter() {
        return Factory.results().optional(false, 1.2);
    }

    @Config(order = 3, name = "Use annex 1 (D/lambda > 100 equations)")
    default boolean useAnnex1() {
        return false;
    }
}
