/*
 * Model holding the probability rows, which a generated panel shows as one table.
 */
package org.cymero.model.systems.ofdmauplink.ui;

import java.util.List;

import org.cymero.model.plugin.Config;

public interface UEProbabilityList {

    @Config(order = 1, name = "Probabilities")
    List<UEProbability> probabilities();
}
