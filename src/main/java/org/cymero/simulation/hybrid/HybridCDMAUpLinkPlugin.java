/*
 * Up-link counterpart of the down-link plugin: it passes its sector setup to the cellular base
 * class and adds nothing else.
 */
package org.cymero.simulation.hybrid;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * Hybrid CDMA up-link.
 */
public class HybridCDMAUpLinkPlugin extends CellularSystemPlugin {

    public HybridCDMAUpLinkPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
