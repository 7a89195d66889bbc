/*
 * Holds the default inputs of the omnidirectional antenna model, which a Factory-built instance
 * answers unless a value is stubbed.
 */
package org.cymero.model.plugin.antenna;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

/**
 * Omnidirectional antenna of ITU-R F.1336-4 recommends 2.
 */
public interface ITU_R_F1336_4_rec_2_Input {

    @Config(order = 1, name = "Additional (electrical) tilt [deg]")
    default Distribution additionalTilt() {
        // A constant 0 means that each trial adds no tilt.
        return new ConstantDistribution(0);
    }

    @Config(order = 2, name = "3 dB beam width in elevation [deg]")
    default OptionalValue<Double> theta3() {
        // This is not relevant by default, so the antenna derives its elevation width from the
        // peak gain; the 10 degrees count only once marked relevant.
        return Factory.results().optional(false, 10.0);
    }

    @Config(order = 3, name = "Peak side lobes")
    default boolean usePeak() {
        // True selects the peak side-lobe envelope over the average one.
        return true;
    }

    @Config(order = 4, name = "k")
    default double k() {
        return 0.7;
    }
}
