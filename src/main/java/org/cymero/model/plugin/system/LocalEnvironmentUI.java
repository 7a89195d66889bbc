/*
 * Settings of a local environment, each one a @Config field with no default body.
 */
package org.cymero.model.plugin.system;

import org.cymero.model.distributions.Distribution;
import org.cymero.model.plugin.Config;

public interface LocalEnvironmentUI {

    enum Environment { Outdoor, Indoor }

    /**
     * A Factory-built instance without stubs answers null for environment and antennaHeight, 0.0
     * for the numbers and false for the switches.
     */
    @Config(order = 1, name = "Environment")
    Environment environment();

    @Config(order = 2, name = "Probability")
    double prop();

    @Config(order = 3, name = "Apply outdoor clutter")
    boolean applyOutdoorClutter();

    @Config(order = 4, name = "Use building entry loss (ITU-R P.2109)")
    boolean useBEL();

    @Config(order = 5, name = "Wall loss [dB]")
    double wallLoss();

    @Config(order = 6, name = "Standard deviation [dB]")
    double stdDev();

    @Config(order = 7, name = "Antenna height [m]")
    Distribution antennaHeight();
}
