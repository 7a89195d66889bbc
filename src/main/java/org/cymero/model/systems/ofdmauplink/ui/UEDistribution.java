/*
 * Model of the up-link user-equipment distribution: an optional count of active mobile stations
 * per base station, then a calculated scheduling-probabilities value shown with its Edit button.
 */
package org.cymero.model.systems.ofdmauplink.ui;

import org.cymero.model.plugin.CalculatedValue;
import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

public interface UEDistribution {

    @Config(order = 1, name = "Number of user defined active MS per BS")
    OptionalValue<Integer> ue();

    @Config(order = 2, name = "Frequency scheduling probabilities")
    CalculatedValue calculated();
}
