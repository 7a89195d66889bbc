/*
 * Down-link cellular plugin that passes its sector setup to the cellular base class and adds
 * nothing else.
 */
package org.cymero.simulation.hybrid;

import org.cymero.model.systems.CellularSystemPlugin;
import org.cymero.model.systems.SectorSetup;

/**
 * Hybrid CDMA down-link.
 */
public class HybridCDMADownLinkPlugin extends CellularSystemPlugin {

    public HybridCDMADownLinkPlugin(SectorSetup sectorSetup) {
        super(sectorSetup);
    }
}
