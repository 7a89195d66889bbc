/*
 * Holds the default inputs of the sectoral antenna model, which a Factory-built instance answers
 * unless a value is stubbed.
 */
package org.cymero.model.plugin.antenna;

import org.cymero.model.distributions.ConstantDistribution;
import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

/**
 * Sectoral antenna of ITU-R F.1336-4 recommends 3.
 */
public interface ITU_R_F1336_4_rec_3_Input {

    @Config(order = 1, name = "Additional (electrical) tilt [deg]")
    default Distribution additionalTilt() {
        return new ConstantDistribution(0);
    }

    @Config(order = 2, name = "3 dB beam width in azimuth [deg]")
    default double phi3() {
        // 65 is below 120, so the antenna takes its elevation width from 31000/65 times the gain
        // term.
        return 65;
    }

    @Config(order = 3, name = "3 dB beam width in elevation [deg]")
    default OptionalValue<Double> theta3() {
        return Factory.results().optional(false, 10.0);
    }

    @Config(order = 4, name = "Peak side lobes")
    default boolean usePeakGain() {
        // True picks kp and false picks ka, for both the side-lobe level and the back-lobe floor.
        return true;
    }

    @Config(order = 5, name = "kv")
    default double kv() {
        // kv shapes only the vertical pattern, and kh only the horizontal one.
        return 0.3;
    }

    @Config(order = 6, name = "kh")
    default double kh() {
        return 0.7;
    }

    @Config(order = 7, name = "kp")
    default double kp() {
        return 0.7;
    }

    @Config(order = 8, name = "ka")
    default double ka() {
        return 0.7;
    }
}
