/*
 * General OFDMA up-link settings, read through their @Config methods in order as panel rows; the
 * defaults give 10 MHz bandwidth, 50 subcarriers per BS, 25 per MS and 180 kHz per resource block.
 */
package org.cymero.model.systems.ofdmauplink.ui;

import org.cymero.model.plugin.Config;

public interface OFDMAUpLinkGeneralSettings {

    @Config(order = 1, name = "Bandwidth [MHz]")
    default double bandwidth() {
        return 10;
    }

    @Config(order = 2, name = "Maximum subcarriers per BS")
    default int maxSubcarriersBs() {
        return 50;
    }

    @Config(order = 3, name = "Maximum subcarriers per MS")
    default int maxSubcarriersMs() {
        return 25;
    }

    @Config(order = 4, name = "Bandwidth of a resource block [kHz]")
    default double bandwidthResourceBlock() {
        return 180;
    }
}
