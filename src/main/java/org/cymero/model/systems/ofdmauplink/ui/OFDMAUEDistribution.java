/*
 * Model of an OFDMA mobile-station distribution for generated panels: an optional user-defined
 * count of active stations per base station, then a list of percentages.
 */
package org.cymero.model.systems.ofdmauplink.ui;

import java.util.List;

import org.cymero.model.plugin.Config;
import org.cymero.model.plugin.OptionalValue;

public interface OFDMAUEDistribution {

    @Config(order = 1, name = "Number of user defined active MS per BS")
    OptionalValue<Integer> numberOfActiveMsPerBs();

    @Config(order = 2, name = "Probabilities [%]")
    List<Double> probabilities();
}
