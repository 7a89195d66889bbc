/*
 * One row of the probability table: a frequency label and its probability in percent.
 */
package org.cymero.model.systems.ofdmauplink.ui;

import org.cymero.model.plugin.Config;

public interface UEProbability {

    @Config(order = 1, name = "Frequency")
    String name();

    @Config(order = 2, name = "Probability [%]")
    double probability();
}
